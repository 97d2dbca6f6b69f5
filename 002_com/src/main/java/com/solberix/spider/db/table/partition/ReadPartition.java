/*
 * A partition read by section, locating its data through the partition info.
 */
package com.solberix.spider.db.table.partition;

import com.solberix.spider.db.section.ReadableSection;

import java.util.List;

public interface ReadPartition extends Partition {
    default String getLocation() {
        return getPartitionInfo().getLocation();
    }

    ReadableSection getReadableSection(String section);

    List<ReadableSection> getAllReadableSectionList();

}
