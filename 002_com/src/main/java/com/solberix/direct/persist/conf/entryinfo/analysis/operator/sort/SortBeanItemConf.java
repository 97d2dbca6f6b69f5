/*
 * Holds one sort entry, an item id and an integer sort type, each in its own config holder, and
 * copies both into a fresh SortBeanItem in toItem.
 */
package com.solberix.direct.persist.conf.entryinfo.analysis.operator.sort;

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

    public void setItemId(String itemId) {
        this.itemId.set(itemId);
    }

    public String getItemId() {
        return this.itemId.get();
    }

    public void setSortType(int sortType) {
        this.sortType.set(sortType);
    }

    public int getSortType() {
        return this.sortType.get();
    }

    /**
     * Builds a new SortBeanItem on every call; unset values arrive as an empty id and sort type 0.
     */
    public SortBeanItem toItem() {
        SortBeanItem sortBeanItem = new SortBeanItem();
        sortBeanItem.setId(getItemId());
        sortBeanItem.setSortType(getSortType());
        return sortBeanItem;
    }
}
