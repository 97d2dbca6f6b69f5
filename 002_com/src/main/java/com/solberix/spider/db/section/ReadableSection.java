/*
 * Defines the reading view of one section, combining row, column, dictionary-index and
 * column-metadata access. Its default methods derive the section info, name and numeric id from
 * the section meta.
 */
package com.solberix.spider.db.section;

import com.solberix.spider.db.satellite.meta.SatelliteMeta;
import com.solberix.spider.db.table.ColumnMetaReadable;
import com.solberix.spider.db.table.ColumnRandomReadable;
import com.solberix.spider.db.table.DicIndexStreamReadable;
import com.solberix.spider.db.table.RowReadable;
import com.solberix.spider.db.table.partition.SectionStore;

import java.io.Serializable;

public interface ReadableSection extends RowReadable, ColumnRandomReadable, DicIndexStreamReadable, ColumnMetaReadable, Serializable {
    SectionMeta getSectionMeta();

    default SectionInfo getSectionInfo() {
        return getSectionMeta().getSectionInfo();
    }


    SatelliteMeta getSatelliteMeta();

    String getPath();

    SectionStore toSectionStore();

    String getMarkName();

    boolean hasIndex();

    default String getName() {
        return getSectionMeta().getSectionInfo().getSectionName();
    }

    default int getId() {
        String name = getName();
        // Takes the text after the last hyphen, parses it and subtracts one, so "sec-3" gives 2.
        // With no hyphen the whole name is parsed. A non-numeric suffix throws
        // NumberFormatException.
        return Integer.parseInt(name.substring(name.lastIndexOf("-")+1)) - 1;
    }
}
