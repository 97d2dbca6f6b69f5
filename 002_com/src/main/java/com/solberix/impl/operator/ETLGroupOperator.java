/*
 * Describes a group step of kind GROUP: the summaries to compute, the groups, per-column group
 * settings and an optional row limit. The four-argument constructor passes a null limit, which
 * isNeedLimit reads as no limit. needCustomGroup scans the column settings for one that asks for a
 * custom group.
 */
package com.solberix.impl.operator;

import com.solberix.api.criterion.group.Group;
import com.solberix.api.operator.type.DefaultETLType;
import com.solberix.impl.operator.group.GroupColumnBean;
import com.solberix.impl.operator.group.SummaryBean;

import java.util.List;

/**
 * Groups the rows and computes summaries; it may keep only the first rows of the result.
 */
public class ETLGroupOperator extends AbstractETLOperator {

    private final List<SummaryBean> summaryBeans;
    private final List<Group> groups;
    private final List<GroupColumnBean> groupBeans;
    private final Integer limit;

    public ETLGroupOperator(String name, List<SummaryBean> summaryBeans, List<Group> groups, List<GroupColumnBean> groupBeans) {
        this(name, summaryBeans, groups, groupBeans, null);
    }

    public ETLGroupOperator(String name, List<SummaryBean> summaryBeans, List<Group> groups, List<GroupColumnBean> groupBeans, Integer limit) {
        super(name, DefaultETLType.GROUP);
        this.summaryBeans = summaryBeans;
        this.groups = groups;
        this.groupBeans = groupBeans;
        this.limit = limit;
    }

    public List<SummaryBean> getSummaryBeans() {
        return summaryBeans;
    }

    public List<Group> getGroups() {
        return groups;
    }

    public List<GroupColumnBean> getGroupBeans() {
        return groupBeans;
    }

    public Integer getLimit() {
        return limit;
    }

    /**
     * A limit counts only when it is present and not negative. For example, 10 or 0 gives true,
     * while null or -1 gives false.
     */
    public boolean isNeedLimit() {
        return limit != null && limit >= 0;
    }

    /**
     * Returns false for a null list, skips null entries, and stops at the first bean whose
     * isNeedCustomGroup is true.
     */
    public boolean needCustomGroup() {
        if (groupBeans == null) {
            return false;
        }
        for (GroupColumnBean bean : groupBeans) {
            if (bean != null && bean.isNeedCustomGroup()) {
                return true;
            }
        }
        return false;
    }
}
