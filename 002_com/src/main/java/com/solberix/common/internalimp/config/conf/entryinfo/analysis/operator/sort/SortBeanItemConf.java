/*
 * Stores one sort entry, an item id and an integer sort type, in config holders that default to an
 * empty string and 0, and copies both into a SortBeanItem.
 */
package com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.sort;

import com.solberix.burger.api.bean.configuration.table.etl.operator.sort.SortBeanItem;
import com.fr.config.Identifier;
import com.fr.config.holder.Conf;
import com.fr.config.holder.factory.Holders;
import com.fr.config.utils.UniqueKey;

public class SortBeanItemConf extends UniqueKey {
    @Identifier("itemId")
    private Conf<String> itemId = Holders.simple("");
    @Identifier("sortType")
    private Conf<Integer> sortType = Holders.simple(0);

    public SortBeanItemConf() {
    }

    public void setItemId(String itemId) {
        this.itemId.set(itemId);
    }

    public String getItemId() {
        return (String) this.itemId.get();
    }

    public void setSortType(int sortType) {
        this.sortType.set(sortType);
    }

    public int getSortType() {
        // Unboxes the held Integer, so the result is 0 until setSortType is called.
        return (Integer) this.sortType.get();
    }

    /**
     * Builds a fresh SortBeanItem on each call, so edits to the returned item never reach this
     * stored entry.
     */
    public SortBeanItem toItem() {
        SortBeanItem item = new SortBeanItem();
        item.setId(this.getItemId());
        item.setSortType(this.getSortType());
        return item;
    }
}
