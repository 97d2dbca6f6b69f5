/*
 * Wraps a ConfigBundle in a holder that can be passed around before the bundle exists and filled
 * or replaced later.
 */
package com.solberix.spider.conf.internalimp.bo.bundle;

import com.solberix.spider.conf.structure.bo.ConfigBundle;

/**
 * 对ConfigBundle做一次封装
 */
public class ConfigBundleFacade {

    /**
     * A mutable holder, so the bundle can be swapped while the facade reference stays the same.
     */
    private ConfigBundle configBundle;

    /**
     * configBundle stays null until setConfigBundle is called.
     */
    public ConfigBundleFacade() {

    }

    public ConfigBundleFacade(ConfigBundle configBundle) {
        this.configBundle = configBundle;
    }

    /**
     * Returns null when the facade was built with the no-argument constructor and never set.
     */
    public ConfigBundle getConfigBundle() {
        return configBundle;
    }

    public void setConfigBundle(ConfigBundle configBundle) {
        this.configBundle = configBundle;
    }

}
