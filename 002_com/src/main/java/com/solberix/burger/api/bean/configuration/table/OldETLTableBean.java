/*
 * Represents the old ETL business table kind, which adds no fields to its base and differs from it
 * only in type code 6 and its visitor dispatch. Clone, equals and hashCode therefore defer wholly
 * to the base class.
 */
package com.solberix.burger.api.bean.configuration.table;

import com.fr.stable.AssistUtils;

public class OldETLTableBean extends AbstractBasicBusinessTableBean {

    @Override
    public OldETLTableBean clone() {
        OldETLTableBean bean = new OldETLTableBean();
        cloneValueTo(bean);
        return bean;
    }


    @Override
    public int getType() {
        return 6;
    }

    @Override
    public <T> T accept(BusinessTableBeanVisitor<T> visitor) throws Exception {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof OldETLTableBean && super.equals(o);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(super.hashCode());
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
