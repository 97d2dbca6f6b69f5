/*
 * Extends the Excel table bean with a second field list, fields, exposed through
 * WithFieldsTableBean, alongside the inherited excelFields. Cloning rebuilds every inherited value
 * by hand rather than through the superclass clone. Equality and hashing extend the superclass
 * results with fields.
 */
package com.solberix.burger.api.bean.configuration.table;

import com.solberix.burger.api.bean.configuration.table.field.FineBusinessField;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;

import java.util.List;

public class ExcelPreviewBean extends ExcelTableBean implements WithFieldsTableBean {

    private List<FineBusinessField> fields;

    /**
     * Each ExcelTableBean property set here mirrors ExcelTableBean.clone, so a property added
     * there must also be copied here or preview clones will lose it; fields passes through
     * BeanCloneUtils.cloneBeans like the other lists.
     */
    @Override
    public ExcelPreviewBean clone() {
        ExcelPreviewBean bean = new ExcelPreviewBean();
        this.cloneValueTo(bean);
        bean.setBaseAttach(BeanCloneUtils.cloneBean(this.getBaseAttach()));
        bean.setAdditionalAttach(BeanCloneUtils.cloneBeans(this.getAdditionalAttach()));
        bean.setExcelFields(BeanCloneUtils.cloneBeans(this.getExcelFields()));
        bean.setFields(BeanCloneUtils.cloneBeans(this.fields));
        bean.setReset(this.isReset());
        bean.setDataAnalysis(this.isDataAnalysis());
        return bean;
    }

    @Override
    public List<FineBusinessField> getFields() {
        return fields;
    }

    @Override
    public void setFields(List<FineBusinessField> fields) {
        this.fields = fields;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ExcelPreviewBean
                && super.equals(o)
                && AssistUtils.equals(fields, ((ExcelPreviewBean) o).fields);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(super.hashCode(), fields);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
