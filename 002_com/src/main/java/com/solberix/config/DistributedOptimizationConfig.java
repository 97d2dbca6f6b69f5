/*
 * Exposes one long setting through the platform's configuration store. getInstance fetches the
 * stored instance from ConfigContext and caches it in a static field. The getter and setter then
 * go through the Conf holder made by Holders.simple.
 */
package com.solberix.config;

import com.fr.config.ConfigContext;
import com.fr.config.DefaultConfiguration;
import com.fr.config.Identifier;
import com.fr.config.holder.Conf;
import com.fr.config.holder.factory.Holders;

/**
 * Settings of the distributed (spider) engine kept in the platform's configuration store.
 */
public class DistributedOptimizationConfig extends DefaultConfiguration {

    private static volatile DistributedOptimizationConfig config = null;

    /**
     * Memory in bytes a fast compute may use; 1 GB by default.
     */
    @Identifier("fastComputeMemoryLimit")
    private Conf<Long> fastComputeMemoryLimit = Holders.simple(1024L * 1024 * 1024);

    public static DistributedOptimizationConfig getInstance() {
        if (config == null) {
            config = ConfigContext.getConfigInstance(DistributedOptimizationConfig.class);
        }
        return config;
    }

    @Override
    public String getNameSpace() {
        // Like SystemOptimizationConfig, this class uses its simple name as its namespace.
        return "DistributedOptimizationConfig";
    }

    /**
     * Returns the boxed Long as held, with no unboxing.
     */
    public Long getFastComputeMemoryLimit() {
        return fastComputeMemoryLimit.get();
    }

    public void setFastComputeMemoryLimit(Long limit) {
        fastComputeMemoryLimit.set(limit);
    }
}
