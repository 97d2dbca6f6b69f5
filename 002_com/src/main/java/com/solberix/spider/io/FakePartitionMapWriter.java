/*
 * An in-memory PartitionMapWriter that collects section and partition infos into lists, exposed
 * through the getters. Section mark and location writes are ignored, and close does nothing, so
 * nothing reaches a file.
 */
package com.solberix.spider.io;

import com.solberix.spider.alluxioskew.SectionLocationInfo;
import com.solberix.spider.db.section.SectionInfo;
import com.solberix.spider.db.section.SectionMarkInfo;
import com.solberix.spider.db.table.partition.PartitionInfo;

import java.io.IOException;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class FakePartitionMapWriter implements PartitionMapWriter {

    private List<SectionInfo> sectionInfoList = new LinkedList<>();
    private List<PartitionInfo> partitionInfoList = new LinkedList<>();

    /**
     * Returns the live backing list, so later writes show up in a list already returned to the
     * caller.
     */
    public List<SectionInfo> getSectionInfoList() {
        return sectionInfoList;
    }

    public List<PartitionInfo> getPartitionInfoList() {
        return partitionInfoList;
    }

    @Override
    public void write(SectionInfo... sectionInfos) {
        sectionInfoList.addAll(Arrays.asList(sectionInfos));
    }

    @Override
    public void write(PartitionInfo... partitionInfos) {
        partitionInfoList.addAll(Arrays.asList(partitionInfos));
    }

    /**
     * Section marks are discarded rather than recorded.
     */
    @Override
    public void write(SectionMarkInfo sectionMarkInfo) {
    }

    @Override
    public void write(SectionLocationInfo sectionLocationInfo) {
    }

    @Override
    public void close() throws IOException {

    }
}
