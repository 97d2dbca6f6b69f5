/*
 * Describes a server-side business table by its name and a list of parameter settings, on top of
 * the shared base bean. Clone, equals and hashCode all start from the base class and then cover
 * tableName and paramSetting. accept sends the bean to the visitor overload for this class.
 */
package com.solberix.burger.api.bean.configuration.table;

import com.solberix.burger.api.bean.configuration.table.parameter.ParameterBean;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;

import java.util.List;

public class ServerTableBean extends AbstractBasicBusinessTableBean {

    private String tableName;
    private List<ParameterBean> paramSetting;

    /**
     * The immutable name string is shared as is, while the parameter list is passed through
     * BeanCloneUtils.cloneBeans.
     */
    @Override
    public ServerTableBean clone() {
        ServerTableBean bean = new ServerTableBean();
        cloneValueTo(bean);
        bean.setTableName(tableName);
        bean.setParamSetting(BeanCloneUtils.cloneBeans(paramSetting));
        return bean;
    }


    /**
     * Type code 5; ServerPreviewTableBean inherits it.
     */
    @Override
    public int getType() {
        return 5;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public List<ParameterBean> getParamSetting() {
        return paramSetting;
    }

    public void setParamSetting(List<ParameterBean> paramSetting) {
        this.paramSetting = paramSetting;
    }

    @Override
    public <T> T accept(BusinessTableBeanVisitor<T> visitor) throws Exception {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ServerTableBean
                && super.equals(o)
                && AssistUtils.equals(tableName, ((ServerTableBean) o).tableName)
                && AssistUtils.equals(paramSetting, ((ServerTableBean) o).paramSetting);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(super.hashCode(), tableName, paramSetting);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
