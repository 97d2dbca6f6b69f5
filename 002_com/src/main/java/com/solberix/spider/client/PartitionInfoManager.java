/*
 * Loads partition layouts from partition.json in the user config directory, once, when the class
 * initializes, and serves them by key. The file maps "package.entry" strings to lists of
 * PartitionInfo. A missing file or a parse failure leaves an empty map, so lookups then return
 * null instead of failing. The map is never reloaded after initialization.
 */
package com.solberix.spider.client;

import com.solberix.utils.PathUtils;
import com.fr.log.FineLoggerFactory;
import com.fr.third.fasterxml.jackson.core.type.TypeReference;
import com.fr.third.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 分区配置管理类
 * 从用户配置目录读取分区配置，以 包名.条目名 作为key
 */
public class PartitionInfoManager {
    private static final String PARTITION_CONF_FILE_NAME = "partition.json";
    private static Map<String, List<PartitionInfo>> partitionInfoMap;

    static {
        try {
            String partitionConfPath = PathUtils.getUserConfPath(PARTITION_CONF_FILE_NAME);
            FineLoggerFactory.getLogger().debug("Trying to read partition config: {}", partitionConfPath);
            File file = new File(partitionConfPath);
            if (file.isFile()) {
                ObjectMapper objectMapper = new ObjectMapper();
                partitionInfoMap = objectMapper.readValue(file, new TypeReference<Map<String, List<PartitionInfo>>>() {
                });
            }
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error("Parse partition configuration failed", e);
        }
        if (null == partitionInfoMap) {
            partitionInfoMap = new HashMap<>();
        }
    }

    public static List<PartitionInfo> getPartitionInfoList(String packageName, String entryInfoName) {
        // For packageName "sales" and entryInfoName "orders", the key is "sales.orders"; an absent
        // key returns null.
        return partitionInfoMap.get(packageName + "." + entryInfoName);
    }
}
