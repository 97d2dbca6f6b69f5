/*
 * Bundles the group-by fields and the summary fields of one grouping step. Equality and hashing
 * compare both lists through AssistUtils, so two infos match when their GroupField and
 * SummaryField lists match element by element.
 */
package com.solberix.spider.impl.fast.info.group;

import com.fr.stable.AssistUtils;

import java.util.List;

public class MemGroupInfo {
    private List<GroupField> groupFields;
    private List<SummaryField> summaryFields;

    public MemGroupInfo(List<GroupField> groupFields, List<SummaryField> summaryFields) {
        this.groupFields = groupFields;
        this.summaryFields = summaryFields;
    }

    public List<GroupField> getGroupFields() {
        return groupFields;
    }

    public List<SummaryField> getSummaryFields() {
        return summaryFields;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof MemGroupInfo
                && AssistUtils.equals(this.groupFields, ((MemGroupInfo) obj).groupFields)
                && AssistUtils.equals(this.summaryFields, ((MemGroupInfo) obj).summaryFields);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(groupFields, summaryFields);
    }
}
