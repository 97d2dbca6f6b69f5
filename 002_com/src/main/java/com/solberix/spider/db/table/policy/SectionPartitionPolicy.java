/*
 * Gives a partition policy that maps every row and every criteria to the single key "all", so all
 * data lands in one partition, while carrying a per-section row limit, a section order and a
 * section location setting. The three settings come from the public constructor, or from
 * deserialize after the package-private no-arg constructor. serialize writes them in the order
 * deserialize reads them, and registerPolicy hands the writer and reader pair to a caller-supplied
 * registrar.
 */
package com.solberix.spider.db.table.policy;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.io.Input;
import com.solberix.io.Output;
import com.solberix.spider.db.column.ColumnInfo;
import com.solberix.spider.db.table.row.Row;
import com.solberix.spider.io.InputReader;
import com.solberix.spider.io.OutputHelper;
import com.solberix.spider.io.OutputWriter;
import com.solberix.spider.io.StorableInputReader;

import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BiConsumer;

/**
 * 不分区
 */
public class SectionPartitionPolicy implements PartitionPolicy {

    /**
     * Held as a long although the public constructor accepts an int, so values above the int range
     * can only arrive through deserialize.
     */
    private long maxSectionRow;
    private SectionOrderPolicy sectionOrderPolicy;
    private SectionLocationPolicy sectionLocationPolicy;

    SectionPartitionPolicy() {
    }

    public SectionPartitionPolicy(int maxSectionRow, SectionOrderPolicy sectionOrderPolicy, SectionLocationPolicy sectionLocationPolicy) {
        this.sectionOrderPolicy = sectionOrderPolicy;
        this.maxSectionRow = maxSectionRow;
        this.sectionLocationPolicy = sectionLocationPolicy;
    }

    /**
     * The writer lambda delegates to serialize, and the reader is built around the no-arg
     * constructor.
     */
    public static void registerPolicy(BiConsumer<OutputWriter<SectionPartitionPolicy>, InputReader<SectionPartitionPolicy>> consumer) {
        consumer.accept((output, self) -> self.serialize(output), new StorableInputReader<>(SectionPartitionPolicy::new));
    }

    @Override
    public SectionLocationPolicy getSectionLocationPolicy() {
        return this.sectionLocationPolicy;
    }

    @Override
    public long getMaxSectionRow() {
        return maxSectionRow;
    }

    @Override
    public SectionOrderPolicy getSectionOrderPolicy() {
        return sectionOrderPolicy;
    }

    @Override
    public String computePartitionKey(Row row) {
        return "all";
    }


    @Override
    public void serialize(Output output) throws IOException {
        // The field order here (the long, then the order enum, then the location enum) must match
        // deserialize exactly.
        output.writeLong(maxSectionRow);
        OutputHelper.writeEnum(output, sectionOrderPolicy);
        OutputHelper.writeEnum(output, sectionLocationPolicy);
    }

    @Override
    public void deserialize(Input input) throws IOException {
        maxSectionRow = input.readLong();
        sectionOrderPolicy = OutputHelper.readEnum(input, SectionOrderPolicy.class);
        sectionLocationPolicy = OutputHelper.readEnum(input, SectionLocationPolicy.class);
    }

    @Override
    public int score() {
        return 10;
    }

    @Override
    public void initializeCompute(List<ColumnInfo> columnList) {

    }

    @Override
    public void initializeCompute(BaseCriteria baseCriteria) {

    }

    @Override
    public Set<String> partitionKeyOfCriteria() {
        // A new mutable set is built on each call, so a caller may modify the returned set without
        // affecting later calls.
        Set<String> set = new HashSet<>();
        set.add("all");
        return set;
    }
}
