/*
 * Describes a type-7 table bean identified by a dmTableId string, on top of the shared
 * business-table fields. clone, equals and hashCode extend the parent's versions with that id.
 * Unlike the other kinds, it cannot be visited.
 */
package com.solberix.burger.api.bean.configuration.table;

import com.fr.stable.AssistUtils;

public class DataMiningTableBean extends AbstractBusinessTableBean {

    private String dmTableId;

    public String getDmTableId() {
        return dmTableId;
    }

    public void setDmTableId(String dmTableId) {
        this.dmTableId = dmTableId;
    }

    @Override
    public DataMiningTableBean clone() {
        DataMiningTableBean dataMiningTableBean = new DataMiningTableBean();
        this.cloneValueTo(dataMiningTableBean);
        dataMiningTableBean.setDmTableId(dmTableId);
        return dataMiningTableBean;
    }

    @Override
    public int getType() {
        // The resolver maps 7 back to this class, so a DataMiningPreviewBean, which inherits this
        // value, reads back as a plain DataMiningTableBean.
        return 7;
    }

    @Override
    public <T> T accept(BusinessTableBeanVisitor<T> visitor) throws Exception {
        // BusinessTableBeanVisitor has no overload for this kind, so accept on this bean or its
        // preview subclass throws UnsupportedOperationException.
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof DataMiningTableBean &&
                super.equals(obj) &&
                AssistUtils.equals(dmTableId, ((DataMiningTableBean) obj).dmTableId);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(super.hashCode(), dmTableId);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
