/*
 * Adds a business field list to the data-mining table bean, with its own clone, equals and
 * hashCode so copies and comparisons keep the preview type. It inherits type 7 and the accept
 * method that throws.
 */
package com.solberix.burger.api.bean.configuration.table;

import com.solberix.burger.api.bean.configuration.table.field.FineBusinessField;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;

import java.util.List;

public class DataMiningPreviewBean extends DataMiningTableBean implements WithFieldsTableBean {

    private List<FineBusinessField> fields;


    @Override
    public List<FineBusinessField> getFields() {
        return fields;
    }

    @Override
    public void setFields(List<FineBusinessField> fields) {
        this.fields = fields;
    }

    @Override
    public DataMiningPreviewBean clone() {
        // Repeats the steps of DataMiningTableBean.clone instead of calling it, because that would
        // return the parent class. A new parent field must be copied here too.
        DataMiningPreviewBean dataMiningPreviewBean = new DataMiningPreviewBean();
        this.cloneValueTo(dataMiningPreviewBean);
        dataMiningPreviewBean.setDmTableId(getDmTableId());
        // The field list is copied with BeanCloneUtils.clone, as in DBPreviewTableBean.
        dataMiningPreviewBean.setFields(BeanCloneUtils.clone(fields));
        return dataMiningPreviewBean;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof DataMiningPreviewBean &&
                super.equals(obj) &&
                AssistUtils.equals(fields, ((DataMiningPreviewBean) obj).fields);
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
