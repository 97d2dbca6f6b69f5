/*
 * Adds a creation time to the V1 fields and uses its own layout: four strings, then creation time,
 * then row count. It has no flags or trailing string, so V1 and V2 streams differ and each must be
 * read by its matching reader. OrderedSectionInfo builds on this layout.
 */
package com.solberix.spider.db.section;

import com.solberix.io.Input;
import com.solberix.io.Output;
import com.solberix.spider.io.ConstructableInputReader;
import com.solberix.spider.io.InputReader;
import com.solberix.spider.io.OutputWriter;

import java.io.IOException;
import java.util.function.BiConsumer;

public class SectionInfoV2 extends SectionInfoV1 {
    private long creationTimeMillis;

    /**
     * sectionName comes first here, while the V1 constructor expects partitionKey first, so the
     * super call reorders the arguments.
     */
    public SectionInfoV2(String sectionName, String partitionKey, String partitionName, String location, long totalRowCount, long creationTimeMillis) {
        super(partitionKey, partitionName, sectionName, location, totalRowCount);
        this.creationTimeMillis = creationTimeMillis;
    }

    public SectionInfoV2(Input input) throws IOException {
        this.deserialize(input);
    }

    /**
     * Lets subclasses such as OrderedSectionInfo start empty and then deserialize.
     */
    protected SectionInfoV2() {
    }

    public static void registerV2(BiConsumer<OutputWriter<SectionInfoV2>, InputReader<SectionInfoV2>> consumer) {
        consumer.accept((OutputWriter<SectionInfoV2>) (output, self) -> self.serialize(output), new ConstructableInputReader<>(input -> new SectionInfoV2(input)));
    }

    @Override
    public void serialize(Output output) throws IOException {
        output.writeString(getSectionName());
        output.writeString(getPartitionKey());
        output.writeString(getPartitionName());
        output.writeString(getLocation());
        // Creation time is written before the row count. deserialize reads in this same order.
        output.writeLong(creationTimeMillis);
        output.writeLong(getTotalRowCount());
    }

    @Override
    public void deserialize(Input input) throws IOException {
        sectionName = input.readString();
        partitionKey = input.readString();
        partitionName = input.readString();
        location = input.readString();
        creationTimeMillis = input.readLong();
        rowCount = input.readLong();
    }
}
