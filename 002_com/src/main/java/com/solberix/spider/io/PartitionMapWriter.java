/*
 * Sink for partition map records, taking section, partition, mark and location info. It is
 * Closeable, so callers close it once they have written everything.
 */
package com.solberix.spider.io;

import com.solberix.spider.alluxioskew.SectionLocationInfo;
import com.solberix.spider.db.section.SectionInfo;
import com.solberix.spider.db.section.SectionMarkInfo;
import com.solberix.spider.db.section.SectionMeta;
import com.solberix.spider.db.table.partition.PartitionInfo;

import java.io.Closeable;
import java.util.Collection;

public interface PartitionMapWriter extends Closeable {

    void write(SectionInfo... sectionInfos);

    void write(PartitionInfo... partitionInfos);

    void write(SectionMarkInfo sectionMarkInfo);

    void write(SectionLocationInfo sectionLocationInfo);

    /**
     * Writes the section info first, then the mark info only when it is present, so a meta with no
     * mark produces one write.
     */
    default void write(SectionMeta sectionMeta) {
        write(sectionMeta.getSectionInfo());
        SectionMarkInfo sectionMarkInfo = sectionMeta.getSectionMarkInfo();
        if (sectionMarkInfo != null) {
            write(sectionMeta.getSectionMarkInfo());
        }
    }

    /**
     * Copies the collection into an array and passes it to the varargs overload.
     */
    default void write(Collection<PartitionInfo> partitionInfos) {
        write(partitionInfos.toArray(new PartitionInfo[0]));
    }
}
