/*
 * Extends the V1 mark with a modification time and a deleted-row count. They are appended as two
 * longs after V1's three strings, so the V1 part of the stream is unchanged. A new mark takes its
 * modification time from the clock when it is constructed.
 */
package com.solberix.spider.db.section;

import com.solberix.io.Input;
import com.solberix.io.Output;
import com.solberix.spider.io.ConstructableInputReader;
import com.solberix.spider.io.InputReader;
import com.solberix.spider.io.OutputWriter;

import java.io.IOException;
import java.util.function.BiConsumer;

public class SectionMarkInfoV2 extends SectionMarkInfoV1 {

    private long modificationTimeMillis;
    private long deletedRowCount;

    public SectionMarkInfoV2(String partitionKey, String sectionName, String markName, long deletedRowCount) {
        super(partitionKey, sectionName, markName);
        // The modification time is the construction moment, not a value passed in.
        this.modificationTimeMillis = System.currentTimeMillis();
        this.deletedRowCount = deletedRowCount;
    }

    /**
     * Private, so stream-based creation happens only through the reader that registerV2 hands out.
     */
    private SectionMarkInfoV2(Input input) throws IOException {
        this.deserialize(input);
    }

    public static void registerV2(BiConsumer<OutputWriter<SectionMarkInfoV2>, InputReader<SectionMarkInfoV2>> consumer) {
        consumer.accept((OutputWriter<SectionMarkInfoV2>) (output, self) -> self.serialize(output), new ConstructableInputReader<>(input -> new SectionMarkInfoV2(input)));
    }

    @Override
    public long getModificationTimeMillis() {
        return modificationTimeMillis;
    }

    @Override
    public long getDeletedRowCount() {
        return deletedRowCount;
    }

    @Override
    public void serialize(Output output) throws IOException {
        // V1 strings first, then modification time, then deleted count. deserialize reads in the
        // same order.
        super.serialize(output);
        output.writeLong(modificationTimeMillis);
        output.writeLong(deletedRowCount);
    }

    @Override
    public void deserialize(Input input) throws IOException {
        super.deserialize(input);
        this.modificationTimeMillis = input.readLong();
        this.deletedRowCount = input.readLong();
    }
}
