/*
 * Gives each table a monitor that reports data file changes and deletions to
 * DataFileMonitorProvider plugins. getMonitor reads the plugin list, ordered by API level, and
 * returns a DefaultMonitor when any plugin exists; otherwise it returns a VoidMonitor that ignores
 * every call. DefaultMonitor turns section and section-mark descriptions into file paths through
 * the path manager. It then offers each path to the plugins in order until one returns true.
 * Plugin and path errors are logged as warnings and do not reach the caller, except in
 * registerTableInfo.
 */
package com.solberix.fun.extension;

import com.solberix.fun.DataFileMonitorProvider;
import com.solberix.spider.db.DB;
import com.solberix.spider.db.platform.PathManager;
import com.solberix.spider.db.satellite.ReadableSatellite;
import com.solberix.spider.db.section.SectionInfo;
import com.solberix.spider.db.section.SectionMarkInfo;
import com.solberix.spider.db.table.partition.ReadPartition;
import com.solberix.utils.CollectionUtils;
import com.fr.log.FineLoggerFactory;
import com.fr.plugin.ExtraClassManager;
import com.fr.stable.fun.Level;

import java.util.Comparator;
import java.util.List;
import java.util.function.BiFunction;
import java.util.stream.Collectors;

public class DataFileMonitorExtension {

    /**
     * Both an empty plugin list and any Throwable during lookup yield a VoidMonitor, so callers
     * never receive null; the list stays fixed for the life of the returned monitor.
     */
    public static DataFileMonitor getMonitor(DB db, String tableName, String satellitePath) {
        try {
            List<DataFileMonitorProvider> pluginList = getExtra();
            if (CollectionUtils.isNotEmpty(pluginList)) {
                return new DefaultMonitor(tableName, satellitePath, db, pluginList);
            }
        } catch (Throwable t) {
            FineLoggerFactory.getLogger().warn("[DataFileMonitor] Plugin error: failed to find plugins.", t);
        }
        return new VoidMonitor();
    }


    /**
     * Plugins with a higher currentAPILevel come first, so they get the first chance to handle
     * each path.
     */
    private static List<DataFileMonitorProvider> getExtra() {
        return ExtraClassManager.getInstance().getArray(DataFileMonitorProvider.XML_TAG)
                .stream()
                .map(p -> (DataFileMonitorProvider) p)
                .sorted(Comparator.comparingInt(Level::currentAPILevel).reversed())
                .collect(Collectors.toList());
    }

    private static class DefaultMonitor implements DataFileMonitor {
        private final String tableName;
        private final String satellitePath;
        private final PathManager pathManager;
        private final List<DataFileMonitorProvider> pluginList;
        private final DB db;
        /**
         * Super satellite of tableName, read on the first SectionMarkInfo call and reused by later
         * calls on this monitor.
         */
        private ReadableSatellite satellite;

        public DefaultMonitor(String tableName, String satellitePath, DB db, List<DataFileMonitorProvider> pluginList) {
            this.tableName = tableName;
            this.satellitePath = satellitePath;
            this.pathManager = db.getPlatform().getPathManager();
            this.pluginList = pluginList;
            this.db = db;
        }

        @Override
        public void registerModified(SectionInfo sectionInfo) {
            try {
                // The section path is nested under the partition path, which is nested under the
                // satelliteath given at construction.
                String partitionPath = pathManager.getPartitionPath(satellitePath, sectionInfo.getPartitionName());
                String path = pathManager.getSectionPath(partitionPath, sectionInfo.getSectionName());
                registerModified(path);
            } catch (Throwable t) {
                FineLoggerFactory.getLogger().warn("[DataFileMonitor] Plugin error: section data change:" + sectionInfo, t);
            }
        }

        @Override
        public void registerModified(SectionMarkInfo sectionMarkInfo) {
            try {
                if (satellite == null) {
                    satellite = db.readTable(tableName).getSuperSatellite();
                }
                // Unlike the SectionInfo overload, the partition path comes from the read
                // partition found by the mark's partition key, not from satellitePath.
                ReadPartition readPartition = satellite.getReadPartition(sectionMarkInfo.getPartitionKey());
                String sectionPath = pathManager.getSectionPath(readPartition.getPartitionPath(), sectionMarkInfo.getSectionName());
                registerModified(sectionPath);
            } catch (Throwable t) {
                FineLoggerFactory.getLogger().warn("[DataFileMonitor] Plugin error: section mark change:" + sectionMarkInfo, t);
            }
        }

        // stops at the first plugin that handles the value
        private <T> void registerFor(BiFunction<DataFileMonitorProvider, T, Boolean> function, T value) {
            try {
                for (DataFileMonitorProvider provider : pluginList) {
                    // A plugin that throws is logged and skipped, and the loop moves on to the
                    // next plugin, just as it does for a false result.
                    try {
                        if (function.apply(provider, value)) {
                            return;
                        }
                    } catch (Throwable t) {
                        FineLoggerFactory.getLogger().warn(t, "[DataFileMonitor] One plugin error: plugin: {}, value: {}", provider, value);
                    }
                }
            } catch (Throwable t) {
                // Catches failures from iterating the list itself, outside any single plugin call.
                FineLoggerFactory.getLogger().warn("[DataFileMonitor] Plugin error: file change register failed.", t);
            }
        }

        @Override
        public void registerModified(String filePath) {
            FineLoggerFactory.getLogger().info("[DataFileMonitor] Monitoring file modification: {}", filePath);
            registerFor((plugin, value) -> plugin.onChanged(tableName, value), filePath);
        }

        @Override
        public void registerDeleted(String filePath) {
            FineLoggerFactory.getLogger().info("[DataFileMonitor] Monitoring files deletion: {}", filePath);
            registerFor((plugin, value) -> plugin.onDeleted(tableName, value), filePath);
        }

        @Override
        public void registerTableInfo() {
            // There is no try block here, so a failure while building the table or table info path
            // reaches the caller; only the plugin calls are guarded, inside registerFor.
            String tablePath = pathManager.getTablePath(db.getDBPath(), tableName);
            registerModified(pathManager.getTableInfoPath(tablePath));
        }
    }

    /**
     * Used when no plugin is registered or the lookup failed; every method does nothing.
     */
    private static class VoidMonitor implements DataFileMonitor {

        @Override
        public void registerModified(SectionInfo sectionInfo) {
        }

        @Override
        public void registerModified(SectionMarkInfo sectionMarkInfo) {
        }

        @Override
        public void registerModified(String path) {
        }

        @Override
        public void registerDeleted(String path) {
        }

        @Override
        public void registerTableInfo() {
        }
    }

    /**
     * Instances come from getMonitor; the string methods take a file path directly, and the others
     * derive the path from section data.
     */
    public interface DataFileMonitor {

        void registerModified(SectionInfo sectionInfo);

        void registerModified(SectionMarkInfo sectionMarkInfo);

        void registerModified(String path);

        void registerDeleted(String path);

        void registerTableInfo();
    }
}
