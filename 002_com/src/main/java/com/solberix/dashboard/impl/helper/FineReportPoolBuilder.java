/*
 * Collects the seven maps of a FineReportPool through chained setters and assembles them in build.
 * Each setter stores its map and returns the builder, so the last value set for a part wins, and
 * setting null returns that part to empty. build swaps every null part for a new empty HashMap.
 * The builder can be built more than once, and pools built from it share any maps that were set.
 */
package com.solberix.dashboard.impl.helper;

import com.solberix.dashboard.api.bean.report.FineReportPool;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds a FineReportPool one part at a time; parts not set are empty maps.
 */
public class FineReportPoolBuilder {

    /**
     * Each field stays null until its setter is called.
     */
    private Map<String, Object> confPool;
    private Map<String, Object> systemPool;
    private Map<String, Object> userInfoPool;
    private Map<String, Object> transferPool;
    private Map<String, Object> dataPool;
    private Map<String, Object> authPool;
    private Map<String, Object> parameterPool;

    public FineReportPoolBuilder setConfPool(Map<String, Object> confPool) {
        this.confPool = confPool;
        return this;
    }

    public FineReportPoolBuilder setSystemPool(Map<String, Object> systemPool) {
        this.systemPool = systemPool;
        return this;
    }

    public FineReportPoolBuilder setUserInfoPool(Map<String, Object> userInfoPool) {
        this.userInfoPool = userInfoPool;
        return this;
    }

    public FineReportPoolBuilder setTransferPool(Map<String, Object> transferPool) {
        this.transferPool = transferPool;
        return this;
    }

    public FineReportPoolBuilder setDataPool(Map<String, Object> dataPool) {
        this.dataPool = dataPool;
        return this;
    }

    public FineReportPoolBuilder setAuthPool(Map<String, Object> authPool) {
        this.authPool = authPool;
        return this;
    }

    public FineReportPoolBuilder setParameterPool(Map<String, Object> parameterPool) {
        this.parameterPool = parameterPool;
        return this;
    }

    /**
     * The pool holds the maps given, not copies, so later changes to the pool's maps reach them.
     */
    public FineReportPool build() {
        // Every part is set, so the pool never holds a null map for any of them.
        FineReportPool pool = new FineReportPool();
        pool.setConfPool(orEmpty(confPool));
        pool.setSystemPool(orEmpty(systemPool));
        pool.setUserInfoPool(orEmpty(userInfoPool));
        pool.setTransferPool(orEmpty(transferPool));
        pool.setDataPool(orEmpty(dataPool));
        pool.setAuthPool(orEmpty(authPool));
        pool.setParameterPool(orEmpty(parameterPool));
        return pool;
    }

    private static Map<String, Object> orEmpty(Map<String, Object> map) {
        // A new map per null part, so two empty parts, or two pools from this builder, never share
        // an empty map.
        return map == null ? new HashMap<String, Object>() : map;
    }
}
