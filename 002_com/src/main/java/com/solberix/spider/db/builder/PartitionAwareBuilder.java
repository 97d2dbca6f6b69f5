/*
 * Builder whose partition policy is adjusted by passing a function over a PartitionPolicyBuilder.
 */
package com.solberix.spider.db.builder;

import com.solberix.spider.db.basic.DBModelInfo;

import java.util.function.Function;

public interface PartitionAwareBuilder<T extends DBModelInfo, TB extends PartitionAwareBuilder<T, TB>>
        extends DBInfoBuilder<T, TB> {
    TB partitionPolicy(Function<PartitionPolicyBuilder, PartitionPolicyBuilder> action);
}
