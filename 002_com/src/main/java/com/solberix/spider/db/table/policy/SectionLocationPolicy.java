package com.solberix.spider.db.table.policy;

/**
 * DefaultPartitionPolicyBuilder only ever sets Section.
 */
public enum SectionLocationPolicy {
    /**
     * All sections in Partition
     */
    Section,
    /**
     * One Partition shall only has one section
     */
    Partition
}
