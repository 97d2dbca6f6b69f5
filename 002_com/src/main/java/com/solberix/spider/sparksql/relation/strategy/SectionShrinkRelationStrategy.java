/*
 * Shrinks a right table when its section count is at most the limit, or always when the limit is
 * -1.
 */
package com.solberix.spider.sparksql.relation.strategy;

/**
 * 缩减的关联列策略
 */
public class SectionShrinkRelationStrategy extends AbstractRelationColumnStrategy {
    private int sectionNum = 1;

    public SectionShrinkRelationStrategy() {
    }

    public SectionShrinkRelationStrategy(int sectionNum) {
        this.sectionNum = sectionNum;
    }

    @Override
    protected boolean needsShrinkImpl(String tableName) {
        // With limit 1, a one-section table shrinks and a two-section table expands.
        return sectionNum == -1 || getTableSectionSize(tableName) <= sectionNum;
    }
}
