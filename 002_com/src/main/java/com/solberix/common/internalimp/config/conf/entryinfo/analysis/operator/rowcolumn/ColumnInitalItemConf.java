/*
 * Holds one configured item as three stored settings (a new value, an old value and a selected
 * flag), each in a Conf holder with its own default, and copies them onto a ColumnInitalItem bean
 * through toItem. ColumnTransBeanConf keeps two lists of these items and converts each one with
 * toItem when it builds its operator bean.
 */
package com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.rowcolumn;

import com.solberix.burger.api.bean.configuration.table.etl.operator.basic.trans.ColumnInitalItem;
import com.fr.config.Identifier;
import com.fr.config.holder.Conf;
import com.fr.config.holder.factory.Holders;
import com.fr.config.utils.UniqueKey;

public class ColumnInitalItemConf extends UniqueKey {
    @Identifier("newValue")
    private Conf<String> newValue = Holders.simple("");
    @Identifier("oldValue")
    private Conf<String> oldValue = Holders.simple("");
    /**
     * The flag starts as true, so an item counts as selected until setSelected(false) is called.
     */
    @Identifier("selected")
    private Conf<Boolean> selected = Holders.simple(true);

    public void setNewValue(String newValue) {
        this.newValue.set(newValue);
    }

    public String getNewValue() {
        return newValue.get();
    }

    public void setOldValue(String oldValue) {
        this.oldValue.set(oldValue);
    }

    public String getOldValue() {
        return oldValue.get();
    }

    public void setSelected(boolean selected) {
        this.selected.set(selected);
    }

    public boolean getSelected() {
        return selected.get();
    }

    /**
     * Builds a new bean on each call from the current getter values, so later changes to the
     * returned item do not reach the stored settings.
     */
    public ColumnInitalItem toItem() {
        ColumnInitalItem item = new ColumnInitalItem();
        item.setSelected(getSelected());
        item.setOldValue(getOldValue());
        item.setNewValue(getNewValue());
        return item;
    }


}
