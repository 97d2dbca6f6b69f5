/*
 * Serves table lookups by id or by entry info without holding any session state, by handing each
 * call to ConfManager.
 */
package com.solberix.spider.conf.internalimp.bo;

import com.solberix.spider.conf.internalimp.config.ConfManager;
import com.solberix.spider.conf.structure.bo.ConfigTablesBO;
import com.solberix.spider.conf.structure.bo.table.TableBO;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;

/**
 * 直接代理ConfManager的方法
 */
public enum DefaultConfigTablesBO implements ConfigTablesBO {
    /**
     * Stateless singleton. Every call goes straight to ConfManager, so it sees whatever
     * configuration ConfManager currently holds.
     */
    INSTANCE;

    @Override
    public TableBO table(final String tableId) {
        // Nothing is cached here, and each call reaches ConfManager again.
        return ConfManager.table(tableId);
    }

    @Override
    public TableBO table(final EntryInfo entryInfo) {
        return ConfManager.table(entryInfo);
    }
}
