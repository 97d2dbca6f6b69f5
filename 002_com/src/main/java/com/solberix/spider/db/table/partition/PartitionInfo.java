/*
 * Identifies a partition by key, name and location and stores the three as strings in that order.
 */
package com.solberix.spider.db.table.partition;

import com.solberix.io.Input;
import com.solberix.io.Output;
import com.solberix.io.Storable;
import com.solberix.spider.io.InputReader;
import com.solberix.spider.io.OutputWriter;
import com.solberix.spider.io.StorableInputReader;

import java.io.IOException;
import java.io.Serializable;
import java.util.function.BiConsumer;

import org.apache.commons.lang3.builder.EqualsBuilder;

public final class PartitionInfo implements Storable, Serializable {


    private String key;
    private String name;
    private String location;

    public PartitionInfo(String key, String name, String location) {
        this.key = key;
        this.name = name;
        this.location = location;
    }

    private PartitionInfo() {
    }

    /**
     * Hands the given consumer a writer that calls serialize and a reader that creates instances
     * through the private constructor and fills them with deserialize.
     */
    public static void register(BiConsumer<OutputWriter<PartitionInfo>, InputReader<PartitionInfo>> consumer) {
        consumer.accept((OutputWriter<PartitionInfo>) (output, self) -> self.serialize(output),
                new StorableInputReader<>(PartitionInfo::new));
    }

    public String getKey() {
        return key;
    }

    public String getLocation() {
        return location;
    }

    public String getName() {
        return name;
    }

    @Override
    public void serialize(Output output) throws IOException {
        // Field order must match deserialize: key, name, location.
        output.writeString(key);
        output.writeString(name);
        output.writeString(location);
    }

    @Override
    public void deserialize(Input input) throws IOException {
        this.key = input.readString();
        this.name = input.readString();
        this.location = input.readString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PartitionInfo that = (PartitionInfo) o;
        // Location is ignored, so two infos with the same name and key but different locations are
        // equal.
        return new EqualsBuilder()
                .append(name, that.name)
                .append(key, that.key)
                .build();
    }

    @Override
    public int hashCode() {
        // XOR of the name and key hashes, with null counting as 0; swapping name and key gives the
        // same hash, while equals still tells them apart.
        int hashCode = name != null ? name.hashCode() : 0;
        return hashCode ^ (key != null ? key.hashCode() : 0);
    }
}
