/*
 * Gathers string keys for export parameters, report ids, web request headers and attributes, and
 * common lookup fields, as nested static holder classes.
 */
package com.solberix.foundation.constant;

public class BIConfWebConstant {
    public static final class EXPORT {
        public static final String WIDGETS = "widgets";
        public static final String WIDGET = "widget";
        public static final String BASE_64 = "base64";
        /**
         * A charset name that standard Java lookups such as Charset.forName accept.
         */
        public static final String ENCODE = "UTF-8";
        public static final String FILTER_VALUE = "filterValue";
        public static final String REPORT_NAME = "reportName";
        /**
         * The key is all lowercase, username, unlike the camelCase keys around it.
         */
        public static final String USER_NAME = "username";
        public static final String DASHBOARD = "dashboard";
        public static final String REPORT_ID = "reportId";
    }

    public static final class REPORT {
        /**
         * Same string as EXPORT.REPORT_ID, so either constant matches the same key.
         */
        public static final String REPORT_ID = "reportId";
    }

    public static final class WEB {
        /**
         * ACCEPT_LANGUAGE and REFERER hold the standard HTTP header names.
         */
        public static final String ACCEPT_LANGUAGE = "Accept-Language";
        public static final String REFERER = "Referer";
        public static final String LOCAL = "Locale";
        public static final String REFERER_PARAMETER = "referer_parameter";

        public static final String HTTPREQUEST = "HttpRequest";
        public static final String FRONTSEED = "frontSeed";
    }

    public static final class COMMON {
        public static final String NAME = "name";
        public static final String FIND = "find";
        public static final String VALUE = "value";
        public static final String MATCH = "match";
    }
}
