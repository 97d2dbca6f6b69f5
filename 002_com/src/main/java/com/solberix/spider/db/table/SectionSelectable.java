/*
 * Declares selection of the sections that match query criteria.
 */
package com.solberix.spider.db.table;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.spider.db.section.ReadableSection;
import com.solberix.spider.db.table.partition.SectionStore;

import java.util.List;
import java.util.stream.Collectors;

public interface SectionSelectable {
    List<ReadableSection> getComputedSectionList(BaseCriteria criteria);

    /**
     * Converts each computed section to its store descriptor, keeping the order that
     * getComputedSectionList returns.
     */
    default List<SectionStore> getComputedSectionStoreList(BaseCriteria criteria) {
        return getComputedSectionList(criteria).stream().
                map(ReadableSection::toSectionStore).
                collect(Collectors.toList());
    }
}
