/*
 * Holds where a named section lives (its name, full path, location and modification time) and
 * turns it to and from a binary Input/Output stream. New instances come only from reading a
 * stream, through the private constructor that registerUpdateSection hands out as a reader. The
 * writer handed out with it calls serialize. The same field order is used in serialize and
 * deserialize, because the stream has no field tags.
 */
package com.solberix.spider.alluxioskew;

import com.solberix.io.Input;
import com.solberix.io.Output;
import com.solberix.io.Storable;
import com.solberix.spider.io.ConstructableInputReader;
import com.solberix.spider.io.InputReader;
import com.solberix.spider.io.OutputWriter;

import java.io.IOException;
import java.util.function.BiConsumer;

/**
 * <p>
 * 块的位置信息
 * </P>
 */
public class SectionLocationInfo implements Storable {
    private String sectionName;
    /**
     * section所在的完整路径
     */
    private String path;
    private String location;
    private long modificationTimeMillis;

    /**
     * Private, so the only way to get an instance is to read one from a stream; the fields are
     * filled straight from the input.
     */
    private SectionLocationInfo(Input input) throws IOException {
        deserialize(input);
    }

    /**
     * Gives the consumer a matching writer and reader pair, so code that registers stream formats
     * can store and rebuild instances without calling the private constructor.
     */
    public static void registerUpdateSection(BiConsumer<OutputWriter<SectionLocationInfo>, InputReader<SectionLocationInfo>> consumer) {
        consumer.accept((OutputWriter<SectionLocationInfo>) (output, self) -> {
            self.serialize(output);
        }, new ConstructableInputReader<>(SectionLocationInfo::new));
    }

    @Override
    public void serialize(Output output) throws IOException {
        // Four values are written in this order (three strings, then a long), and deserialize
        // reads them back in the same order.
        output.writeString(sectionName);
        output.writeString(path);
        output.writeString(location);
        output.writeLong(modificationTimeMillis);
    }

    @Override
    public void deserialize(Input input) throws IOException {
        sectionName = input.readString();
        path = input.readString();
        location = input.readString();
        modificationTimeMillis = input.readLong();
    }

    public String getSectionName() {
        return sectionName;
    }

    public String getPath() {
        return path;
    }

    public String getLocation() {
        return location;
    }

    public long getModificationTimeMillis() {
        return modificationTimeMillis;
    }

}
