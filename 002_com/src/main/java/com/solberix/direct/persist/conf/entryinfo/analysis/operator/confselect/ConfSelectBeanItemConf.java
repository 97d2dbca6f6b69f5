/*
 * Stores one selectable item (a name, a type, a usable flag and an item id) in Conf holders and
 * converts it into a ConfSelectBeanItem.
 */
package com.solberix.direct.persist.conf.entryinfo.analysis.operator.confselect;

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
     * Defaults to true, so an item whose flag was never set is passed on as usable.
     */
    @Identifier("usable")
    private Conf<Boolean> usable = Holders.simple(true);
    @Identifier("itemId")
    private Conf<String> itemId = Holders.simple("");

    public void setName(String name) {
        this.name.set(name);
    }

    public String getName() {
        return name.get();
    }

    public void setType(int type) {
        this.type.set(type);
    }

    public int getType() {
        return type.get();
    }

    public void setUsable(boolean usable) {
        this.usable.set(usable);
    }

    public boolean getUsable() {
        return usable.get();
    }

    public void setItemId(String itemId) {
        this.itemId.set(itemId);
    }

    /**
     * Read by toItem, which puts this item id into the item's id.
     */
    public String getItmeId() {
        return itemId.get();
    }

    /**
     * Makes a new ConfSelectBeanItem on each call from the current holder values. Unset fields
     * come through as an empty name, type 0, usable true and an empty id.
     */
    public ConfSelectBeanItem toItem() {
        ConfSelectBeanItem item = new ConfSelectBeanItem();
        item.setName(this.getName());
        item.setUsable(this.getUsable());
        item.setType(this.getType());
        item.setId(this.getItmeId());
        return item;
    }
}
