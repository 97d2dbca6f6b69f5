/*
 * Collects the settings for a partition policy and creates the policy when build() is called. A
 * stored factory function receives the current max section row, section order and section
 * location, and returns the policy. Construction sets a section-based default, with rows per
 * section read from the client config. The hash methods and providePolicy swap only the factory,
 * so setters called before or after them still take effect at build(). Policies can also be read
 * back from serialized input.
 */
package com.solberix.spider.db.table.policy;

import com.solberix.base.lambda.ThreeFunction;
import com.solberix.config.ClientConfig;
import com.solberix.config.ClientPropertyKey;
import com.solberix.exception.handler.EngineExceptionHandlerManager;
import com.solberix.io.Input;
import com.solberix.spider.db.builder.PartitionPolicyBuilder;
import com.solberix.spider.io.OutputHelper;

import java.io.IOException;

public class DefaultPartitionPolicyBuilder implements PartitionPolicyBuilder {
    private int maxSectionRow;

    private SectionOrderPolicy sectionOrderPolicy;

    private SectionLocationPolicy sectionLocationPolicy;
    /**
     * Factory applied in build(). Each policy-choosing call replaces it, so the last such call
     * wins.
     */
    private ThreeFunction<Integer, SectionOrderPolicy, SectionLocationPolicy, PartitionPolicy> provider;

    public DefaultPartitionPolicyBuilder() {
        defaultPolicy();
    }

    @Override
    public PartitionPolicyBuilder setMaxSectionRow(int maxSectionRow) {
        this.maxSectionRow = maxSectionRow;
        return this;
    }

    @Override
    public PartitionPolicyBuilder setSectionOrderPolicy(SectionOrderPolicy sectionOrderPolicy) {
        this.sectionOrderPolicy = sectionOrderPolicy;
        return this;
    }

    private void sectionPolicy() {
        sectionLocationPolicy = SectionLocationPolicy.Section;
        provider = (sectionRow, orderPolicy, locationPolicy) -> new SectionPartitionPolicy(sectionRow, orderPolicy, locationPolicy);
    }

    @Override
    public void none() {
        sectionOrderPolicy = SectionOrderPolicy.NoSection;
        sectionPolicy();
    }

    @Override
    public PartitionPolicyBuilder hashPolicy(String... fieldProjections) {
        // The partition count limit comes from the client config, and no empty partitions are
        // requested.
        return hashPolicy(ClientConfig.INSTANCE.getInt(ClientPropertyKey.MAX_PARTITION_LIMIT), fieldProjections);
    }

    private void defaultPolicy() {
        sectionPolicy();
        sectionOrderPolicy = SectionOrderPolicy.OrderInSection;
        maxSectionRow = ClientConfig.INSTANCE.getInt(ClientPropertyKey.PARTITION_ROW_SIZE);
    }

    @Override
    public PartitionPolicyBuilder hashPolicy(int maxPartitionCount, String... fields) {
        return hashPolicy(maxPartitionCount, false, fields);
    }

    @Override
    public PartitionPolicyBuilder hashPolicy(int maxPartitionCount, boolean createEmptyPartition, String... fields) {
        // With createEmptyPartition the nullable variant is built, which creates a partition for
        // every hash bucket on commit. The fields and count are captured now; the section settings
        // are only read at build().
        if (!createEmptyPartition) {
            provider = (sectionRow, orderPolicy, locationPolicy) -> new HashPartitionPolicy(maxPartitionCount, sectionRow, orderPolicy, locationPolicy, fields);
        } else {
            provider = (sectionRow, orderPolicy, locationPolicy) -> new NullableHashPartitionPolicy(maxPartitionCount, sectionRow, orderPolicy, locationPolicy, fields);
        }
        return this;
    }

    @Override
    public PartitionPolicyBuilder providePolicy(PartitionPolicy partitionPolicy) {
        // The three section settings are ignored here, so every build() returns this same
        // instance.
        provider = (sectionRow, orderPolicy, locationPolicy) -> partitionPolicy;
        return this;
    }

    @Override
    public PartitionPolicy build() {
        // Reads the fields at call time, so the builder can build again after further changes.
        return provider.apply(maxSectionRow, sectionOrderPolicy, sectionLocationPolicy);
    }

    @Override
    public PartitionPolicy buildFrom(Input input) {
        try {
            return (PartitionPolicy) OutputHelper.readObject(input);
        } catch (IOException e) {
            // The handler's result is thrown, so an I/O failure surfaces as whatever exception the
            // handler maps it to.
            throw EngineExceptionHandlerManager.INSTANCE.handle(e);
        }
    }

    @Override
    public PartitionPolicyBuilder from(PartitionPolicy original) {
        return providePolicy(original);
    }

    @Override
    public PartitionPolicyBuilder cloneFrom(PartitionPolicy original) {
        return from(original);
    }
}
