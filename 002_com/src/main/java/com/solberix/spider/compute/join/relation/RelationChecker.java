/*
 * Static checks that throw DSUnsupportedException when a join and its left side do not line up.
 */
package com.solberix.spider.compute.join.relation;

import com.solberix.exception.DSUnsupportedException;
import com.solberix.spider.db.section.ReadableSection;
import com.solberix.spider.db.table.partition.SectionStore;
import com.solberix.spider.direct.struct.DSEntity;
import com.solberix.spider.direct.struct.DSEntityFacade;
import com.solberix.spider.direct.struct.DSJoinEntity;

import java.util.List;

public class RelationChecker {


    /**
     * Compares how many sorted compute section stores the join's left child and the join itself
     * have; any difference throws, so the sections can be paired one to one.
     */
    public static void checkSectionSize(DSJoinEntity joinEntity) {
        DSEntity leftEntity = DSEntityFacade.getLeftChildEntity(joinEntity);
        List<SectionStore> leftStores = DSEntityFacade.getSortedComputeSectionStores(leftEntity);
        List<SectionStore> rightStores = DSEntityFacade.getSortedComputeSectionStores(joinEntity);
        if (leftStores.size() != rightStores.size()) {
            throw new DSUnsupportedException(leftEntity.getTableName() + " and " + joinEntity.getTableName() + " don't have the same section store number");
        }
    }

    /**
     * Uses the row size of column 0 of each section as the row count, so both sections need at
     * least one column; unequal counts throw.
     */
    public static void checkRowSize(ReadableSection leftSection, ReadableSection rightSection) {
        if (leftSection.getColumnMeta(0).getRowSize() != rightSection.getColumnMeta(0).getRowSize()) {
            throw new DSUnsupportedException("left table:" + leftSection.getPath() + " and join table" + rightSection.getPath() + " don't have the same row size, make sure the join is N:1 relation");
        }

    }

}
