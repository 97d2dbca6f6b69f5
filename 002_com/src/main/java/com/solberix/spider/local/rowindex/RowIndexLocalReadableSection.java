/*
 * Readable section for row-index data on the local engine. After the base constructor runs, it
 * sets the inherited path manager and file system to the local singletons. It then derives this
 * section's folder from the partition path and the section's name.
 */
package com.solberix.spider.local.rowindex;

import com.solberix.spider.db.section.SectionMeta;
import com.solberix.spider.db.section.rowindex.RowIndexReadableSection;
import com.solberix.spider.db.table.partition.ReadPartition;
import com.solberix.spider.io.LocalFileSystem;
import com.solberix.spider.local.LocalPathManager;

public class RowIndexLocalReadableSection extends RowIndexReadableSection {
    public RowIndexLocalReadableSection(ReadPartition readPartition, SectionMeta sectionMeta) {
        super(readPartition, sectionMeta);
        this.pm = LocalPathManager.get();
        this.fs = LocalFileSystem.get();
        this.sectionPath = pm.getSectionPath(readPartition.getPartitionPath(), sectionMeta.getSectionInfo().getSectionName());
    }
}
