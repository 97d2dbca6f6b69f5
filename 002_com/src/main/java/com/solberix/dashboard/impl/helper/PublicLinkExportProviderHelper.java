/*
 * Reads the PublicLinkExportProvider implementations registered with ExtraClassManager under their
 * XML tag and orders them by layerIndex. The export check asks only the provider with the lowest
 * layer, while a removal is sent to every provider. Nothing is cached here: the providers are
 * fetched and sorted again on each call.
 */
package com.solberix.dashboard.impl.helper;

import com.solberix.dashboard.impl.service.pool.link.PublicLinkExportProvider;
import com.fr.log.FineLoggerFactory;
import com.fr.plugin.ExtraClassManager;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

/**
 * Asks the public link export providers registered by plugins. Without any provider a public link
 * page cannot export.
 */
public class PublicLinkExportProviderHelper {

    private PublicLinkExportProviderHelper() {
    }

    /**
     * @return true when the first provider, by layer, allows the export
     */
    public static boolean isExportableByLinkReportId(String reportId) {
        List<PublicLinkExportProvider> providers = getProviders();
        // The lowest layerIndex wins: of providers with layers 5 and 1, only the one with 1 is
        // asked. With no provider the answer is false.
        return !providers.isEmpty() && providers.get(0).isExportable(reportId);
    }

    /**
     * Tells every provider that the dashboard's public link is gone; a failing provider is logged.
     */
    public static void remove(String reportId) {
        // Each call is caught on its own, so one failing provider does not stop the rest from
        // hearing of the removal.
        for (PublicLinkExportProvider provider : getProviders()) {
            try {
                provider.remove(reportId);
            } catch (Exception e) {
                FineLoggerFactory.getLogger().error(e.getMessage(), e);
            }
        }
    }

    private static List<PublicLinkExportProvider> getProviders() {
        // A null set is treated like an empty one.
        Set<PublicLinkExportProvider> set = ExtraClassManager.getInstance().getArray(PublicLinkExportProvider.XML_TAG);
        // Copied into a list because the set has no order that can be sorted.
        List<PublicLinkExportProvider> providers = new ArrayList<PublicLinkExportProvider>();
        if (set != null) {
            providers.addAll(set);
        }
        // Ascending layerIndex; List.sort is stable, so equal layers keep the set's iteration
        // order.
        providers.sort(Comparator.comparingInt(PublicLinkExportProvider::layerIndex));
        return providers;
    }
}
