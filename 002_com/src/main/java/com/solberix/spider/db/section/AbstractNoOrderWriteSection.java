/*
 * Abstract writable section that adds no state or behaviour of its own. Its constructor passes
 * every argument unchanged to AbstractWritableSection, which prepares the section folder.
 */
package com.solberix.spider.db.section;

import com.solberix.spider.db.DB;
import com.solberix.spider.db.builder.SectionBuilder;
import com.solberix.spider.db.platform.Platform;
import com.solberix.spider.db.satellite.meta.SatelliteMeta;

/**
 * 不需要排序的Section的写入实现
 */
public abstract class AbstractNoOrderWriteSection extends AbstractWritableSection {

    protected AbstractNoOrderWriteSection(DB db, Platform platform, SatelliteMeta satelliteMeta, SectionBuilder sectionBuilder) {
        super(db, platform, satelliteMeta, sectionBuilder);
    }
}
