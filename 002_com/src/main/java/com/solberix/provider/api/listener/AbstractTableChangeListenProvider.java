/*
 * Base for table change listener providers, fixing API level 1 and using the runtime class name as
 * the provider mark.
 */
package com.solberix.provider.api.listener;

import com.solberix.common.api.provider.TableChangeListenProvider;
import com.fr.stable.fun.mark.API;

@API(level = 1)
public abstract class AbstractTableChangeListenProvider implements TableChangeListenProvider {

    /**
     * 可以根据版本做兼容
     */
    @Override
    public int currentAPILevel() {
        return 1;
    }

    @Override
    public String mark4Provider() {
        return this.getClass().getName();
    }
}
