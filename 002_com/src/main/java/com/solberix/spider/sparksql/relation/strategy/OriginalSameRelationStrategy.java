/*
 * Repeats the shrink decisions of an existing result table: a right table is shrunk when the
 * original table has its ##RF# reference column.
 */
package com.solberix.spider.sparksql.relation.strategy;

import com.solberix.spider.db.column.ColumnInfo;
import com.solberix.spider.db.table.info.TableInfo;
import com.solberix.spider.db.table.sync.common.util.DummyNameHelper;

import java.util.List;
import java.util.stream.Collectors;

public class OriginalSameRelationStrategy extends AbstractRelationColumnStrategy {
    private final List<String> shrinkTableList;

    public OriginalSameRelationStrategy(TableInfo originalTableInfo) {
        // Keeps stripped table names only, e.g. column ##RF#orders yields orders.
        shrinkTableList = originalTableInfo.getColumnList().stream()
                .map(ColumnInfo::getName)
                .filter(n -> n.startsWith("##RF#"))
                .map(n -> n.substring("##RF#".length()))
                .collect(Collectors.toList());
    }

    @Override
    protected boolean needsShrinkImpl(String tableName) {
        // Strips the dummy marker so dummy and plain names both match the list.
        return shrinkTableList.contains(DummyNameHelper.stripIfDummy(tableName));
    }

    /**
     * True when some table shrunk in the original still exists but a fresh default strategy from
     * the factory would no longer shrink it; tables that no longer exist are skipped.
     */
    public boolean checkJoinCacheShrinkChanged() {
        RelationColumnStrategy strategy = RelationColumnStrategyFactory.getStrategy();
        return shrinkTableList.stream().anyMatch(
                n -> {
                    if (!tableExist(DummyNameHelper.addDummy(n))) {
                        return false;
                    }
                    return !strategy.needsShrink(DummyNameHelper.addDummy(n));
                }
        );
    }
}
