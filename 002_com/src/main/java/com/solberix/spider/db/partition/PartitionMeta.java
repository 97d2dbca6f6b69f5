/*
 * Holds one partition's info, its folder path and a mutable list of section metadata. Readers
 * resolve sections through this list, and writers grow it with addSections or shrink it with
 * removeSection; getSectionNameSet gives the current names for membership checks.
 */
package com.solberix.spider.db.partition;

import com.solberix.spider.db.section.SectionInfo;
import com.solberix.spider.db.section.SectionMeta;
import com.solberix.spider.db.table.partition.PartitionInfo;

import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;

public class PartitionMeta {
    private PartitionInfo partitionInfo;
    /**
     * Kept as the caller's list without copying, so a writer that passed its own list sees and
     * feeds the same entries until removeSection replaces it.
     */
    private List<SectionMeta> sectionMetaList;
    private final String partitionPath;

    public PartitionMeta(PartitionInfo partitionInfo, List<SectionMeta> sectionMetaList, String partitionPath) {
        this.partitionInfo = partitionInfo;
        this.sectionMetaList = sectionMetaList;
        this.partitionPath = partitionPath;
    }

    public PartitionInfo getPartitionInfo() {
        return partitionInfo;
    }

    public void setPartitionInfo(PartitionInfo partitionInfo) {
        this.partitionInfo = partitionInfo;
    }

    public List<SectionMeta> getSectionMetaList() {
        return sectionMetaList;
    }

    public void removeSection(Set<String> sectionNameSet) {
        // A null or empty list is left untouched. Otherwise a new list without the named sections
        // replaces the field: with sections a, b, c and the set {b}, the result is a, c, and the
        // list held by the original caller is no longer this one.
        if (CollectionUtils.isNotEmpty(sectionMetaList)) {
            sectionMetaList = sectionMetaList.stream()
                    .filter(s -> !sectionNameSet.contains(s.getSectionInfo().getSectionName()))
                    .collect(Collectors.toList());
        }
    }

    public void addSections(Collection<SectionInfo> sectionInfos) {
        // Wraps each SectionInfo in a new SectionMeta and appends them to whatever list the field
        // currently refers to.
        sectionMetaList.addAll(sectionInfos.stream().map(s -> new SectionMeta(s)).collect(Collectors.toList()));
    }

    public String getName() {
        return getPartitionInfo().getName();
    }


    public String getKey() {
        return partitionInfo.getKey();
    }

    public String getPartitionPath() {
        return partitionPath;
    }

    /**
     * Returns a set, so duplicate section names collapse to one entry.
     */
    public Set<String> getSectionNameSet() {
        return getSectionMetaList().stream().map(s -> s.getSectionInfo().getSectionName()).collect(Collectors.toSet());
    }
}
