/*
 * Stores one result column of a join: a column id, a left flag, a name, type and fromType integers
 * and an item id. toItem copies these into a new JoinNameItem, and JoinBeanConf.getOperatorBean
 * calls it for each stored result entry in order.
 */
package com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.join;

import com.solberix.burger.api.bean.configuration.table.etl.operator.join.JoinNameItem;
import com.fr.config.Identifier;
import com.fr.config.holder.Conf;
import com.fr.config.holder.factory.Holders;
import com.fr.config.utils.UniqueKey;

public class JoinNameItemConf extends UniqueKey {
    @Identifier("columnId")
    private Conf<String> columnId = Holders.simple("");
    /**
     * left starts false, so an item never given setLeft(true) is passed on with left false.
     */
    @Identifier("left")
    private Conf<Boolean> left = Holders.simple(false);
    @Identifier("name")
    private Conf<String> name = Holders.simple("");
    /**
     * type and fromType both start at 0 and are copied unchanged.
     */
    @Identifier("type")
    private Conf<Integer> type = Holders.simple(0);
    @Identifier("fromType")
    private Conf<Integer> fromType = Holders.simple(0);
    @Identifier("itemId")
    private Conf<String> itemId = Holders.simple("");

    public void setColumnId(String columnId) {
        this.columnId.set(columnId);
    }

    public String getColumnId() {
        return columnId.get();
    }

    public void setFromType(int fromType) {
        this.fromType.set(fromType);
    }

    public int getFromType() {
        return fromType.get();
    }

    public void setLeft(boolean left) {
        this.left.set(left);
    }

    public boolean isLeft() {
        return left.get();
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

    public String getItemId() {
        return itemId.get();
    }

    public void setItemId(String itemId) {
        this.itemId.set(itemId);
    }

    public JoinNameItem toItem() {
        JoinNameItem item = new JoinNameItem();
        item.setColumnId(getColumnId());
        item.setFromType(getFromType());
        item.setName(getName());
        item.setLeft(isLeft());
        item.setType(getType());
        // The stored itemId, not columnId, becomes the item's id; columnId goes to its own setter.
        item.setId(getItemId());
        return item;
    }
}
