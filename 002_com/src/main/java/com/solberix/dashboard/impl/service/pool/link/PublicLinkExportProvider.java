/*
 * Plug-in point, identified by XML_TAG at level CURRENT_LEVEL, through which providers answer
 * whether a dashboard reached by its public link may be exported, and drop what they keep when the
 * link is removed.
 */
package com.solberix.dashboard.impl.service.pool.link;

import com.fr.stable.fun.mark.Mutable;

/**
 * 插件接口: decides whether a dashboard opened through its public link may be exported.
 */
public interface PublicLinkExportProvider extends Mutable {

    String XML_TAG = "PublicLinkExportProvider";

    int CURRENT_LEVEL = 1;

    /**
     * Providers are asked in ascending layer order.
     */
    int layerIndex();

    /**
     * @return whether the dashboard may be exported from its public link page
     */
    boolean isExportable(String reportId);

    /**
     * Forgets what the provider keeps for a dashboard whose public link was removed.
     */
    void remove(String reportId);
}
