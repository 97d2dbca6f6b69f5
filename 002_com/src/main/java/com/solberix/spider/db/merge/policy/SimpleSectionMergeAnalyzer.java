/*
 * Merges a partition's sections marked as needing merging once it holds enough sections.
 */
package com.solberix.spider.db.merge.policy;

import com.solberix.config.ClientConfig;
import com.solberix.config.ClientPropertyKey;
import com.solberix.spider.db.DB;
import com.solberix.spider.db.partition.PartitionMeta;
import com.solberix.spider.db.section.SectionMeta;

import java.util.List;
import java.util.stream.Collectors;

public class SimpleSectionMergeAnalyzer extends SectionMergeAnalyzer {

  private static final int minMergeCount = ClientConfig.INSTANCE.getInt(ClientPropertyKey.UPDATED_PARTITION_NUM);

  SimpleSectionMergeAnalyzer(DB db, String tableName, String satelliteName) {
    super(db, tableName, satelliteName);
  }

  @Override
  protected boolean partitionFilter(PartitionMeta partitionMeta) {
    // Counts every section, not just mergeable ones, against the configured UPDATED_PARTITION_NUM
    // value.
    return partitionMeta.getSectionMetaList().size() >= minMergeCount;
  }

  @Override
  protected List<SectionMeta> sectionFilter(List<SectionMeta> sectionMetaList) {
    // Keeps only sections whose isNeedMerging check passes under this satellite's partition
    // policy.
    return sectionMetaList.stream().filter(s -> s.isNeedMerging(partitionPolicy)).collect(Collectors.toList());
  }
}
