/*
 * Builds a BaseTableIdCreator backed by ConfManager's table ID-name translator. The nested mapper
 * fetches the translator again on every call instead of holding it, and getInstance creates a
 * fresh creator each time. Each lookup therefore reflects the current table configuration.
 */
package com.solberix.direct.common.impl.helper;

import com.solberix.common.impl.helper.BaseTableIdCreator;
import com.solberix.direct.conf.internalimp.config.ConfManager;

import java.util.Collection;

public class TableIdCreator extends BaseTableIdCreator {
    private static class Mapper implements IdNameMapper {
        @Override
        public boolean containName(String tableName) {
            return ConfManager.tables().getIdNameTranslator().containName(tableName);
        }

        @Override
        public String getTableId(String tableName) {
            return ConfManager.tables().getIdNameTranslator().getTableId(tableName);
        }

        @Override
        public boolean containId(String tableId) {
            return ConfManager.tables().getIdNameTranslator().containId(tableId);
        }

        @Override
        public Collection<String> getAllIds() {
            // The key set of the ID-name map is taken as the full set of known table IDs.
            return ConfManager.tables().getIdNameTranslator().getIdNameMap().keySet();
        }
    }

    public TableIdCreator() {
        super(new Mapper());
    }

    /**
     * 每次调用都新建一个实例
     */
    public static TableIdCreator getInstance() {
        return new TableIdCreator();
    }
}
