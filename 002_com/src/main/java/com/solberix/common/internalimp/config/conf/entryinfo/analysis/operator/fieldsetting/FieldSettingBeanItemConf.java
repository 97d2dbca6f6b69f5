/*
 * Stores one field setting (item id, name, numeric type and a used flag) as keyed configuration
 * values, and copies them into a new FieldSettingBeanItem through toItem.
 */
package com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.fieldsetting;

import com.solberix.burger.api.bean.configuration.table.etl.operator.field.FieldSettingBeanItem;
import com.fr.config.Identifier;
import com.fr.config.holder.Conf;
import com.fr.config.holder.factory.Holders;
import com.fr.config.utils.UniqueKey;

public class FieldSettingBeanItemConf extends UniqueKey {

    /**
     * Each value sits in a Conf holder under its identifier key. The defaults are empty strings,
     * type 0 and used true, so a new item converts as an unnamed field of type 0 that is in use.
     */
    @Identifier("itemId")
    private Conf<String> itemId = Holders.simple("");

    @Identifier("name")
    private Conf<String> name = Holders.simple("");

    @Identifier("type")
    private Conf<Integer> type = Holders.simple(0);

    @Identifier("used")
    private Conf<Boolean> used = Holders.simple(true);

    public void setItemId(String itemId){
        this.itemId.set(itemId);
    }

    public String getItemId(){
        return this.itemId.get();
    }

    public void setName(String name){
        this.name.set(name);
    }

    public String getName(){
        return this.name.get();
    }

    public void setType(int type){
        this.type.set(type);
    }

    /**
     * Unboxes the stored Integer, which starts at 0 and is only written through the int setter.
     */
    public int getType(){
        return this.type.get();
    }

    public void setUsed(boolean used){
        this.used.set(used);
    }

    public boolean isUsed(){
        return this.used.get();
    }

    /**
     * Builds a new item on every call. itemId goes to the item's id, and name, type and used carry
     * over under the same names.
     */
    public FieldSettingBeanItem toItem(){
        FieldSettingBeanItem item = new FieldSettingBeanItem();
        item.setId(getItemId());
        item.setName(getName());
        item.setType(getType());
        item.setUsed(isUsed());
        return item;
    }
}
