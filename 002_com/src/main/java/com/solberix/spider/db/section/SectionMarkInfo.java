/*
 * A stored mark for a section within a partition, carrying a modification time and a deleted-row
 * count.
 */
package com.solberix.spider.db.section;

import com.solberix.io.Storable;

public interface SectionMarkInfo extends Storable {
    String getMarkName();

    String getPartitionKey();

    String getSectionName();

    long getModificationTimeMillis();

    long getDeletedRowCount();
}
