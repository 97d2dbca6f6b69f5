/*
 * Builds LoadOptions for the common load modes. fullLoad and fastFullLoad differ only in their
 * async settings, default versus fast. The test variants pass a null partition list with default
 * async settings. Each call creates fresh config objects, so no options are shared between loads.
 */
package com.solberix.spider.client;

import java.util.List;

/**
 * 抽取选项工厂类
 */
public class LoadOptionsFactory {

    public static LoadOptions fullLoad(List<PartitionInfo> partitionInfoList, boolean isLoadToDummy) {
        return new LoadOptions.Builder()
                .setPartitionInfoList(partitionInfoList)
                .setIsLoadToDummy(isLoadToDummy)
                .setAsynOptions(defaultAsynOptions())
                .build();
    }

    public static LoadOptions fastFullLoad(List<PartitionInfo> partitionInfoList, boolean isLoadToDummy) {
        return new LoadOptions.Builder()
                .setPartitionInfoList(partitionInfoList)
                .setIsLoadToDummy(isLoadToDummy)
                .setAsynOptions(fastAsynOptions())
                .build();
    }

    /**
     * Equivalent to test(false).
     */
    public static LoadOptions test() {
        return new LoadOptions.Builder()
                .setPartitionInfoList(null)
                .setIsLoadToDummy(false)
                .setAsynOptions(defaultAsynOptions())
                .build();
    }

    public static LoadOptions test(boolean isLoadToDummy) {
        return new LoadOptions.Builder()
                .setPartitionInfoList(null)
                .setIsLoadToDummy(isLoadToDummy)
                .setAsynOptions(defaultAsynOptions())
                .build();
    }

    private static AsynOptions defaultAsynOptions() {
        return new AsynOptionsImpl(new DefaultAsynAppendConfig(), new DefaultAsynCompressConfig());
    }

    /**
     * Pairs the fast append and fast compress configs; their thread and buffer numbers come from
     * the same ClientConfig keys as the default pair.
     */
    private static AsynOptions fastAsynOptions() {
        return new AsynOptionsImpl(new FastAsynAppendConfig(), new FastAsynCompressConfig());
    }
}
