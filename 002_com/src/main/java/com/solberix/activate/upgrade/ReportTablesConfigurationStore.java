/*
 * Keeps a persisted map from report id to its list of table names under the "ReportTablesConfig"
 * namespace, converting between ReportTablesIndex and the stored SerializeReportTablesIndex form.
 * Reads go straight to the static holder map. Writes (save, remove, clear) run inside
 * Configurations.update with a Worker whose targets name this class, and the update's boolean
 * result is returned to the caller. Single-item overloads wrap their argument in a one-element
 * list and delegate to the list versions.
 */
package com.solberix.activate.upgrade;

import com.fr.config.ConfigContext;
import com.fr.config.Configuration;
import com.fr.config.holder.factory.Holders;
import com.fr.config.holder.impl.ObjectMapConf;
import com.fr.decision.solberix.data.report.ReportTablesIndex;
import com.fr.transaction.Configurations;
import com.fr.transaction.Worker;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

@Deprecated
public class ReportTablesConfigurationStore extends Configuration {
    private static final String NAME_SPACE = "ReportTablesConfig";
    /**
     * Filled lazily by getInstance from ConfigContext; volatile so a reference assigned by one
     * thread is seen by others.
     */
    private static volatile ReportTablesConfigurationStore config = null;
    /**
     * Static, so every instance shares one map; keys are report ids and values are the serialized
     * entries.
     */
    private static ObjectMapConf<Map<String, SerializeReportTablesIndex>> holder = Holders.objMap(new HashMap(),
            String.class, SerializeReportTablesIndex.class);

    public static ReportTablesConfigurationStore getInstance() {
        if (null == config) {
            config = ConfigContext.getConfigInstance(ReportTablesConfigurationStore.class);
        }
        return config;
    }

    /**
     * Returns a new ReportTablesIndex built from the stored entry; its table list is a fresh copy,
     * so editing it does not change the stored entry.
     */
    public ReportTablesIndex getByReportId(String reportId) {
        SerializeReportTablesIndex serializeReportTablesIndex = (SerializeReportTablesIndex) holder.get(reportId);
        return serializeReportTablesIndex.convert2ReportTablesIndex();
    }

    public boolean containIndex(String reportId) {
        return holder.containsKey(reportId);
    }

    public boolean saveOrUpdate(String reportId, List<String> tables) {
        // Because entries are keyed by report id, saving an id that already exists replaces its
        // table list instead of adding a second entry.
        return saveOrUpdate(new ReportTablesIndex(reportId, tables));
    }

    public boolean saveOrUpdate(ReportTablesIndex index) {
        return saveOrUpdate(Arrays.asList(index));
    }

    /**
     * Builds a new HashMap and converts every stored entry, so callers get copies rather than the
     * holder's own objects.
     */
    public Map<String, ReportTablesIndex> getAllReportTablesIndex() {
        Map<String, SerializeReportTablesIndex> serializeReportTablesMap = holder.get();
        Map<String, ReportTablesIndex> ret = new HashMap<>();
        Set<String> keys = serializeReportTablesMap.keySet();
        for (String key : keys) {
            SerializeReportTablesIndex tablesIndex = serializeReportTablesMap.get(key);
            ret.put(key, tablesIndex.convert2ReportTablesIndex());
        }
        return ret;
    }

    public boolean removeAll() {
        // Clears every entry in one configuration transaction.
        return Configurations.update(new Worker() {
            @Override
            public void run() {
                holder.clear();
            }

            @Override
            @SuppressWarnings("unchecked")
            public Class<? extends Configuration>[] targets() {
                return new Class[]{ReportTablesConfigurationStore.class};
            }
        });
    }

    /**
     * Null entries are skipped. Each put is keyed by getReportId, so a later index with the same
     * id overwrites an earlier one: [A(r1), null, B(r1)] leaves r1 mapped to B.
     */
    private boolean saveOrUpdate(final List<ReportTablesIndex> indexList) {
        return Configurations.update(new Worker() {
            @Override
            public void run() {
                // Locks the shared holder so that concurrent saves and removes on the map do not
                // interleave.
                synchronized (holder) {
                    indexList.stream().filter(Objects::nonNull)
                            .forEach(index -> holder.put(index.getReportId(), new SerializeReportTablesIndex(index)));
                }
            }

            @Override
            @SuppressWarnings("unchecked")
            public Class<? extends Configuration>[] targets() {
                return new Class[]{ReportTablesConfigurationStore.class};
            }
        });
    }

    public boolean remove(String reportId) {
        return remove(Arrays.asList(reportId));
    }

    public boolean remove(final List<String> ids) {
        return Configurations.update(new Worker() {
            @Override
            public void run() {
                synchronized (holder) {
                    // Ids not in the map are skipped, so an empty or unknown id list changes
                    // nothing.
                    ids.stream().filter(id -> holder.containsKey(id)).forEach(id -> holder.remove(id));
                }
            }

            @Override
            @SuppressWarnings("unchecked")
            public Class<? extends Configuration>[] targets() {
                return new Class[]{ReportTablesConfigurationStore.class};
            }
        });
    }

    @Override
    public String getNameSpace() {
        return NAME_SPACE;
    }
}
