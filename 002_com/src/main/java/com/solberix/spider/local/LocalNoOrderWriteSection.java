/*
 * Unordered write section for the local platform. The base class supplies the section behaviour,
 * and only the data writer is built here. It pairs a mass data writer with a local write flow
 * rooted at this section's path.
 */
package com.solberix.spider.local;

import com.solberix.spider.db.DB;
import com.solberix.spider.db.builder.SectionBuilder;
import com.solberix.spider.db.platform.Platform;
import com.solberix.spider.db.satellite.meta.SatelliteMeta;
import com.solberix.spider.db.section.AbstractNoOrderWriteSection;
import com.solberix.spider.db.table.writer.DataWriter;
import com.solberix.spider.db.table.writer.MassDataWriter;
import com.solberix.spider.local.write.LocalMassWriteFlow;

public class LocalNoOrderWriteSection extends AbstractNoOrderWriteSection {
    public LocalNoOrderWriteSection(DB db, Platform platform, SatelliteMeta satelliteMeta, SectionBuilder sectionBuilder) {
        super(db, platform, satelliteMeta, sectionBuilder);
    }

    @Override
    protected DataWriter initDataWriter() {
        // The flow is bound to this section's path. The writer also gets the satellite meta, the
        // section name and the async compression config kept by the base class.
        LocalMassWriteFlow writeFlow = new LocalMassWriteFlow(getSectionPath());
        return new MassDataWriter(getSatelliteMate(), sectionBuilder.getSectionName(), writeFlow, asynCompressConfig);
    }
}
