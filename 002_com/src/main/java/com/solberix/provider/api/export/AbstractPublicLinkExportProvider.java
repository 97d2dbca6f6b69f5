/*
 * Abstract base for public link export providers that sets the API level to 1 and the layer index
 * to 0 for every subclass.
 */
package com.solberix.provider.api.export;

import com.solberix.dashboard.impl.service.pool.link.PublicLinkExportProvider;
import com.fr.stable.fun.mark.API;

@API(level = 1)
public abstract class AbstractPublicLinkExportProvider implements PublicLinkExportProvider {
    @Override
    public int currentAPILevel() {
        return 1;
    }

    @Override
    public int layerIndex() {
        return 0;
    }
}
