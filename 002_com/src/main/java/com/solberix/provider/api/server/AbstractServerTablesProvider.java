/*
 * Abstract base for server tables providers that sets the API level to 1 and the layer index to 0.
 */
package com.solberix.provider.api.server;

import com.solberix.burger.impl.service.helper.table.ServerTablesProvider;
import com.fr.stable.fun.mark.API;

@API(level = 1)
public abstract class AbstractServerTablesProvider implements ServerTablesProvider {
    @Override
    public int currentAPILevel() {
        return 1;
    }

    @Override
    public int layerIndex() {
        return 0;
    }
}
