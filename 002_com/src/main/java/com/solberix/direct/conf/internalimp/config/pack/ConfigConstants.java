/*
 * Groups string constants into nested holder classes: package and entry defaults, and the key
 * names for direct-session data. The localized names are static finals, so each is fetched from
 * the locale provider once, when its nested class is first initialized, and is not re-read
 * afterwards.
 */
package com.solberix.direct.conf.internalimp.config.pack;

import com.fr.locale.InterProviderFactory;

public class ConfigConstants {
    public static final class PackageInfo {
        /**
         * 未知分组包名
         */
        public static final String UNKNOWN_PACKAGE = InterProviderFactory.getProvider().getLocText("BI-Direct_Unknown_Package");
    }

    public static final class EntryInfoConstants {
        /**
         * 默认分组包Id
         */
        public static final String DEFAULT_PACKAGE_ID = "defaultPackageId";

        /**
         * 默认分组名
         */
        public static final String DEFAULT_PACKAGE_NAME = InterProviderFactory.getProvider().getLocText("BI-Direct_EntryInfo_Default_Package_Name");
    }

    public static final class DirectSessionConstants {
        /***会话id相关*/
        public static final String SESSION_ID = "sessionId";

        public static final String USER_ID = "userId";

        public static final String USER_NAME = "userName";

        /***
         * 报表相关
         */
        public static final String REPORT_ID = "reportId";

        public static final String REPORT_NAME = "reportName";

        /**
         * 仪表板相关
         */
        public static final String WIDGET_ID = "widgetId";
        public static final String WIDGET_NAME = "widgetName";


    }
}
