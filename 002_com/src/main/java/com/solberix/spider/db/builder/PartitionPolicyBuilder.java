/*
 * Builds a PartitionPolicy from a maximum section row count, a section order policy and a
 * partitioning choice. The choice is none, hash on named columns with an optional bucket count and
 * ascending flag, or a ready-made policy.
 */
package com.solberix.spider.db.builder;

import com.solberix.spider.db.table.policy.PartitionPolicy;
import com.solberix.spider.db.table.policy.SectionOrderPolicy;

public interface PartitionPolicyBuilder extends DBInfoBuilder<PartitionPolicy, PartitionPolicyBuilder> {
    PartitionPolicyBuilder setMaxSectionRow(int maxSectionRow);

    PartitionPolicyBuilder setSectionOrderPolicy(SectionOrderPolicy sectionOrderPolicy);

    /**
     * Returns void, so it ends a chain.
     */
    void none();

    PartitionPolicyBuilder hashPolicy(String... columnNames);

    PartitionPolicyBuilder hashPolicy(int bucketCount, String... columnNames);

    PartitionPolicyBuilder hashPolicy(int bucketCount, boolean ascending, String... columnNames);

    PartitionPolicyBuilder providePolicy(PartitionPolicy partitionPolicy);
}
