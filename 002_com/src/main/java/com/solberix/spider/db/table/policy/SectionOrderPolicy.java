package com.solberix.spider.db.table.policy;

/**
 * This argument shall only describe the order ownPolicy between sections and partitions
 * {@link SectionLocationPolicy} describe the relation between data and their physical storage location
 */
public enum SectionOrderPolicy {
    /**
     * The whole table will be sort
     */
    OrderAllSections,
    /**
     * Only sort the data in each section
     */
    OrderInSection,
    /**
     * Data will not be sort
     */
    NoSection
}
