/*
 * DS entity limited to a given collection of section stores.
 * DSEntityFacade.getComputeSectionStores returns these stores instead of computing sections from a
 * criteria.
 */
package com.solberix.spider.direct.struct;

import com.solberix.spider.db.DB;
import com.solberix.spider.db.table.partition.SectionStore;

import java.util.Collection;
import java.util.Collections;

public class SectionStoreSetEntity extends SimpleDSEntity implements DSEntity {
    /**
     * Kept as the caller passed it, so later changes to that collection show through.
     */
    private Collection<SectionStore> sectionStoreSet;

    public SectionStoreSetEntity(DB db, String tableName, Collection<SectionStore> sectionStoreSet) {
        super(db, tableName);
        this.sectionStoreSet = sectionStoreSet;
    }

    public Collection<SectionStore> getSectionStores() {
        // Callers get a read-only view and cannot change the stored collection through it.
        return Collections.unmodifiableCollection(sectionStoreSet);
    }
}
