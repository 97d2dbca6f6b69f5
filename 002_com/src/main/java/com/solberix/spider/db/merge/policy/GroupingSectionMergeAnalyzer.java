/*
 * Chooses which sections of a partition to merge by splitting the mergeable ones into small and
 * large groups at a configured row threshold and checking configured group counts and a total row
 * limit.
 */
package com.solberix.spider.db.merge.policy;

import com.solberix.config.ClientConfig;
import com.solberix.config.ClientPropertyKey;
import com.solberix.spider.db.DB;
import com.solberix.spider.db.partition.PartitionMeta;
import com.solberix.spider.db.section.SectionMeta;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.List;

public class GroupingSectionMergeAnalyzer extends SectionMergeAnalyzer {

  /**
   * These three limits are read from ClientConfig once, when the class loads.
   */
  private static final int sectionRowCountThreshold = ClientConfig.INSTANCE.getInt(ClientPropertyKey.SECTION_MERGE_ROW_COUNT_THRESHOLD);
  private static final int smallSectionCount = ClientConfig.INSTANCE.getInt(ClientPropertyKey.SECTION_MERGE_SMALL_SECTION_COUNT);
  private static final int largeSectionCount = ClientConfig.INSTANCE.getInt(ClientPropertyKey.SECTION_MERGE_LARGE_SECTION_COUNT);

  private long maxSectionRowCount;

  GroupingSectionMergeAnalyzer(DB db, String tableName, String satelliteName) {
    super(db, tableName, satelliteName);
    this.maxSectionRowCount = partitionPolicy.getMaxSectionRow();
  }

  @Override
  protected boolean partitionFilter(PartitionMeta partitionMeta) {
    // Partitions with no sections are skipped.
    return !partitionMeta.getSectionMetaList().isEmpty();
  }

  @Override
  protected List<SectionMeta> sectionFilter(List<SectionMeta> allSectionList) {
    int allSectionCount = allSectionList.size();
    List<SectionMeta> smallSectionList = new ArrayList<>(allSectionCount);
    List<SectionMeta> largeSectionList = new ArrayList<>(allSectionCount);
    List<SectionMeta> resultSectionList = new ArrayList<>(allSectionCount);
    int totalRowCount = 0;
    for (SectionMeta sectionMeta : allSectionList) {
      // Old-version sections are always returned, whatever the counts below decide.
      if (sectionMeta.isOldVersion()) {
        FineLoggerFactory.getLogger().info("Old version detected, update:{}", sectionMeta.getSectionInfo().getSectionName());
        resultSectionList.add(sectionMeta);
        continue;
      }
      if (sectionMeta.isNeedMerging(partitionPolicy)) {
        long rowCount = sectionMeta.getSectionInfo().getTotalRowCount();
        // Large and small sections both add to totalRowCount, an int sum of long row counts.
        if (rowCount >= sectionRowCountThreshold) {
          largeSectionList.add(sectionMeta);
        } else {
          smallSectionList.add(sectionMeta);
        }
        totalRowCount += rowCount;
      }
    }
    // E.g. threshold 1000, largeSectionCount 2, rows 1500, 1200 and 300: two large and one small,
    // total 3000; if maxSectionRowCount is 2500 all three are returned, otherwise only the small
    // one if smallSectionCount is at most 1, else none.
    if (largeSectionList.size() >= largeSectionCount && totalRowCount >= maxSectionRowCount) {
      resultSectionList.addAll(largeSectionList);
      resultSectionList.addAll(smallSectionList);
    } else if (smallSectionList.size() >= smallSectionCount) {
      resultSectionList.addAll(smallSectionList);
    }
    return resultSectionList;
  }
}
