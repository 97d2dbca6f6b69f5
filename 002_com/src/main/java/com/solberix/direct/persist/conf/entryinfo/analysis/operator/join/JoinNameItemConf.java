/*
 * Persists one result column of a join, with its column id, left flag, name, type, fromType and
 * item id, and converts it into a JoinNameItem. JoinBeanConf stores an ordered list of these as
 * its result and calls toItem on each.
 */
package com.solberix.direct.persist.conf.entryinfo.analysis.operator.join;

import com.solberix.burger.api.bean.configuration.table.etl.operator.join.JoinNameItem;
import com.fr.config.Identifier;
import com.fr.config.holder.Conf;
import com.fr.config.holder.factory.Holders;
import com.fr.config.utils.UniqueKey;

public class JoinNameItemConf extends UniqueKey {
    @Identifier("columnId")
    private Conf<String> columnId = Holders.simple("");
    /**
     * All holders start empty, false or 0, so an unset config converts to an item with empty
     * strings, false and 0 values.
     */
    @Identifier("left")
    private Conf<Boolean> left = Holders.simple(false);
    @Identifier("name")
    private Conf<String> name = Holders.simple("");
    @Identifier("type")
    private Conf<Integer> type = Holders.simple(0);
    @Identifier("fromType")
    private Conf<Integer> fromType = Holders.simple(0);
    /**
     * Held as itemId here but handed to the item as its id by toItem.
     */
    @Identifier("itemId")
    private Conf<String> itemId = Holders.simple("");

    public void setColumnId(String columnId) {
        this.columnId.set(columnId);
    }

    public String getColumnId() {
        return this.columnId.get();
    }

    public void setFromType(int fromType) {
        this.fromType.set(fromType);
    }

    public int getFromType() {
        return this.fromType.get();
    }

    public void setLeft(boolean left) {
        this.left.set(left);
    }

    public boolean isLeft() {
        return this.left.get();
    }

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

    public String getItemId() {
        return this.itemId.get();
    }

    public void setItemId(String itemId) {
        this.itemId.set(itemId);
    }

    /**
     * Copies the six holders into a fresh JoinNameItem on each call, keeping columnId and itemId
     * as separate values on the result.
     */
    public JoinNameItem toItem() {
        JoinNameItem item = new JoinNameItem();
        item.setColumnId(getColumnId());
        item.setFromType(getFromType());
        item.setName(getName());
        item.setLeft(isLeft());
        item.setType(getType());
        item.setId(getItemId());
        return item;
    }
}
