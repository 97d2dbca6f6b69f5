/*
 * Persists the id and name of a selected field's package as configuration holders and turns them
 * back into a SelectFieldPackageItem bean through toItem.
 */
package com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.select;

import com.solberix.burger.api.bean.configuration.table.etl.operator.select.SelectFieldPackageItem;
import com.fr.config.Identifier;
import com.fr.config.holder.Conf;
import com.fr.config.holder.factory.Holders;
import com.fr.config.utils.UniqueKey;

/**
 * Stored form of the package a selected field comes from: its id and name.
 */
public class SelectFieldPackageItemConf extends UniqueKey {
    @Identifier("id")
    private Conf<String> id;

    @Identifier("name")
    private Conf<String> name;

    /**
     * Both default to empty strings.
     */
    public SelectFieldPackageItemConf() {
        this.id = Holders.simple("");
        this.name = Holders.simple("");
    }

    public void setId(String id) {
        this.id.set(id);
    }

    public String getId() {
        return (String) this.id.get();
    }

    public void setName(String name) {
        this.name.set(name);
    }

    public String getName() {
        return (String) this.name.get();
    }

    /**
     * Builds a new SelectFieldPackageItem with the same id and name.
     */
    public SelectFieldPackageItem toItem() {
        // The item receives the current values, so later changes to this configuration do not
        // reach it.
        SelectFieldPackageItem item = new SelectFieldPackageItem();
        item.setId(this.getId());
        item.setName(this.getName());
        return item;
    }
}
