/*
 * First stored layout of section info, without a creation time. It writes four strings, two false
 * flags, the row count and a null string. deserialize reads the same slots and discards the flags
 * and the trailing string. The fields are protected so that SectionInfoV2 can fill them with its
 * own layout.
 */
package com.solberix.spider.db.section;

import com.solberix.io.Input;
import com.solberix.io.Output;
import com.solberix.spider.io.InputReader;
import com.solberix.spider.io.OutputWriter;
import com.solberix.spider.io.StorableInputReader;

import java.io.IOException;
import java.util.function.BiConsumer;

public class SectionInfoV1 implements SectionInfo {
    protected String sectionName;
    protected String partitionKey;
    protected String partitionName;
    protected String location;
    protected long rowCount;

    /**
     * Takes partitionKey first, unlike SectionInfoV2, which takes sectionName first.
     */
    SectionInfoV1(String partitionKey, String partitionName, String sectionName, String location, long rowCount) {
        this.partitionKey = partitionKey;
        this.partitionName = partitionName;
        this.sectionName = sectionName;
        this.location = location;
        this.rowCount = rowCount;
    }

    /**
     * The empty instance is created by the reader registered below and then filled from the
     * stream.
     */
    SectionInfoV1() {
    }

    public static void registerV1(BiConsumer<OutputWriter<SectionInfoV1>, InputReader<SectionInfoV1>> consumer) {
        consumer.accept((OutputWriter<SectionInfoV1>) (output, self) -> self.serialize(output), new StorableInputReader<>(SectionInfoV1::new));
    }

    @Override
    public String getSectionName() {
        return sectionName;
    }

    @Override
    public String getPartitionKey() {
        return partitionKey;
    }

    @Override
    public String getLocation() {
        return location;
    }

    @Override
    public String getPartitionName() {
        return partitionName;
    }

    @Override
    public void serialize(Output output) throws IOException {
        output.writeString(sectionName);
        output.writeString(partitionKey);
        output.writeString(partitionName);
        output.writeString(location);
        // These placeholder slots keep the layout aligned. deserialize must read and drop the same
        // two booleans and the string, or every later record is misread.
        output.writeBool(false);
        output.writeBool(false);
        output.writeLong(rowCount);
        output.writeString(null);
    }

    @Override
    public void deserialize(Input input) throws IOException {
        sectionName = input.readString();
        partitionKey = input.readString();
        partitionName = input.readString();
        location = input.readString();
        input.readBool();
        input.readBool();
        rowCount = input.readLong();
        input.readString();
    }

    @Override
    public long getTotalRowCount() {
        return rowCount;
    }

    @Override
    public long getCreationTimeMillis() {
        // V1 carries no creation time. The Builder treats this 0 as unset.
        return 0;
    }
}
