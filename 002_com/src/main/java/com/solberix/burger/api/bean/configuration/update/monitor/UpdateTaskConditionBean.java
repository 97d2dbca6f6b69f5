/*
 * Carries a paged query for update tasks: a page number, a page size and a nested
 * UpdateTaskQueryConditionBean filter. equals, hashCode and clone all cover these three fields. In
 * clone the nested condition goes through BeanCloneUtils.cloneBean while the two longs are copied
 * directly.
 */
package com.solberix.burger.api.bean.configuration.update.monitor;

import com.solberix.foundation.api.bean.Bean;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;

public class UpdateTaskConditionBean implements Bean {
    private static final long serialVersionUID = 1874283239229498598L;
    /**
     * page and pageSize are stored as given, with no range check, and both default to 0.
     */
    private long page;
    private long pageSize;
    /**
     * Starts as a default-constructed condition rather than null, so a new instance already has a
     * filter to read. setQueryCondition can still put null here.
     */
    private UpdateTaskQueryConditionBean queryCondition = new UpdateTaskQueryConditionBean();

    public long getPage() {
        return page;
    }

    public void setPage(long page) {
        this.page = page;
    }

    public long getPageSize() {
        return pageSize;
    }

    public void setPageSize(long pageSize) {
        this.pageSize = pageSize;
    }

    public UpdateTaskQueryConditionBean getQueryCondition() {
        return queryCondition;
    }

    public void setQueryCondition(UpdateTaskQueryConditionBean queryCondition) {
        this.queryCondition = queryCondition;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof UpdateTaskConditionBean &&
                page == ((UpdateTaskConditionBean) o).page &&
                pageSize == ((UpdateTaskConditionBean) o).pageSize &&
                AssistUtils.equals(queryCondition, ((UpdateTaskConditionBean) o).queryCondition);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(page, pageSize, queryCondition);
    }

    @Override
    public UpdateTaskConditionBean clone() {
        UpdateTaskConditionBean bean = new UpdateTaskConditionBean();
        bean.setPage(page);
        bean.setPageSize(pageSize);
        bean.setQueryCondition(BeanCloneUtils.cloneBean(queryCondition));
        return bean;
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
