/*
 * Describes a Spark partition that reads one section's dictionary index stream for a named column.
 * getColRead finds the section in the cache database and resolves the column name to its position
 * in the satellite metadata. It then hands both to getDicIndexStream, which FunctionPartition
 * overrides to read through a function.
 */
package com.solberix.spider.index.build.set;

import com.solberix.spider.db.DB;
import com.solberix.spider.db.section.ReadableSection;
import com.solberix.spider.db.table.partition.SectionStore;
import com.solberix.spider.direct.ExecuteContext;
import com.solberix.spider.zcube.column.dic.index.DicIndexStream;
import com.fr.log.FineLoggerFactory;

import java.util.Collections;
import java.util.List;

public class BitmapPartition implements DataSetPartition {
    private SectionStore sectionStore;
    private String indexProjectName;

    public BitmapPartition(SectionStore sectionStore, String indexProjectName) {
        this.indexProjectName = indexProjectName;
        this.sectionStore = sectionStore;
    }

    @Override
    public DicIndexStream getColRead() {
        DB db = ExecuteContext.getCacheDB();
        FineLoggerFactory.getLogger().info("get col dic reader satellite:'{}',partition:'{}',section:'{}',field:'{}'",
                sectionStore.getSatelliteName(), sectionStore.getPartitionName(), sectionStore.getSectionName(),
                indexProjectName);
        ReadableSection section = db.getReadableSection(sectionStore);

        // The column name is turned into a position because getDicIndexStream works by index, not
        // by name.
        int columnIndex = section.getSatelliteMeta().getColumnIndex(indexProjectName);
        return getDicIndexStream(section, columnIndex);
    }

    protected DicIndexStream getDicIndexStream(ReadableSection section, int columnIndex) {
        return section.getDicIndexStream(columnIndex);
    }

    @Override
    public int index() {
        return 0;
    }

    @Override
    public List<String> getPreferredLocations() {
        // Asks Spark to schedule the task on the location where the section is stored.
        return Collections.singletonList(sectionStore.getSectionLocation());
    }
}
