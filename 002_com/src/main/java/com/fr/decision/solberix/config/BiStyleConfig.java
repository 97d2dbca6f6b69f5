/*
 * Stores the selected style name as a single string that defaults to "DEFAULT". It extends
 * Configuration rather than DefaultConfiguration, so it supplies its own namespace. getInstance
 * caches the ConfigContext instance in a volatile static field on first use.
 */
package com.fr.decision.solberix.config;

import com.fr.config.ConfigContext;
import com.fr.config.Configuration;
import com.fr.config.Identifier;
import com.fr.config.holder.Conf;
import com.fr.config.holder.factory.Holders;

/**
 * fine bi 风格
 */
public class BiStyleConfig extends Configuration {
    /**
     * Fixed namespace string under which this configuration's entries are grouped.
     */
    @Override
    public String getNameSpace() {
        return "BiStyleConfig";
    }

    /**
     * Starts as "DEFAULT" until setSelectStyle stores another name.
     */
    @Identifier(value = "selectStyle")
    private Conf<String> selectStyle = Holders.simple("DEFAULT");
    private volatile static BiStyleConfig config = null;

    public static BiStyleConfig getInstance() {
        if (config == null) {
            config = ConfigContext.getConfigInstance(BiStyleConfig.class);
        }
        return config;
    }

    public String getSelectStyle() {
        return this.selectStyle.get();
    }

    public void setSelectStyle(String selectStyle) {
        this.selectStyle.set(selectStyle);
    }

}
