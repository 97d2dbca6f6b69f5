/*
 * Adds a partition-policy builder that starts as Builders.partitionPolicy() and that callers
 * adjust through a function.
 */
package com.solberix.spider.db.builder;

import com.solberix.spider.db.basic.DBModelInfo;

import java.util.function.Function;
import java.util.function.Supplier;

public abstract class AbstractPartitionAwareBuilder<T extends DBModelInfo, TB extends PartitionAwareBuilder<T, TB>>
        extends AbstractBuilder<T, TB> implements PartitionAwareBuilder<T, TB> {
    protected PartitionPolicyBuilder partitionPolicyBuilder = Builders.partitionPolicy();

    protected AbstractPartitionAwareBuilder(Supplier<T> emptySupplier) {
        super(emptySupplier);
    }

    @Override
    public TB partitionPolicy(Function<PartitionPolicyBuilder, PartitionPolicyBuilder> action) {
        // Keeps whatever the function returns, so the function may change the current builder or
        // swap in another. The cast to TB holds only when the subclass itself is TB.
        partitionPolicyBuilder = action.apply(partitionPolicyBuilder);
        return (TB) this;
    }
}
