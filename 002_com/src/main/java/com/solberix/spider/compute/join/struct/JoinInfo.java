/*
 * Describes one join step: the left and right tables, the pairs of joined fields and the join
 * type. The field list is copied into an unmodifiable list, so later changes to the caller's list
 * do not reach it. Equality and hash use only the table link and the field links; the join type
 * takes no part. Two steps that differ only in type therefore compare equal, including in the
 * relation matchers that compare these objects.
 */
package com.solberix.spider.compute.join.struct;

import com.solberix.api.criterion.constants.JoinType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public final class JoinInfo implements Serializable {
    private final DualLinkInfo<String> tableLinkInfo;
    private final List<DualLinkInfo<String>> fieldLinkInfoList;
    private JoinType joinType;


    public JoinInfo(DualLinkInfo<String> tableLinkInfo, List<DualLinkInfo<String>> fieldLinkInfoList, JoinType joinType) {
        this.tableLinkInfo = tableLinkInfo;

        // Copying before wrapping detaches the stored list from the caller. A null list throws
        // NullPointerException from the ArrayList constructor.
        List<DualLinkInfo<String>> fieldLinkInfoListTemp = new ArrayList<>(fieldLinkInfoList);
        this.fieldLinkInfoList = Collections.unmodifiableList(fieldLinkInfoListTemp);
        this.joinType = joinType;
    }

    /**
     * Get left table name.
     *
     * @return Left table name
     */
    public String getLeftTableName() {
        return tableLinkInfo.getLeft();
    }

    /**
     * Get right table name.
     *
     * @return Right table name
     */
    public String getRightTableName() {
        return tableLinkInfo.getRight();
    }

    public DualLinkInfo<String> getTableLinkInfo() {
        return tableLinkInfo;
    }

    public List<DualLinkInfo<String>> getFieldLinkInfoList() {
        return fieldLinkInfoList;
    }

    public JoinType getJoinType() {
        return joinType;
    }

    @Override
    public String toString() {
        String joinSymbol;
        // INNER_JOIN, FULL_JOIN and RIGHT_JOIN have their own symbols. Every other type, left
        // joins included, prints as " <- ".
        switch (joinType) {
            case INNER_JOIN:
                joinSymbol = " >-< ";
                break;
            case FULL_JOIN:
                joinSymbol = " <-> ";
                break;
            case RIGHT_JOIN:
                joinSymbol = " -> ";
                break;
            default:
                joinSymbol = " <- ";
        }
        // Example: an inner join of A to B on x = y prints "table: A >-< B", then "fields: 1",
        // then an indented "x - y" line.
        StringBuilder stringBuilder = new StringBuilder("JoinInfo:\n  table: ");
        appendLink(stringBuilder, tableLinkInfo, joinSymbol);

        List<DualLinkInfo<String>> list = ObjectUtils.firstNonNull(fieldLinkInfoList, Collections.<DualLinkInfo<String>>emptyList());
        stringBuilder.append("\n  fields: " ).append(list.size()).append("\n");
        for (DualLinkInfo<String> fieldLink : list) {
            stringBuilder.append("    ");
            appendLink(stringBuilder, fieldLink, " - ");
            stringBuilder.append("\n");
        }

        return stringBuilder.toString();
    }

    private void appendLink(StringBuilder stringBuilder, DualLinkInfo<String> dualLinkInfo, String linkSymbol) {
        stringBuilder.append(dualLinkInfo.getLeft())
                .append(linkSymbol)
                .append(dualLinkInfo.getRight());
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof JoinInfo)) {
            return false;
        }
        JoinInfo joinInfo = (JoinInfo) o;
        // Field links are compared in order, so the same pairs listed in a different order are not
        // equal.
        return new EqualsBuilder()
                .append(tableLinkInfo, joinInfo.tableLinkInfo)
                .append(fieldLinkInfoList, joinInfo.fieldLinkInfoList)
                .build();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder()
                .append(tableLinkInfo)
                .append(fieldLinkInfoList)
                .build();
    }

}
