/*
 * Resolves export labels by key through the platform's locale provider; the text is looked up on
 * each call and nothing is cached here.
 */
package com.solberix.dashboard.impl.service.export.utils;

import com.fr.locale.InterProviderFactory;

/**
 * 导出用到的国际化文字
 */
public class ExportI18nHelper {

    private static final String DASHBOARD_PICTURE = "BI-Basic_Dashboard_Picture";

    private ExportI18nHelper() {
    }

    /**
     * @return the name of the sheet that holds the picture of the dashboard
     */
    public static String getExportDashboardPictureName() {
        return InterProviderFactory.getProvider().getLocText(DASHBOARD_PICTURE);
    }
}
