/*
 * Extends the V2 section record with a maximum and a minimum value, stored as generic objects.
 * Serialization writes the V2 fields first, then max, then min. Deserialization reads them back in
 * the same order, so the two methods must change together. registerOrdered hands a writer and a
 * constructing reader to the caller's registry.
 */
package com.solberix.spider.db.section;

import com.solberix.io.Input;
import com.solberix.io.Output;
import com.solberix.spider.io.ConstructableInputReader;
import com.solberix.spider.io.InputReader;
import com.solberix.spider.io.OutputHelper;
import com.solberix.spider.io.OutputWriter;

import java.io.IOException;
import java.util.function.BiConsumer;

public class OrderedSectionInfo extends SectionInfoV2 {

    private Object maxValue;
    private Object minValue;

    /**
     * The parameter order here starts with partitionKey, but the super constructor takes
     * sectionName first, so the call reorders the arguments.
     */
    public OrderedSectionInfo(String partitionKey, String partitionName, String sectionName, String location, long totalRowCount, long creationTimeMillis, Object maxValue, Object minValue) {
        super(sectionName, partitionKey, partitionName, location, totalRowCount, creationTimeMillis);
        this.maxValue = maxValue;
        this.minValue = minValue;
    }

    /**
     * Starts from the protected empty V2 constructor, then fills every field, including max and
     * min, from the stream.
     */
    public OrderedSectionInfo(Input input) throws IOException {
        this.deserialize(input);
    }

    public static void registerOrdered(BiConsumer<OutputWriter<OrderedSectionInfo>, InputReader<OrderedSectionInfo>> consumer) {
        // The reader builds a fresh instance per record through the Input constructor above.
        consumer.accept((OutputWriter<OrderedSectionInfo>) (output, self) -> self.serialize(output), new ConstructableInputReader<>(input -> new OrderedSectionInfo(input)));
    }

    public Object getMaxValue() {
        return maxValue;
    }

    public Object getMinValue() {
        return minValue;
    }

    @Override
    public void serialize(Output output) throws IOException {
        // The base fields must come first because deserialize reads them before the two bounds.
        super.serialize(output);
        OutputHelper.writeObject(output, this.maxValue);
        OutputHelper.writeObject(output, this.minValue);
    }

    @Override
    public void deserialize(Input input) throws IOException {
        super.deserialize(input);
        this.maxValue = OutputHelper.readObject(input);
        this.minValue = OutputHelper.readObject(input);
    }
}
