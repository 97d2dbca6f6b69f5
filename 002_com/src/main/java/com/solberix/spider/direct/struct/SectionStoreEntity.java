/*
 * DS entity bound to a single section store of its table.
 */
package com.solberix.spider.direct.struct;

import com.solberix.spider.db.table.partition.SectionStore;

public interface SectionStoreEntity extends DSEntity {
    SectionStore getSectionStore();
}
