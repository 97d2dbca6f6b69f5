/*
 * Bundles a business table bean with a limit bean for a table preview request. The table bean
 * arrives under the JSON key table. equals and hashCode cover both fields.
 */
package com.solberix.burger.api.request.configuration.table;

import com.solberix.burger.api.bean.configuration.table.BusinessTableBean;
import com.solberix.burger.api.bean.configuration.table.limit.ConfLimitBean;
import com.solberix.foundation.api.bean.Bean;
import com.fr.stable.AssistUtils;
import com.fr.third.fasterxml.jackson.annotation.JsonProperty;

public class StructureTablePreviewBean implements Bean{
    /**
     * The JSON key table maps here, so the table is sent as table and not as businessTableBean.
     */
    @JsonProperty("table")
    private BusinessTableBean businessTableBean;
    /**
     * Has no JsonProperty, so Jackson derives the key limit from the field and its getter.
     */
    private ConfLimitBean limit;

    public BusinessTableBean getBusinessTableBean() {
        return businessTableBean;
    }

    public void setBusinessTableBean(BusinessTableBean businessTableBean) {
        this.businessTableBean = businessTableBean;
    }


    public ConfLimitBean getLimit() {
        return limit;
    }

    public void setLimit(ConfLimitBean limit) {
        this.limit = limit;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof StructureTablePreviewBean &&
                AssistUtils.equals(this.businessTableBean, ((StructureTablePreviewBean) obj).businessTableBean) &&
                AssistUtils.equals(this.limit, ((StructureTablePreviewBean) obj).limit);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(businessTableBean,limit);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    /**
     * Copies both references as they are instead of cloning them. The new bean and this one
     * therefore point at the same BusinessTableBean and ConfLimitBean, and a change to either
     * nested bean shows in both.
     */
    @Override
    public StructureTablePreviewBean clone() {
        StructureTablePreviewBean structureTablePreviewBean=new StructureTablePreviewBean();
        structureTablePreviewBean.setBusinessTableBean(this.businessTableBean);
        structureTablePreviewBean.setLimit(this.limit);
        return structureTablePreviewBean;
    }
}
