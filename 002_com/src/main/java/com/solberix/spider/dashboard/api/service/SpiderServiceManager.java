/*
 * Enum singleton holding one registered config service; a later registration replaces the earlier
 * one.
 */
package com.solberix.spider.dashboard.api.service;

import com.solberix.utils.data.NullUtils;

public enum SpiderServiceManager {
    INSTANCE;

    private SpiderConfigService configService;

    public void registerTableService(SpiderConfigService tableService) {
        configService = tableService;
    }


    /**
     * Fails with UnsupportedOperationException when nothing has been registered yet.
     */
    public SpiderConfigService getConfigService() {
        if (NullUtils.isNull(configService)) {
            throw new UnsupportedOperationException("SpiderConfigService is not register !");
        }
        return configService;
    }
}
