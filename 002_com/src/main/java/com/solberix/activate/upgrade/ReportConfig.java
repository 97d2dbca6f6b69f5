/*
 * Stores the deprecated report indexes as a persisted configuration: a map from id to serialized
 * report, plus a version number. Reads turn the stored entries back into ReportIndex objects. The
 * add, update, remove and version methods change stored data inside Configurations.update, using a
 * Worker that targets this class. saveOrUpdate stamps each index with the current time before
 * storing it, and update() narrows its input to ids already present, so it never inserts.
 */
package com.solberix.activate.upgrade;

import com.fr.config.ConfigContext;
import com.fr.config.Configuration;
import com.fr.config.Identifier;
import com.fr.config.holder.Conf;
import com.fr.config.holder.factory.Holders;
import com.fr.config.holder.impl.ObjectMapConf;
import com.fr.decision.solberix.data.report.ReportIndex;
import com.fr.transaction.Configurations;
import com.fr.transaction.Worker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

/**
 * 旧版 reportIndex 的配置存储
 */
@Deprecated
public class ReportConfig extends Configuration {
    private static final String NAME_SPACE = "ReportConfig";
    private static final int FIRST_VERSION = 1;
    private static final int PUBLIC_LINK_VERSION = 2;
    /**
     * Instance obtained from ConfigContext by getInstance() on first use and reused on later
     * calls.
     */
    private static volatile ReportConfig config = null;
    @Identifier("version")
    private Conf<Integer> version = Holders.simple(FIRST_VERSION);
    /**
     * Map from report id to its serialized form; every read and write of report entries below goes
     * through this holder.
     */
    private ObjectMapConf<Map<String, SerializeReport>> holder = Holders.objMap(new HashMap<>(), String.class, SerializeReport.class);

    public static ReportConfig getInstance() {
        if (config == null) {

            config = ConfigContext.getConfigInstance(ReportConfig.class);
        }
        return config;
    }

    /**
     * 保存或更新
     */
    private boolean saveOrUpdate(List<ReportIndex> indexList) {
        // The worker body runs inside Configurations.update, and the boolean that call returns is
        // what add and update pass back to their callers.
        return Configurations.update(new Worker() {
            @Override
            public void run() {
                // Writers lock the holder object, so concurrent saves and removals do not
                // interleave; plain reads do not take this lock.
                synchronized (holder) {
                    indexList.stream()
                            .filter(Objects::nonNull)
                            .forEach(index -> {
                                    index.setLastUpdateTime(System.currentTimeMillis());
                                    // A put on an existing id replaces that entry, which is how
                                    // this one method both saves and updates.
                                    holder.put(index.getId(), new SerializeReport(index));
                            });
                }
            }

            @Override
            public Class<? extends Configuration>[] targets() {
                return new Class[]{
                        ReportConfig.class
                };
            }
        });
    }

    public boolean containIndex(String reportId) {
        return holder.containsKey(reportId);
    }

    private int getVersion() {
        return version.get();
    }

    private void setVersion(int v) {
        Configurations.update(new Worker() {
            @Override
            public void run() {
                version.set(v);
            }

            @Override
            public Class<? extends Configuration>[] targets() {
                return new Class[]{
                        ReportConfig.class
                };
            }

        });
    }

    /**
     * Converts every stored entry on each call; an empty store gives an empty list.
     */
    public List<ReportIndex> getAll() {
        List<ReportIndex> indexList = new ArrayList<>();
        Map<String, SerializeReport> reportMap = holder.get();
        for (SerializeReport value : reportMap.values()) {
            indexList.add(value.convert2ReportIndex());
        }
        return indexList;
    }

    /**
     * Returns null for an unknown id, and FineReportIndexDao relies on that null to end its parent
     * walk.
     */
    public ReportIndex getById(String id) {
        Map<String, SerializeReport> reportMap = holder.get();
        SerializeReport serializeReport = reportMap.get(id);
        if (null != serializeReport) {
            return serializeReport.convert2ReportIndex();
        }
        return null;
    }

    public boolean remove(List<String> ids) {
        return Configurations.update(new Worker() {
            @Override
            public void run() {
                synchronized (holder) {
                    // Ids that are not present are skipped, so removing an unknown id raises no
                    // error.
                    ids.stream().filter(id -> holder.containsKey(id)).forEach(id -> holder.remove(id));
                }
            }

            @Override
            public Class<? extends Configuration>[] targets() {
                return new Class[]{
                        ReportConfig.class
                };
            }
        });

    }

    public boolean removeAll() {
        return Configurations.update(new Worker() {
            @Override
            public void run() {
                holder.clear();
            }

            @Override
            public Class<? extends Configuration>[] targets() {
                return new Class[]{
                        ReportConfig.class
                };
            }
        });
    }

    public boolean add(List<ReportIndex> indexList) {
        return saveOrUpdate(indexList);
    }

    public boolean update(List<ReportIndex> indexList) {
        // Example: given indexes with ids a and x where only a is stored, a is re-saved and x is
        // ignored rather than added.
        return saveOrUpdate(indexList.stream().filter(id -> holder.containsKey(id.getId())).collect(Collectors.toList()));
    }

    @Override
    public String getNameSpace() {
        return NAME_SPACE;
    }

    public ObjectMapConf<Map<String, SerializeReport>> getHolder() {
        return holder;
    }

    public void setHolder(ObjectMapConf<Map<String, SerializeReport>> holder) {
        this.holder = holder;
    }

}
