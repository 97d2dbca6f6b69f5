/*
 * Puts the DistributedOptimizationConfig instance into PlatformConfigSettingProvider under the key
 * held in BI_SPIDER_PARAM. The class holds no state, and register has no other effect.
 */
package com.solberix.activate.engine;

import com.solberix.activate.api.SpiderRegister;
import com.solberix.config.DistributedOptimizationConfig;
import com.solberix.provider.api.PlatformConfigSettingProvider;

public class PlatformConfigSettingRegister implements SpiderRegister {
    private static final String BI_SPIDER_PARAM = "BI-System_Spider_Param";

    @Override
    public String getName() {
        return "platformConfigSetting";
    }

    @Override
    public void register() {
        PlatformConfigSettingProvider.INSTANCE.putConfig(BI_SPIDER_PARAM, DistributedOptimizationConfig.getInstance());
    }
}
