/*
 * Holds three process-wide StoreFactory instances in static fields, starting from the default
 * common, analysis and snapshot factories. The register methods swap one in, and clear empties all
 * three.
 */
package com.solberix.spider.conf.internalimp.config.store;

public class StoreFactoryManager {
    private static StoreFactory commonStoreFactory = new DefaultCommonStoreFactory();
    private static StoreFactory analysisStoreFactory = new DefaultAnalysisStoreFactory();
    private static StoreFactory snapshotStoreFactory = new DefaultSnapshotStoreFactory();


    public static StoreFactory getCommonStoreFactory() {
        return commonStoreFactory;
    }

    public static StoreFactory getAnalysisStoreFactory() {
        return analysisStoreFactory;
    }

    public static StoreFactory getSnapshotStoreFactory() {
        return snapshotStoreFactory;
    }

    /**
     * Replaces the factory for all later getter calls; stores already obtained from the old
     * factory stay with the callers that hold them.
     */
    public static void registerCommon(StoreFactory newCommonStoreFactory) {
        commonStoreFactory = newCommonStoreFactory;
    }

    public static void registerAnalysis(StoreFactory newAnalysisStoreFactory) {
        analysisStoreFactory = newAnalysisStoreFactory;
    }

    public static void registerSnapshot(StoreFactory newSnapshotStoreFactory) {
        snapshotStoreFactory = newSnapshotStoreFactory;
    }

    /**
     * After this, every getter returns null until the matching register method is called again.
     */
    public static void clear() {
        commonStoreFactory = null;
        analysisStoreFactory = null;
        snapshotStoreFactory = null;
    }

}
