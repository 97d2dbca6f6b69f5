/*
 * Update config for analysis tables that adds bulk removal of relations and batch syncing of entry
 * and field info pairs, each call returning a boolean result.
 */
package com.solberix.update.core.api.config;

import com.solberix.base.tuple.Pair;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.fieldinfo.FieldInfo;
import com.solberix.spider.common.api.structure.relation.Relation;

import java.util.List;

public interface AnalysisConfig extends UpdateConfig {

    boolean removeRelations(List<Relation> analyticsRelationsSet);

    boolean batchSyncEntryInfoAndField(List<Pair<EntryInfo, FieldInfo>> list);
}
