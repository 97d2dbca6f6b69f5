/*
 * Decides whether this node should consume the update queue by comparing the local host name with
 * a configured master host name. An empty configured name lets any node consume; otherwise only a
 * node whose name equals it passes. The local name is looked up with a 1000 ms timeout and cached
 * for later calls.
 */
package com.solberix.update.core.impl.schedule.queue.validator;

import com.solberix.config.SystemConfigManager;
import com.solberix.fun.extension.UpdateStartupExtension;
import com.solberix.utils.CompareUtils;
import com.solberix.utils.NetworkAddressUtils;
import com.fr.log.FineLoggerFactory;
import com.fr.stable.StringUtils;

public class QueueManagerConsumerValidator {

    private static final int DEFAULT_TIMEOUT = 1000;

    private static String localHostName;


    public static boolean validate() {
        // Returns whatever UpdateStartupExtension.onUpdateStartup yields for the wrapped check.
        return UpdateStartupExtension.onUpdateStartup(() -> {
            return validateImpl();
        });
    }

    private static boolean validateImpl() {
        String configHostName = SystemConfigManager.getSystemConfig().getBiClusterMasterNodeHostName();
        if (StringUtils.isNotEmpty(configHostName)) {
            String localHostName = getLocalHostName();
            boolean isMaster = CompareUtils.isEqual(localHostName, configHostName);
            FineLoggerFactory.getLogger().info("[QueueManagerConsumerValidator] configHostName: {}, localHostName: {} , and result {}", configHostName, localHostName, isMaster);
            return isMaster;
        } else {
            FineLoggerFactory.getLogger().info("[QueueManagerConsumerValidator] validate is true, configHostName: {}", configHostName);
            return true;
        }
    }

    private static String getLocalHostName() {
        // Locks only while the cache is empty and rechecks inside, so concurrent first callers
        // don't each run the lookup.
        if (StringUtils.isEmpty(localHostName)) {
            synchronized (QueueManagerConsumerValidator.class) {
                if (StringUtils.isEmpty(localHostName)) {
                    localHostName = NetworkAddressUtils.getLocalHostName(DEFAULT_TIMEOUT);
                }
            }
        }
        return localHostName;
    }
}
