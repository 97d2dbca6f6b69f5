/*
 * Base for choosing which partitions and sections take part in a merge. analyze picks an analyzer
 * from config and returns the partitions that PartitionMapHelper.loadPartitionMap builds, given
 * the subclass's section and partition filters as callbacks.
 */
package com.solberix.spider.db.merge.policy;

import com.solberix.config.ClientConfig;
import com.solberix.config.ClientPropertyKey;
import com.solberix.spider.common.helper.PartitionMapHelper;
import com.solberix.spider.db.DB;
import com.solberix.spider.db.partition.PartitionMeta;
import com.solberix.spider.db.satellite.ReadableSatellite;
import com.solberix.spider.db.section.SectionMeta;
import com.solberix.spider.db.table.policy.PartitionPolicy;

import java.util.Collection;
import java.util.List;

public abstract class SectionMergeAnalyzer {

  /**
   * Read once at class load; any value other than "simple", including a missing one since
   * String.equals(null) is false, selects the grouping analyzer.
   */
  private static final boolean isGroupingPolicy = !"simple".equals(
          ClientConfig.INSTANCE.get(ClientPropertyKey.SECTION_MERGE_POLICY));

  protected DB db;
  protected String tableName;
  protected String satelliteName;
  protected ReadableSatellite satellite;
  protected PartitionPolicy partitionPolicy;

  /**
   * Loads the satellite and its partition policy once, so the filters can use them on every call.
   */
  SectionMergeAnalyzer(DB db, String tableName, String satelliteName) {
    this.db = db;
    this.tableName = tableName;
    this.satelliteName = satelliteName;
    this.satellite = db.readTable(tableName).getSatellite(satelliteName);
    this.partitionPolicy = satellite.getSatelliteMeta().getPartitionPolicy();
  }

  public static Collection<PartitionMeta> analyze(DB db, String tableName, String satelliteName) {
    SectionMergeAnalyzer sectionMergeAnalyzer = isGroupingPolicy ? new GroupingSectionMergeAnalyzer(db, tableName, satelliteName) :
            new SimpleSectionMergeAnalyzer(db, tableName, satelliteName);
    return sectionMergeAnalyzer.doAnalyze(db, tableName, satelliteName);
  }

  protected abstract boolean partitionFilter(PartitionMeta partitionMeta);

  protected abstract List<SectionMeta> sectionFilter(List<SectionMeta> sectionMetaList);

  private Collection<PartitionMeta> doAnalyze(DB db, String tableName, String satelliteName) {
    // The result is the values of the loaded partition map, keyed as the helper builds it.
    return PartitionMapHelper.loadPartitionMap(db, tableName, satelliteName,
            this::sectionFilter,
            this::partitionFilter).values();
  }
}
