/*
 * Stores one transfer item (a name, a type and an item id) in Conf holders and converts it into a
 * ConfTransferBeanItem.
 */
package com.solberix.direct.persist.conf.entryinfo.analysis.operator.conftransfer;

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

    public void setItemId(String itemId) {
        this.itemId.set(itemId);
    }

    public String getItemId() {
        return itemId.get();
    }

    /**
     * Makes a new ConfTransferBeanItem on each call, with itemId becoming the item's id. Unset
     * fields come through as an empty name, type 0 and an empty id.
     */
    public ConfTransferBeanItem toItem() {
        ConfTransferBeanItem item = new ConfTransferBeanItem();
        item.setName(this.getName());
        item.setType(this.getType());
        item.setId(this.getItemId());
        return item;
    }
}
