/*
 * Moves select-field maps in analysis entry configurations from their old fields into their
 * current fields, as an upgrade step. `upgrade` runs the same pass over four entry stores in a
 * fixed order. For each union or join operator with a non-empty old map, the map is copied into
 * the current field and the old map is reset to an empty map. Only configurations that changed are
 * converted to an entry info and back, then stored under their entry id. Progress is logged every
 * `logCount` configurations and at the start and end of each store.
 */
package com.solberix.activate.engine.upgrade.config.handler;

import com.solberix.activate.engine.upgrade.config.UpgradeHandler;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.AnalysisEntryInfoConf;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.join.JoinBeanConf;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.join.JoinBeanValueTableConf;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.union.UnionBeanConf;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.union.UnionBeanValueConf;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.union.UnionBeanValueTableConf;
import com.solberix.spider.conf.internalimp.config.entryinfo.EntryInfoWrapper;
import com.solberix.spider.conf.internalimp.config.store.entryinfo.conf.AbstractEntryConfStore;
import com.solberix.spider.conf.internalimp.config.store.entryinfo.conf.DefaultEntryConfStore;
import com.solberix.spider.conf.internalimp.config.store.entryinfo.conf.DirectDashBoardEntryConfStore;
import com.solberix.spider.conf.internalimp.config.store.entryinfo.conf.DirectEntryConfStore;
import com.solberix.spider.conf.internalimp.config.store.entryinfo.conf.DirectSnapshotEntryConfStore;
import com.solberix.spider.conf.internalimp.config.store.entryinfo.conf.EntryInfoConfUtils;
import com.solberix.spider.conf.structure.config.conf.EntryInfoConf;
import com.solberix.spider.conf.structure.config.conf.OperatorBeanConf;
import com.solberix.spider.constant.Version;
import com.solberix.utils.CollectionUtils;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FieldsMapUpgradeHandler implements UpgradeHandler {

    /**
     * With 250 configurations, progress lines appear after 100 and 200; the remaining 50 are
     * covered only by the store's closing log line.
     */
    private final int logCount = 100;

    @Override
    public boolean isApplicable(Version version) {
        // Runs only for a non-null version for which `V5_1_3_20052902` reports itself as later.
        return null != version && Version.V5_1_3_20052902.isLater(version);
    }

    @Override
    public void upgrade() throws Exception {
        upgradeEntryInfo(DefaultEntryConfStore.getInstance());
        upgradeEntryInfo(DirectDashBoardEntryConfStore.getInstance());
        upgradeEntryInfo(DirectEntryConfStore.getInstance());
        upgradeEntryInfo(DirectSnapshotEntryConfStore.getInstance());
    }

    private void upgradeEntryInfo(AbstractEntryConfStore store) {
      Collection<EntryInfoConf> entryInfoConfs =  store.getAllConf().values();
      // The loop walks this separate list, so `putConf` calls inside it do not alter the
      // collection being iterated.
      List<EntryInfoConf> newConfs = new ArrayList<>(entryInfoConfs);
      int count = 0;
      int total = newConfs.size();
      FineLoggerFactory.getLogger().error("[Upgrade progress] upgrade {} started, four stores in total", store.getNameSpace());
      Iterator<EntryInfoConf> iterator = newConfs.iterator();
      while(iterator.hasNext()) {
          EntryInfoConf value = iterator.next();
          boolean isModified = false;
          if (value instanceof AnalysisEntryInfoConf) {
              AnalysisEntryInfoConf analysisEntryInfoConf = (AnalysisEntryInfoConf) value;
              for (OperatorBeanConf operatorBeanConf : analysisEntryInfoConf.getBeanList()) {
                  if(operatorBeanConf instanceof  UnionBeanConf) {
                      UnionBeanConf unionBeanConf = (UnionBeanConf)operatorBeanConf;
                      UnionBeanValueConf conf = unionBeanConf.getValue();
                      // A union bean's old map is copied into its select map only when non-empty;
                      // otherwise the current select map is left as it was.
                      if (CollectionUtils.isNotEmptyMap(conf.getOldSelectFieldMap())) {
                          Map<String, String> newMap = new HashMap<>(conf.getOldSelectFieldMap());
                          conf.setSelectFieldMap(newMap);
                          conf.setOldSelectFieldMap(new HashMap<>());
                          isModified = true;
                      }
                      // Each union source table is migrated the same way, moving its old map into
                      // its fields map.
                      for (UnionBeanValueTableConf table : conf.getTables()) {
                          if (CollectionUtils.isNotEmptyMap(table.getOldSelectFieldMap())) {
                              Map<String, String> newMap = new HashMap<>(table.getOldSelectFieldMap());
                              table.setFieldsMap(newMap);
                              table.setOldSelectFieldMap(new HashMap<>());
                              isModified = true;
                          }
                      }
                  }
                  if(operatorBeanConf instanceof JoinBeanConf) {
                      JoinBeanConf joinBeanConf = (JoinBeanConf)operatorBeanConf;
                      // Join beans get the same move for the bean's own map and then for its
                      // single table.
                      if (CollectionUtils.isNotEmptyMap(joinBeanConf.getOldSelectFieldMap())) {
                          Map<String, String> newMap = new HashMap<>(joinBeanConf.getOldSelectFieldMap());
                          joinBeanConf.setSelectFieldMap(newMap);
                          joinBeanConf.setOldSelectFieldMap(new HashMap<>());
                          isModified = true;
                      }
                      JoinBeanValueTableConf table = joinBeanConf.getTable();
                      if (CollectionUtils.isNotEmptyMap(table.getOldSelectFieldMap())) {
                          Map<String, String> newTableMap = new HashMap<>(table.getOldSelectFieldMap());
                          table.setFieldsMap(newTableMap);
                          table.setOldSelectFieldMap(new HashMap<>());
                          isModified = true;
                      }
                  }
              }

          }
          if(isModified) {
              // Converting to an entry info and back rebuilds the configuration in its current
              // form before it overwrites the stored one.
              EntryInfoWrapper entryInfoWrapper = EntryInfoConfUtils.toInfo(value);
              EntryInfoConf toConf = EntryInfoConfUtils.toConf(entryInfoWrapper);
              store.putConf(toConf.getEntryId(), toConf);
          }

          // Every configuration is counted, including unchanged and non-analysis ones, so the
          // count tracks progress against `total`.
          count++;
          if (count % logCount == 0) {
              FineLoggerFactory.getLogger().error("[Upgrade progress] {} finished, {} total", count, total);
          }
      }
        FineLoggerFactory.getLogger().error("[Upgrade progress] upgrade {} finished", store.getNameSpace());
    }
    @Override
    public boolean isRequireBackUp() {
        // No backup is requested; changed maps are copied and the old maps are reset rather than
        // deleted.
        return false;
    }
}
