// Stand-in for the host platform: keeps the modules registered for cloud analysis and their tasks.
package com.fr.analysis.cloud;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class CloudAnalysisManager {

    private static final Set<CloudAnalysisModule> MODULES = ConcurrentHashMap.newKeySet();
    private static final Map<CloudAnalysisModule, List<AnalysisExportTask>> TASKS = new ConcurrentHashMap<CloudAnalysisModule, List<AnalysisExportTask>>();

    public static void registerCloudAnalysisModule(CloudAnalysisModule module) {
        MODULES.add(module);
    }

    public static boolean isRegistered(CloudAnalysisModule module) {
        return MODULES.contains(module);
    }

    public static void registerTask(CloudAnalysisModule module, AnalysisExportTask task) {
        List<AnalysisExportTask> list = TASKS.get(module);
        if (list == null) {
            TASKS.putIfAbsent(module, new CopyOnWriteArrayList<AnalysisExportTask>());
            list = TASKS.get(module);
        }
        list.add(task);
    }

    public static List<AnalysisExportTask> getTasks(CloudAnalysisModule module) {
        List<AnalysisExportTask> list = TASKS.get(module);
        return list == null ? new ArrayList<AnalysisExportTask>() : new ArrayList<AnalysisExportTask>(list);
    }
}
