/*
 * Column value request that adds a keyword string to the inherited table and field id, with
 * equality, hashing and cloning covering all three.
 */
package com.solberix.burger.api.request.configuration.table.etl;

import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;

public class AnalysisStringValueRequestBean extends AnalysisColumnValueRequestBean {
    private String keyword;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public boolean equals(Object o) {
        // The subtype check comes first, so an object of any other request class is rejected
        // before the cast.
        return o instanceof AnalysisStringValueRequestBean && super.equals(o) && AssistUtils.equals(keyword, ((AnalysisStringValueRequestBean) o).keyword);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(super.hashCode(), keyword);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public AnalysisStringValueRequestBean clone() {
        AnalysisStringValueRequestBean item = new AnalysisStringValueRequestBean();
        item.setFieldId(getFieldId());
        item.setTableBean(BeanCloneUtils.cloneBean(getTableBean()));
        // The keyword is a String and is assigned directly, while the table bean goes through
        // BeanCloneUtils.cloneBean.
        item.setKeyword(keyword);
        return item;
    }
}
