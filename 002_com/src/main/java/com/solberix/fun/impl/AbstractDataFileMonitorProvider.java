/*
 * Gives data file monitor providers defaults: API level 200, change and delete callbacks that
 * return false, and the runtime class name as the provider mark.
 */
package com.solberix.fun.impl;

import com.solberix.fun.DataFileMonitorProvider;
import com.fr.stable.fun.mark.API;

@API(level = 200)
public abstract class AbstractDataFileMonitorProvider implements DataFileMonitorProvider {
    @Override
    public int currentAPILevel() {
        return 200;
    }

    @Override
    public boolean onChanged(String tableName, String path) {
        return false;
    }

    @Override
    public boolean onDeleted(String tableName, String path) {
        return false;
    }

    @Override
    public String mark4Provider() {
        return this.getClass().getName();
    }
}
