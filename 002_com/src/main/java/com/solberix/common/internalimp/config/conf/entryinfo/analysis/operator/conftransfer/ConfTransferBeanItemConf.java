/*
 * Holds one transfer entry (name, type and item id) in Conf holders and copies them into a
 * ConfTransferBeanItem through toItem.
 */
package com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.conftransfer;

import com.solberix.burger.api.bean.configuration.table.etl.operator.basic.type.ConfTransferBeanItem;
import com.fr.config.Identifier;
import com.fr.config.holder.Conf;
import com.fr.config.holder.factory.Holders;
import com.fr.config.utils.UniqueKey;

public class ConfTransferBeanItemConf extends UniqueKey {

    @Identifier("name")
    private Conf<String> name = Holders.simple("");

    @Identifier("type")
    private Conf<Integer> type = Holders.simple(0);

    /**
     * Exported as the item's id by toItem.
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

    public void setItemId(String itemId) {
        this.itemId.set(itemId);
    }

    public String getItemId() {
        return this.itemId.get();
    }

    /**
     * Creates a new item on each call; unset entries give an empty name and id and type 0.
     */
    public ConfTransferBeanItem toItem() {
        ConfTransferBeanItem item = new ConfTransferBeanItem();
        item.setName(getName());
        item.setType(getType());
        item.setId(getItemId());
        return item;
    }
}
