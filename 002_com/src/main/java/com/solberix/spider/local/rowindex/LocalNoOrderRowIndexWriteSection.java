/*
 * Builds the write side of a no-order row-index section for the local engine. The base section
 * class asks initDataWriter for its writer. This class answers with a RowIndexMassDataWriter that
 * streams columns through a LocalMassWriteFlow rooted at the section path, and it passes along the
 * table's RowIndexInfo captured at construction.
 */
package com.solberix.spider.local.rowindex;

import com.solberix.spider.db.DB;
import com.solberix.spider.db.builder.SectionBuilder;
import com.solberix.spider.db.platform.Platform;
import com.solberix.spider.db.satellite.meta.SatelliteMeta;
import com.solberix.spider.db.section.AbstractNoOrderWriteSection;
import com.solberix.spider.db.table.rowindex.RowIndexInfo;
import com.solberix.spider.db.table.rowindex.writer.RowIndexMassDataWriter;
import com.solberix.spider.db.table.writer.DataWriter;
import com.solberix.spider.local.write.LocalMassWriteFlow;

/**
 * LocalNoOrderRowIndexWriteSection is used by local engine
 */
public class LocalNoOrderRowIndexWriteSection extends AbstractNoOrderWriteSection {
    private RowIndexInfo rowIndexInfo;

    public LocalNoOrderRowIndexWriteSection(DB db, Platform platform, RowIndexInfo rowIndexInfo, SatelliteMeta satelliteMeta, SectionBuilder sectionBuilder) {
        super(db, platform, satelliteMeta, sectionBuilder);
        this.rowIndexInfo = rowIndexInfo;
    }

    @Override
    protected DataWriter initDataWriter() {
        // A new flow is made on every call and rooted at the section path, so the column flows it
        // hands out build their files under this section's folder.
        LocalMassWriteFlow writeFlow = new LocalMassWriteFlow(getSectionPath());
        return new RowIndexMassDataWriter(rowIndexInfo, getSatelliteMate(), sectionBuilder.getSectionName(), writeFlow, asynCompressConfig);
    }
}
