/*
 * Defines the writing side of a section: it appends rows and reports its name, satellite meta, row
 * count, path and committed section infos. flush pushes out pending data.
 */
package com.solberix.spider.db.section;

import com.solberix.spider.db.satellite.meta.SatelliteMeta;
import com.solberix.spider.db.table.RowAppendable;

import java.util.List;

public interface WritableSection extends RowAppendable {

    String getSectionName();

    SatelliteMeta getSatelliteMate();

    long getRowCount();

    String getSectionPath();

    List<SectionInfo> getCommittedSectionList();

    void flush();

}
