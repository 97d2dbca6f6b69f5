/*
 * Persisted configuration for one item of a column transform: an old value, a new value and a
 * selected flag, each kept in a Conf holder under the identifier shown. The defaults are empty
 * strings and true, and toItem copies the three stored values into a new API item.
 */
package com.solberix.direct.persist.conf.entryinfo.analysis.operator.rowcolumn;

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
     * Reads each value through its getter, so a fresh instance yields an item with empty old and
     * new values and selected set to true.
     */
    public ColumnInitalItem toItem() {
        ColumnInitalItem item = new ColumnInitalItem();
        item.setSelected(getSelected());
        item.setOldValue(getOldValue());
        item.setNewValue(getNewValue());
        return item;
    }
}
