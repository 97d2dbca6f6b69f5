/*
 * Stores an integer version ordinal (default 0) and a context string (default empty) through the
 * configuration framework. Callers fetch the shared instance with getInstance and read the two
 * holders. Writes go through update, which sets both values inside one Configurations.update
 * worker whose targets name only this class.
 */
package com.solberix.activate.engine.upgrade.config;

import com.fr.config.ConfigContext;
import com.fr.config.Configuration;
import com.fr.config.DefaultConfiguration;
import com.fr.config.Identifier;
import com.fr.config.holder.Conf;
import com.fr.config.holder.factory.Holders;
import com.fr.transaction.Configurations;
import com.fr.transaction.Worker;

public class ConfigVersion extends DefaultConfiguration {

    public static ConfigVersion getInstance() {
        return (ConfigVersion) ConfigContext.getConfigInstance(ConfigVersion.class);
    }

    @Identifier("versionOrdinal")
    private Conf<Integer> versionOrdinal = Holders.simple(0);

    @Identifier("context")
    private Conf<String> context = Holders.simple("");

    public int getVersionOrdinal() {
        return this.versionOrdinal.get();
    }

    public String getContext() {
        return this.context.get();
    }

    /**
     * Both values are set in the same worker run, never one without the other; the boolean
     * returned is whatever Configurations.update reports.
     */
    public boolean update(final int updateOrdinal, final String updateContext) {
        return Configurations.update(new Worker() {
            @Override
            public void run() {
                versionOrdinal.set(updateOrdinal);
                context.set(updateContext);
            }

            @Override
            public Class<? extends Configuration>[] targets() {
                return new Class[]{ConfigVersion.class};
            }
        });
    }
}
