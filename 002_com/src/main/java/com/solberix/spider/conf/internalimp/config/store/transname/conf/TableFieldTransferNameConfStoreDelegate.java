/*
 * Supplies the two conversions that ConfStoreDelegate needs for a string-keyed store of
 * TableFieldTransferNameConf. Only one thing moves in either direction: the field transfer-name
 * map, between the conf and a TableFieldTransferName.
 */
package com.solberix.spider.conf.internalimp.config.store.transname.conf;

import com.solberix.spider.conf.internalimp.config.store.pack.conf.ConfStoreDelegate;
import com.solberix.spider.conf.internalimp.config.store.transname.TableFieldTransferName;
import com.solberix.spider.conf.internalimp.config.store.AbstractConfStore;
import com.solberix.spider.conf.internalimp.config.store.transname.conf.TableFieldTransferNameConf;

import java.util.HashMap;

/**
 * Converts between the stored TableFieldTransferNameConf and the TableFieldTransferName value,
 * keyed by String.
 */
public class TableFieldTransferNameConfStoreDelegate extends ConfStoreDelegate<String, TableFieldTransferNameConf, TableFieldTransferName> {


    public TableFieldTransferNameConfStoreDelegate(AbstractConfStore<String, TableFieldTransferNameConf> confStore) {
        super(confStore);
    }

    @Override
    protected TableFieldTransferNameConf toConf(TableFieldTransferName value) {
        TableFieldTransferNameConf conf = new TableFieldTransferNameConf();
        // The map is passed on as the value holds it. A value whose map was set to null hands null
        // to setTransMap.
        conf.setTransMap(value.getFieldTransferNameMap());
        return conf;
    }

    @Override
    protected TableFieldTransferName toInfo(TableFieldTransferNameConf conf) {
        // A new map is made on every read, so edits to the returned value never change the conf's
        // map. They reach the store only when written back through toConf.
        TableFieldTransferName tableFieldTransferName = new TableFieldTransferName();
        // The value gets a fresh HashMap rather than the conf's own map. A null trans map would
        // throw here.
        tableFieldTransferName.setFieldTransferNameMap(new HashMap<>(conf.getTransMap()));
        return tableFieldTransferName;
    }
}
