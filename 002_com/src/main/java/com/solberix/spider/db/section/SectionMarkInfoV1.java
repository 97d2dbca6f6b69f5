/*
 * First layout of mark info: three strings and nothing else. Modification time and deleted-row
 * count always report 0, so SectionMeta counts no deleted rows for a V1 mark. registerV1 supplies
 * a writer and a reader that fills an empty instance.
 */
package com.solberix.spider.db.section;

import com.solberix.io.Input;
import com.solberix.io.Output;
import com.solberix.spider.io.InputReader;
import com.solberix.spider.io.OutputWriter;
import com.solberix.spider.io.StorableInputReader;

import java.io.IOException;
import java.util.function.BiConsumer;

public class SectionMarkInfoV1 implements SectionMarkInfo {
    private String partitionKey;
    private String markName;
    private String sectionName;

    /**
     * The constructor takes partitionKey, sectionName, markName, but the stream order is
     * partitionKey, markName, sectionName.
     */
    SectionMarkInfoV1(String partitionKey, String sectionName, String markName) {
        this.partitionKey = partitionKey;
        this.sectionName = sectionName;
        this.markName = markName;
    }

    SectionMarkInfoV1() {
    }

    public static void registerV1(BiConsumer<OutputWriter<SectionMarkInfoV1>, InputReader<SectionMarkInfoV1>> consumer) {
        consumer.accept((OutputWriter<SectionMarkInfoV1>) (output, self) -> self.serialize(output), new StorableInputReader<>(SectionMarkInfoV1::new));
    }

    @Override
    public String getMarkName() {
        return markName;
    }

    @Override
    public String getPartitionKey() {
        return partitionKey;
    }

    @Override
    public String getSectionName() {
        return sectionName;
    }

    @Override
    public long getModificationTimeMillis() {
        return 0;
    }

    @Override
    public long getDeletedRowCount() {
        return 0;
    }

    @Override
    public void serialize(Output output) throws IOException {
        // deserialize must read the strings in this same key, mark, section order.
        output.writeString(partitionKey);
        output.writeString(markName);
        output.writeString(sectionName);
    }

    @Override
    public void deserialize(Input input) throws IOException {
        partitionKey = input.readString();
        markName = input.readString();
        sectionName = input.readString();
    }
}
