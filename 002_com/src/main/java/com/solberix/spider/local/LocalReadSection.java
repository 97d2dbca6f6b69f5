/*
 * Read-side section that sets the local path manager and file system itself, then works out its
 * own directory from its partition.
 */
package com.solberix.spider.local;

import com.solberix.spider.db.section.AbstractReadSection;
import com.solberix.spider.db.section.SectionMeta;
import com.solberix.spider.db.table.partition.ReadPartition;
import com.solberix.spider.io.LocalFileSystem;

public class LocalReadSection extends AbstractReadSection {
    public LocalReadSection(ReadPartition readPartition, SectionMeta sectionMeta) {
        super(readPartition, sectionMeta);
        this.pm = LocalPathManager.get();
        this.fs = LocalFileSystem.get();
        // Needs pm, which is set two lines above. The path is the partition path joined with the
        // section name taken from the section meta.
        this.sectionPath = pm.getSectionPath(readPartition.getPartitionPath(), sectionMeta.getSectionInfo().getSectionName());
    }
}
