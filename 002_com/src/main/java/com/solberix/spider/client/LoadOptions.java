/*
 * Options for a full load: an optional partition layout, whether to load into a dummy target, and
 * the async settings. Instances are made only through the package-private Builder, and they expose
 * no setters. The partition list is stored by reference, so later changes to the caller's list
 * show through getPartitionInfoList.
 */
package com.solberix.spider.client;

import java.util.List;

/**
 * 抽取选项
 */
public final class LoadOptions {

    private List<PartitionInfo> partitionInfoList;
    private boolean isLoadToDummy;
    private AsynOptions asynOptions;

    private LoadOptions(List<PartitionInfo> partitionInfoList,
                        boolean isLoadToDummy,
                        AsynOptions asynOptions) {
        this.partitionInfoList = partitionInfoList;
        this.isLoadToDummy = isLoadToDummy;
        this.asynOptions = asynOptions;
    }

    public List<PartitionInfo> getPartitionInfoList() {
        return partitionInfoList;
    }

    public boolean isLoadToDummy() {
        return isLoadToDummy;
    }

    public AsynOptions getAsynOptions() {
        return asynOptions;
    }

    static final class Builder {

        private List<PartitionInfo> partitionInfoList;
        private boolean isLoadToDummy;
        private AsynOptions asynOptions;

        Builder setPartitionInfoList(List<PartitionInfo> partitionInfoList) {
            this.partitionInfoList = partitionInfoList;
            return this;
        }

        Builder setIsLoadToDummy(boolean isLoadToDummy) {
            this.isLoadToDummy = isLoadToDummy;
            return this;
        }

        Builder setAsynOptions(AsynOptions asynOptions) {
            this.asynOptions = asynOptions;
            return this;
        }

        /**
         * Any field never set keeps its default: a null list, a false flag and null async options.
         */
        LoadOptions build() {
            return new LoadOptions(partitionInfoList, isLoadToDummy, asynOptions);
        }
    }
}
