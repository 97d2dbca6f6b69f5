/*
 * Holds a column read service together with a column number, section info and an optional readable
 * section, and walks the service's group values with a cursor. The three-argument constructor
 * leaves section null. The cursor only moves forward and is never reset.
 */
package com.solberix.spider.db.table.writer;

import com.solberix.api.model.ColReadService;
import com.solberix.spider.db.section.ReadableSection;
import com.solberix.spider.db.section.SectionInfo;

public class DicColumnarForMultiSections {
    private int current = 0;
    private int colNum;
    private SectionInfo sectionInfo;
    private ColReadService colReadService;
    private ReadableSection section;

    public DicColumnarForMultiSections(ColReadService colReadService, int colNum, SectionInfo sectionInfo, ReadableSection section) {
        this.colReadService = colReadService;
        this.colNum = colNum;
        this.sectionInfo = sectionInfo;
        this.section = section;
    }

    public DicColumnarForMultiSections(ColReadService colReadService, int colNum, SectionInfo sectionInfo) {
        this.colReadService = colReadService;
        this.colNum = colNum;
        this.sectionInfo = sectionInfo;
    }

    public SectionInfo getSectionInfo() {
        return sectionInfo;
    }

    public void setSectionInfo(SectionInfo sectionInfo) {
        this.sectionInfo = sectionInfo;
    }

    public int getColNum() {
        return colNum;
    }

    public int getGroupSize() {
        return colReadService.groupSize();
    }

    public ColReadService getColReadService() {
        return colReadService;
    }

    public ReadableSection getSection() {
        return section;
    }

    /**
     * Returns group values for positions 0 up to groupSize - 1 in order, then null. groupSize is
     * read on every call. Example: with a groupSize of 3, the calls return values 0, 1 and 2, and
     * then null.
     */
    public Object next() {
        if (current < colReadService.groupSize()) {
            return colReadService.getGroupValue(current++);
        }
        return null;
    }
}
