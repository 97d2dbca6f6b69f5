/*
 * Builds a map from partition key to PartitionMeta by reading every file whose name starts with
 * "partition-map" in a table's satellite directory. Each file is a stream of objects read until
 * readObject returns null: partition records, section records, section location records, and mark
 * records. Sections are grouped per partition key across all files. Marks are applied only after
 * all files are read, so a mark may appear before its section. An optional section filter reshapes
 * each partition's section list, and an optional partition filter then decides which partitions
 * are kept.
 */
package com.solberix.spider.common.helper;

import com.solberix.exception.handler.EngineExceptionHandlerManager;
import com.solberix.io.Input;
import com.solberix.spider.alluxioskew.SectionLocationInfo;
import com.solberix.spider.db.DB;
import com.solberix.spider.db.partition.PartitionMeta;
import com.solberix.spider.db.platform.PathManager;
import com.solberix.spider.db.platform.Platform;
import com.solberix.spider.db.section.SectionInfo;
import com.solberix.spider.db.section.SectionMarkInfo;
import com.solberix.spider.db.section.SectionMeta;
import com.solberix.spider.db.table.partition.PartitionInfo;
import com.solberix.spider.io.OutputHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class PartitionMapHelper {

    public static Map<String, PartitionMeta> loadPartitionMap(DB db, String tablePath, String satelliteName
    ) {
        // Overloads without filters pass null for both, so every section and partition is kept.
        return loadPartitionMap(db, tablePath, satelliteName, null, null);
    }

    public static Map<String, PartitionMeta> loadPartitionMap(List<String> mapNames, String satellitePath, Platform platform
    ) {
        return loadPartitionMap(mapNames, satellitePath, platform, null, null);
    }

    public static Map<String, PartitionMeta> loadPartitionMap(DB db, String tablePath, String satelliteName, Function<List<SectionMeta>, List<SectionMeta>> sectionFilter, Predicate<PartitionMeta> partitionFilter
    ) {
        // The satellite directory is the DB path, table path and satellite name joined; files are
        // then processed in the order listChildren returns them, which matters because later
        // records update earlier ones.
        String satellitePath = db.getPlatform().getPathManager().join(db.getDBPath(), tablePath, satelliteName);
        List<String> list = new ArrayList<>(db.getPlatform().getFileSystem().listChildren(satellitePath));
        return loadPartitionMap(
                list.stream().filter(s -> s.startsWith("partition-map"))
                        .collect(Collectors.toList()),
                satellitePath,
                db.getPlatform(),
                sectionFilter,
                partitionFilter
        );
    }

    public static Map<String, PartitionMeta> loadPartitionMap(List<String> mapNames, String satellitePath, Platform platform, Function<List<SectionMeta>, List<SectionMeta>> sectionFilter, Predicate<PartitionMeta> partitionFilter
    ) {

        PathManager pathManager = platform.getPathManager();
        // Partitions are kept in reading order; a key read twice is listed twice, and the later
        // PartitionMeta replaces the earlier one in the result.
        List<PartitionInfo> partitionInfoList = new LinkedList<PartitionInfo>();
        Map<String, Map<String, SectionMeta>> sectionMap = new HashMap<String, Map<String, SectionMeta>>();
        List<SectionMarkInfo> markInfoList = new ArrayList<SectionMarkInfo>();

        // These cache the section map of the most recently seen partition and persist across
        // files, so consecutive section records for one partition skip the map lookup.
        Map<String, SectionMeta> lastSectionMap = null;
        String lastPartitionKey = null;
        for (String mapName : mapNames) {
            String path = platform.getPathManager().join(satellitePath, mapName);
            // Each stream is closed by try-with-resources; an IOException from any file is
            // converted by the engine handler and thrown, aborting the whole load.
            try (Input input = platform.getStreamInput(path)) {
                Object readObject;
                while ((readObject = OutputHelper.readObject(input)) != null) {
                    if (readObject instanceof PartitionInfo) {
                        PartitionInfo partitionInfo = (PartitionInfo) readObject;
                        partitionInfoList.add(partitionInfo);
                        lastPartitionKey = partitionInfo.getKey();
                        // A partition record makes its key current and guarantees a section map
                        // exists for it, which the result-building loop relies on.
                        lastSectionMap = sectionMap.computeIfAbsent(lastPartitionKey, (v) -> new HashMap<String, SectionMeta>());
                    } else if (readObject instanceof SectionInfo) {
                        SectionInfo sectionInfo = (SectionInfo) readObject;
                        SectionMeta sectionMeta = new SectionMeta(sectionInfo);
                        // A section whose key differs from the current one switches the cache,
                        // creating a map if needed, so section records may come before their
                        // partition record.
                        if (!sectionInfo.getPartitionKey().equals(lastPartitionKey)) {
                            lastPartitionKey = sectionInfo.getPartitionKey();
                            lastSectionMap = sectionMap.computeIfAbsent(lastPartitionKey, (k) -> new HashMap<String, SectionMeta>());
                        }
                        // A repeated section name keeps its existing SectionMeta, including any
                        // location already attached, and only its SectionInfo is replaced by the
                        // newer record.
                        if (lastSectionMap.get(sectionInfo.getSectionName()) != null) {
                            lastSectionMap.get(sectionInfo.getSectionName()).setSectionInfo(sectionInfo);
                        } else {
                            lastSectionMap.put(sectionInfo.getSectionName(), sectionMeta);
                        }
                    } else if (readObject instanceof SectionLocationInfo) {
                        SectionLocationInfo sectionLocationInfo = (SectionLocationInfo) readObject;
                        String sectionName = sectionLocationInfo.getSectionName();
                        // Location records attach to the same-named section of the current
                        // partition; one read before any partition or section record is ignored.
                        if (lastSectionMap != null) {
                            SectionMeta sectionMeta = lastSectionMap.get(sectionName);
                            if (sectionMeta == null) {
                                sectionMeta = new SectionMeta(null);
                            }
                            sectionMeta.setUpdatedSectionLocationInfo(sectionLocationInfo);
                        }
                    } else {
                        // Every object that is not one of the three types above is cast to
                        // SectionMarkInfo, so any other type in a file raises ClassCastException.
                        SectionMarkInfo sectionMarkInfo = (SectionMarkInfo) readObject;
                        markInfoList.add(sectionMarkInfo);
                    }
                }

            } catch (IOException e) {
                throw EngineExceptionHandlerManager.INSTANCE.handle(e);
            }
        }

        // A mark whose partition or section was never read is ignored; otherwise it is set on that
        // section's meta.
        for (SectionMarkInfo markInfo : markInfoList) {
            Map<String, SectionMeta> tempMap = sectionMap.get(markInfo.getPartitionKey());
            if (tempMap != null) {
                SectionMeta sectionMeta = tempMap.get(markInfo.getSectionName());
                if (sectionMeta != null) {
                    sectionMeta.setSectionMarkInfo(markInfo);
                }

            }
        }

        Map<String, PartitionMeta> result = new HashMap<String, PartitionMeta>();
        for (PartitionInfo partitionInfo : partitionInfoList) {
            // The sections are copied into a new list, so the filter can change or replace it
            // without touching the shared map; the filter's return value becomes the partition's
            // section list.
            List<SectionMeta> sectionMetaList = new LinkedList<SectionMeta>(sectionMap.get(partitionInfo.getKey()).values());
            if (sectionFilter != null) {
                sectionMetaList = sectionFilter.apply(sectionMetaList);
            }
            PartitionMeta partitionMeta = new PartitionMeta(
                    partitionInfo,
                    sectionMetaList,
                    pathManager.getPartitionPath(satellitePath, partitionInfo.getName())
            );
            // The partition filter sees the meta after section filtering, so a predicate on
            // section count, for example, counts only the sections that remain.
            if (partitionFilter != null && !partitionFilter.test(partitionMeta)) {
                continue;
            }
            result.put(partitionInfo.getKey(), partitionMeta);
        }
        return result;
    }
}
