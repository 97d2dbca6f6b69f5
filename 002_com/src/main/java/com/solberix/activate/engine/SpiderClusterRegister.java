/*
 * Registers the spider cluster pieces with their provider singletons when register() is called: a
 * cluster manager and an engine-node license matcher. The manager forwards the plain service check
 * to BashServiceCheckTool, and forwards the Spark check, with the caller's node list, to
 * SparkServiceCheckTool.
 */
package com.solberix.activate.engine;

import com.solberix.activate.api.SpiderRegister;
import com.solberix.common.impl.license.match.matcher.SpiderEngineNodeLicenseMatcher;
import com.solberix.provider.api.SpiderClusterManager;
import com.solberix.provider.api.SpiderClusterManagerProvider;
import com.solberix.provider.api.license.SpiderEngineNodeLicenseMatcherProvider;
import com.solberix.spider.direct.BashServiceCheckTool;
import com.solberix.spider.direct.SparkServiceCheckTool;

/**
 * 框架注入的module
 */
public class SpiderClusterRegister implements SpiderRegister {


    @Override
    public String getName() {
        return "spider-cluster";
    }

    @Override
    public void register() {
        SpiderClusterManagerProvider.INSTANCE.register(getSpiderClusterManager());
        SpiderEngineNodeLicenseMatcherProvider.INSTANCE.register(new SpiderEngineNodeLicenseMatcher());
    }

    /**
     * A new anonymous manager is built on each call; it has no fields, so every check returns
     * whatever the tools report at that moment.
     */
    private SpiderClusterManager getSpiderClusterManager() {
        return new SpiderClusterManager() {
            @Override
            public boolean checkService() {
                return BashServiceCheckTool.checkService();
            }

            @Override
            public boolean checkSparkService(String... nodes) {
                return SparkServiceCheckTool.checkSparkService(nodes);
            }
        };
    }

}
