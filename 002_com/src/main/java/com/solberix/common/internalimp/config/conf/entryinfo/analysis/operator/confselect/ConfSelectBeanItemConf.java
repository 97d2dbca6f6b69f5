/*
 * Holds one entry of a configuration-select map (name, type, usable flag and item id) and copies
 * them into a ConfSelectBeanItem through toItem.
 */
package com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.confselect;

import com.solberix.burger.api.bean.configuration.table.etl.operator.basic.field.ConfSelectBeanItem;
import com.fr.config.Identifier;
import com.fr.config.holder.Conf;
import com.fr.config.holder.factory.Holders;
import com.fr.config.utils.UniqueKey;

public class ConfSelectBeanItemConf extends UniqueKey {

    @Identifier("name")
    private Conf<String> name = Holders.simple("");

    @Identifier("type")
    private Conf<Integer> type = Holders.simple(0);

    /**
     * Defaults to true, so an item counts as usable until it is set otherwise.
     */
    @Identifier("usable")
    private Conf<Boolean> usable = Holders.simple(true);

    /**
     * Stored under itemId but exported as the item's id in toItem.
     */
    @Identifier("itemId")
    private Conf<String> itemId = Holders.simple("");

    public void setName(String name) {
        this.name.set(name);
    }

    public String getName() {
        return this.name.get();
    }

    public void setType(int type) {
        this.type.set(type);
    }

    public int getType() {
        return this.type.get();
    }

    public void setUsable(boolean usable) {
        this.usable.set(usable);
    }

    public boolean getUsable() {
        return this.usable.get();
    }

    public void setItemId(String itemId) {
        this.itemId.set(itemId);
    }

    /**
     * Reads the itemId holder; toItem uses this getter to fill the item's id.
     */
    public String getItmeId() {
        return this.itemId.get();
    }

    /**
     * Each call builds a new item from the current holder values; unset fields give an empty name
     * and id, type 0 and usable true.
     */
    public ConfSelectBeanItem toItem() {
        ConfSelectBeanItem item = new ConfSelectBeanItem();
        item.setName(getName());
        item.setUsable(getUsable());
        item.setType(getType());
        item.setId(getItmeId());
        return item;
    }
}
