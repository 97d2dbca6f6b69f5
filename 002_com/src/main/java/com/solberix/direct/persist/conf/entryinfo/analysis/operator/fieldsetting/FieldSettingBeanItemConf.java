/*
 * Stores one field-setting entry as four configuration values: an id, a name, an integer type and
 * a used flag. Each value has a plain getter and setter over its holder, and toItem copies all
 * four into a FieldSettingBeanItem.
 */
package com.solberix.direct.persist.conf.entryinfo.analysis.operator.fieldsetting;

import com.solberix.burger.api.bean.configuration.table.etl.operator.field.FieldSettingBeanItem;
import com.fr.config.Identifier;
import com.fr.config.holder.Conf;
import com.fr.config.holder.factory.Holders;
import com.fr.config.utils.UniqueKey;

public class FieldSettingBeanItemConf extends UniqueKey {
    /**
     * Defaults are empty strings for id and name, type 0 and used true, so an item that was never
     * set still converts, carrying those values.
     */
    @Identifier("itemId")
    private Conf<String> itemId = Holders.simple("");
    @Identifier("name")
    private Conf<String> name = Holders.simple("");
    @Identifier("type")
    private Conf<Integer> type = Holders.simple(0);
    @Identifier("used")
    private Conf<Boolean> used = Holders.simple(true);

    public void setItemId(String itemId) {
        this.itemId.set(itemId);
    }

    public String getItemId() {
        return itemId.get();
    }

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

    public void setUsed(boolean used) {
        this.used.set(used);
    }

    public boolean isUsed() {
        return used.get();
    }

    /**
     * Builds a new item on each call. itemId becomes the item's id, and the other values keep
     * their names.
     */
    public FieldSettingBeanItem toItem() {
        FieldSettingBeanItem item = new FieldSettingBeanItem();
        item.setId(getItemId());
        item.setName(getName());
        item.setType(getType());
        item.setUsed(isUsed());
        return item;
    }
}
