/*
 * Collects the partition and ordering settings of one SQL window and renders them as the over(...)
 * clause that WindowFunctionPara appends after the function call. Partition fields keep their
 * insertion order and each is escaped. The ascending order field renders plainly, the descending
 * field adds desc, and the cumulative flag adds a running frame.
 */
package com.solberix.spider.etl.meta.analysisfunction.sparkSQLBuild;

import com.solberix.spider.compute.join.util.EscapeUtil;
import com.solberix.utils.StringUtils;

import java.util.LinkedList;
import java.util.List;

public class OverFunction {
    private List<String> partitionFieldList = new LinkedList<>();
    private String orderField;
    private String orderFieldDesc;
    private boolean isCumulative = false;

    public void addPartitionField(String partitionField) {
        partitionFieldList.add(partitionField);
    }

    public String getOrderField() {
        return orderField;
    }

    public void setOrderField(String orderField) {
        this.orderField = orderField;
    }

    public boolean isCumulative() {
        return isCumulative;
    }

    public void setCumulative(boolean cumulative) {
        isCumulative = cumulative;
    }

    public void setOrderFieldDesc(String orderFieldDesc) {
        this.orderFieldDesc = orderFieldDesc;
    }

    public String getSQLText() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(" over(");
        if (partitionFieldList.size() > 0) {
            stringBuilder.append(" partition by ");
            for (String s : partitionFieldList) {
                stringBuilder.append(EscapeUtil.getEscapeName(s))
                        .append(",");
            }
            // Drops the comma after the last partition field. It is reached only when the list has
            // entries, so the opening parenthesis is never removed; fields a and b give "
            // partition by a,b", escaped.
            stringBuilder.delete(stringBuilder.length() - 1, stringBuilder.length());
        }
        if (!StringUtils.isEmpty(orderField)) {
            stringBuilder.append(" order by ")
                    .append(EscapeUtil.getEscapeName(orderField));
        }
        if (!StringUtils.isEmpty(orderFieldDesc)) {
            stringBuilder.append(" order by ")
                    .append(EscapeUtil.getEscapeName(orderFieldDesc))
                    .append(" desc");
        }
        // Example: partition g, order field r and cumulative set give " over( partition by g order
        // by r ROWS unbounded preceding)", with each name escaped.
        if (isCumulative) {
            stringBuilder.append(" ROWS unbounded preceding");
        }
        stringBuilder.append(")");
        return stringBuilder.toString();
    }
}
