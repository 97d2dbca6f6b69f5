/*
 * Persisted configuration that records a version ordinal and a context string, which start as 0
 * and the empty string. The getters read the holders directly. update writes both values inside
 * one Configurations transaction whose target is only this class. It returns whatever boolean
 * Configurations.update reports.
 */
package com.solberix.direct.persist.store.version;

import com.fr.config.ConfigContext;
import com.fr.config.Configuration;
import com.fr.config.DefaultConfiguration;
import com.fr.config.Identifier;
import com.fr.config.holder.Conf;
import com.fr.config.holder.factory.Holders;
import com.fr.transaction.Configurations;
import com.fr.transaction.Worker;

public class ConfigVersionFD extends DefaultConfiguration {
    public static ConfigVersionFD getInstance() {
        return ConfigContext.getConfigInstance(ConfigVersionFD.class);
    }

    @Identifier("versionOrdinal")
    private Conf<Integer> versionOrdinal = Holders.simple(0);
    @Identifier("context")
    private Conf<String> context = Holders.simple("");

    public int getVersionOrdinal() {
        return versionOrdinal.get();
    }

    public String getContext() {
        return context.get();
    }

    public boolean update(final int updateOrdinal, final String updateContext) {
        return Configurations.update(new Worker() {
            @Override
            public void run() {
                ConfigVersionFD.this.versionOrdinal.set(updateOrdinal);
                ConfigVersionFD.this.context.set(updateContext);
            }

            @Override
            public Class<? extends Configuration>[] targets() {
                // Names ConfigVersionFD as the one configuration the worker changes, so the
                // transaction covers just these two fields.
                return new Class[]{ConfigVersionFD.class};
            }
        });
    }
}
