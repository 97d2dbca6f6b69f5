/*
 * Extends the server table bean with a field list for WithFieldsTableBean use. It overrides no
 * toString, so the parent's AssistUtils-based version applies.
 */
package com.solberix.burger.api.bean.configuration.table;

import com.solberix.burger.api.bean.configuration.table.field.FineBusinessField;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;

import java.util.List;

public class ServerPreviewTableBean extends ServerTableBean implements WithFieldsTableBean {

    private List<FineBusinessField> fields;

    /**
     * Table name and parameter settings are set here by hand instead of through
     * ServerTableBean.clone, so any property added to the parent must also be copied here.
     */
    @Override
    public ServerPreviewTableBean clone() {
        ServerPreviewTableBean bean = new ServerPreviewTableBean();
        this.cloneValueTo(bean);
        bean.setTableName(this.getTableName());
        bean.setParamSetting(BeanCloneUtils.cloneBeans(this.getParamSetting()));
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

    @Override
    public boolean equals(Object o) {
        return o instanceof ServerPreviewTableBean
                && super.equals(o)
                && AssistUtils.equals(fields, ((ServerPreviewTableBean) o).fields);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(super.hashCode(), fields);
    }
}
