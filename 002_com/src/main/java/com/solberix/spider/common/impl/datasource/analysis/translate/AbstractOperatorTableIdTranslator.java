/*
 * Base for translators that move field ids from oldTableName to tableName inside operator
 * configuration. transferFieldId rewrites an id only when it is a non-empty, non-placeholder id
 * whose table part equals oldTableName. It does so by decoding the field name and encoding it
 * again under tableName; any other id comes back unchanged. The list, array and expression helpers
 * apply the same rule to collections and to ${...} references inside text.
 */
package com.solberix.spider.common.impl.datasource.analysis.translate;

import com.solberix.foundation.utils.ServiceFieldIdUtils;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.CompareUtils;
import com.solberix.utils.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Tools for transferring field id to new table.
 */
public abstract class AbstractOperatorTableIdTranslator implements OperatorTableIdTranslator {
    private String tableName;
    private String oldTableName;

    public AbstractOperatorTableIdTranslator(String tableName, String oldTableName) {
        this.tableName = tableName;
        this.oldTableName = oldTableName;
    }

    /**
     * 将属于旧表的字段id改为新表名下的字段id，其他id原样返回
     */
    protected String transferFieldId(String fieldId) {
        // Example: with oldTableName "A" and tableName "B", an id whose table part is "A" is
        // rebuilt under "B" with the same field name. An id from table "C" passes through as is.
        if (isFieldID(fieldId) && isCurrentTableName(fieldId)) {
            String fieldName = ServiceFieldIdUtils.getDecodeFieldNameFromFineFieldId(fieldId);
            return ServiceFieldIdUtils.createFineFieldId(tableName, fieldName);
        } else {
            return fieldId;
        }
    }

    protected List<String> transferFieldIds(List<String> fieldIds) {
        // Builds a new list in the same order. The input list is not modified.
        if (CollectionUtils.isNotEmpty(fieldIds)) {
            List<String> newFieldIds = new ArrayList<>();
            for (String fieldId : fieldIds) {
                newFieldIds.add(transferFieldId(fieldId));
            }
            return newFieldIds;
        }
        // When isNotEmpty is false, the same list object is returned.
        return fieldIds;
    }

    protected String[] transferFieldIds(String[] fieldIds) {
        // fieldIds must not be null, since Arrays.asList would throw. The result is a new array of
        // the same length.
        return transferFieldIds(Arrays.asList(fieldIds)).toArray(new String[fieldIds.length]);
    }

    protected String translateExpression(String expression) {
        if (StringUtils.isEmpty(expression)) {
            return expression;
        }
        //"${ff_id_1} + ${ff_id_2}"
        String regex = "\\$\\{(.*?)\\}";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(expression);

        // The matcher scans the original string, so reassigning expression does not disturb
        // matching. String.replace rewrites every occurrence of the exact ${id} text. For "${a} +
        // ${a}", both are changed on the first match, and the second match finds nothing left to
        // replace.
        while (matcher.find()) {
            // The non-greedy group splits "${x} + ${y}" into x and y instead of one span.
            String fieldId = matcher.group(1);
            String replacement = getParaExpression(transferFieldId(fieldId));

            expression = expression.replace(getParaExpression(fieldId), replacement);
        }
        return expression;
    }

    /**
     * -> "${...}"
     */
    private String getParaExpression(String id) {
        return "${" + id + "}";
    }


    public String getTableName() {
        return tableName;
    }

    public String getOldTableName() {
        return oldTableName;
    }

    /**
     * 简单判断传入的值是否是表字段
     */
    protected boolean isFieldID(String fieldId) {
        // Only empty strings and the "__empty_field__" placeholder are rejected. No format check
        // is made.
        return StringUtils.isNotEmpty(fieldId) && !CompareUtils.isEqual(fieldId, "__empty_field__");
    }

    public boolean isCurrentTableName(String fieldId) {
        // Compares oldTableName with the table name decoded from the id.
        return CompareUtils.isEqual(oldTableName, ServiceFieldIdUtils.getFineTableNameFromFineFieldId(fieldId));
    }
}
