/*
 * Adds a field list to the old ETL table bean so it can serve as a WithFieldsTableBean; beyond the
 * base, that list is its only state.
 */
package com.solberix.burger.api.bean.configuration.table;

import com.solberix.burger.api.bean.configuration.table.field.FineBusinessField;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;

import java.util.List;

public class OldETLPreviewTableBean extends OldETLTableBean implements WithFieldsTableBean {

    private List<FineBusinessField> fields;

    /**
     * OldETLTableBean declares no fields, so after cloneValueTo only the list declared here needs
     * setting.
     */
    @Override
    public OldETLPreviewTableBean clone() {
        OldETLPreviewTableBean bean = new OldETLPreviewTableBean();
        this.cloneValueTo(bean);
        bean.setFields(BeanCloneUtils.cloneBeans(this.fields));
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

    /**
     * Equality needs both the inherited checks and an equal field list; hashCode mixes the same
     * list into the superclass hash to stay consistent with it.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof OldETLPreviewTableBean
                && super.equals(o)
                && AssistUtils.equals(fields, ((OldETLPreviewTableBean) o).fields);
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
