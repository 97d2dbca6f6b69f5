/*
 * Pairs a package summary with a business table as one value, with equality and hash taken over
 * both parts.
 */
package com.solberix.burger.api.bean.configuration.pack;

import com.solberix.burger.api.bean.configuration.table.BusinessTableBean;
import com.solberix.foundation.api.bean.Bean;
import com.fr.stable.AssistUtils;

public class SimplePackageTableBean implements Bean {
    private SimplePackageBean pack;
    private BusinessTableBean table;

    public SimplePackageBean getPack() {
        return pack;
    }

    public void setPack(SimplePackageBean pack) {
        this.pack = pack;
    }

    public BusinessTableBean getTable() {
        return table;
    }

    public void setTable(BusinessTableBean table) {
        this.table = table;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SimplePackageTableBean &&
                AssistUtils.equals(pack, ((SimplePackageTableBean) o).pack) &&
                AssistUtils.equals(table, ((SimplePackageTableBean) o).table);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(pack, table);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    /**
     * The copy is shallow: it holds the same pack and table objects as this bean, so changing
     * either one through one bean shows in the other. The declared return type is Bean, so callers
     * need a cast to reach the getters.
     */
    @Override
    public Bean clone() {
        SimplePackageTableBean clone = new SimplePackageTableBean();
        clone.setPack(pack);
        clone.setTable(table);
        return clone;
    }
}
