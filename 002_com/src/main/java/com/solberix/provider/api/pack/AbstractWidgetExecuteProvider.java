/*
 * Abstract base for widget execute providers that sets the API level to 1 and marks each provider
 * with its runtime class name.
 */
package com.solberix.provider.api.pack;

import com.solberix.dashboard.impl.service.pack.WidgetExecuteProvider;
import com.fr.stable.fun.mark.API;

@API(level = 1)
public abstract class AbstractWidgetExecuteProvider implements WidgetExecuteProvider {
    @Override
    public int currentAPILevel() {
        return 1;
    }

    @Override
    public String mark4Provider() {
        return this.getClass().getName();
    }
}
