/*
 * Hash partitioning that makes sure, on commit, a partition with a section exists for every bucket
 * key, including buckets that received no rows.
 */
package com.solberix.spider.db.table.policy;

import com.solberix.spider.db.satellite.WritableSatellite;
import com.solberix.spider.db.table.partition.WritePartition;
import com.solberix.spider.io.InputReader;
import com.solberix.spider.io.OutputWriter;
import com.solberix.spider.io.StorableInputReader;

import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

public class NullableHashPartitionPolicy extends HashPartitionPolicy {

    protected NullableHashPartitionPolicy(int maxPartitionCount, int maxSectionRow, SectionOrderPolicy sectionOrderPolicy, SectionLocationPolicy sectionLocationPolicy, String... fields) {
        super(maxPartitionCount, maxSectionRow, sectionOrderPolicy, sectionLocationPolicy, fields);
    }

    private NullableHashPartitionPolicy() {
    }

    @Override
    public void onCommit(WritableSatellite writableSatellite) {
        // Keys run from "0" to count-1, the same strings computePartitionKey produces. For
        // example, count 3 with partitions "0" and "2" present creates only "1".
        if (maxPartitionCount > 0) {
            Map<String, WritePartition> m =
                    writableSatellite.getPartitionMap();
            // Missing keys are gathered first, so partitions are created only after the scan of
            // the partition map ends.
            Set<String> partitionKeySet = IntStream.range(0, maxPartitionCount)
                    .mapToObj(Integer::toString)
                    .filter(k -> !m.containsKey(k))
                    .collect(Collectors.toSet());
            for (String string : partitionKeySet) {
                WritePartition writePartition = writableSatellite.getOrCreatePartition(string);
                writePartition.createSection();
            }
        }
    }

    public static void registerNullableHashPolicy(BiConsumer<OutputWriter<NullableHashPartitionPolicy>, InputReader<NullableHashPartitionPolicy>> consumer) {
        // Registers serialization like the parent, reading through the private no-argument
        // constructor.
        consumer.accept((output, self) -> self.serialize(output), new StorableInputReader<>(NullableHashPartitionPolicy::new));
    }
}
