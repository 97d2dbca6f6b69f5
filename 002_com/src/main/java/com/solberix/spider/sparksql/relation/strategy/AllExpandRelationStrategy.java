/*
 * Never shrinks a right table, so every column is expanded and index building is always allowed.
 */
package com.solberix.spider.sparksql.relation.strategy;

/**
 * 全展开的关联列策略
 */
public class AllExpandRelationStrategy extends AbstractRelationColumnStrategy {
    @Override
    public boolean canBuildIndex() {
        return true;
    }

    @Override
    protected boolean needsShrinkImpl(String tableName) {
        return false;
    }
}
