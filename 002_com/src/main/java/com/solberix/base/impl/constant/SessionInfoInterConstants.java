/*
 * Localized label strings, each looked up by key from the locale provider when its holder class is
 * first initialized. They are grouped into general session-info labels, condition-operator labels
 * in CONDITION and projection labels in PROJECTION. Every field is static final, so each text is
 * fetched once per class load and keeps that value afterwards. Readers see the provider's result
 * as it stood at initialization.
 */
package com.solberix.base.impl.constant;

import com.fr.locale.InterProviderFactory;

public class SessionInfoInterConstants {
    /**
     * Labels for the session information heading and its relations, conditions and SQL sections.
     */
    public static final String START= InterProviderFactory.getProvider().getLocText("BI-Spider_Session_Info");
    public static final String RELATIONS=InterProviderFactory.getProvider().getLocText("BI-Spider_Session_Info_Relations");
    public static final String CONDITIONS=InterProviderFactory.getProvider().getLocText("BI-Spider_Session_Info_Conditions");
    public static final String SQL=InterProviderFactory.getProvider().getLocText("BI-Spider_Session_Info_Sql");
    /**
     * Connective words placed between conditions.
     */
    public static final String AND=InterProviderFactory.getProvider().getLocText("BI-Spider_Condition_And");
    public static final String OR=InterProviderFactory.getProvider().getLocText("BI-Spider_Condition_Or");
    /**
     * Labels for the individual session attributes, from the session id through the visit time.
     * Each key string is passed to the provider exactly as written, so it must match the
     * provider's entry character for character.
     */
    public static final String SESSION_ID=InterProviderFactory.getProvider().getLocText("BI-Spider_Session_Info_Session_Id");
    public static final String USERNAME=InterProviderFactory.getProvider().getLocText("BI-Spider_Session_Info_Username");
    public static final String REPORT_NAME=InterProviderFactory.getProvider().getLocText("BI-Spider_Session_Info_Report_Name");
    public static final String REPORT_ID=InterProviderFactory.getProvider().getLocText("BI-Spider_Session_Info_Report_Id");
    public static final String WIDGET_ID=InterProviderFactory.getProvider().getLocText("BI-Spider_Session_Info_Widget_Id");
    public static final String WIDGET_NAME=InterProviderFactory.getProvider().getLocText("BI-Spider_Session_Info_Widger_Name");
    public static final String REAL_DATA=InterProviderFactory.getProvider().getLocText("BI-Spider_Session_Info_Real_Data");
    public static final String VISIT_TIME=InterProviderFactory.getProvider().getLocText("BI-Spider_Session_Info_Visit_Time");


    /**
     * Nested holder for condition-operator labels, read as SessionInfoInterConstants.CONDITION.IN
     * and so on. It is initialized separately from the outer class, on the first read of one of
     * its fields.
     */
    public static class CONDITION{
        public static final String IN= InterProviderFactory.getProvider().getLocText("BI-Spider_Condition_In");
        public static final String NOT_IN= InterProviderFactory.getProvider().getLocText("BI-Spider_Condition_Not_In");
        public static final String NULL= InterProviderFactory.getProvider().getLocText("BI-Spider_Condition_Null");
        public static final String NOT_NULL= InterProviderFactory.getProvider().getLocText("BI-Spider_Condition_Not_Null");
        public static final String STRING_NULL= InterProviderFactory.getProvider().getLocText("BI-Spider_Condition_String_Null");
        public static final String NOT_STRING_NULL= InterProviderFactory.getProvider().getLocText("BI-Spider_Condition_Not_String_Null");
        public static final String BETWEEN= InterProviderFactory.getProvider().getLocText("BI-Spider_Condition_Between");
        public static final String NOT_BETWEEN= InterProviderFactory.getProvider().getLocText("BI-Spider_Condition_Not_Between");
        /**
         * Labels for comparisons against the average and for top or bottom ranking.
         */
        public static final String BEYOND_AVG= InterProviderFactory.getProvider().getLocText("BI-Spider_Condition_Beyond_Avg");
        public static final String UNDER_AVG= InterProviderFactory.getProvider().getLocText("BI-Spider_Condition_Under_Avg");
        public static final String TOP= InterProviderFactory.getProvider().getLocText("BI-Spider_Condition_Top");
        public static final String BOTTOM= InterProviderFactory.getProvider().getLocText("BI-Spider_Condition_Bottom");
        /**
         * Boolean condition labels.
         */
        public static final String TRUE= InterProviderFactory.getProvider().getLocText("BI-Spider_Condition_True");
        public static final String FALSE= InterProviderFactory.getProvider().getLocText("BI-Spider_Condition_False");
    }
    /**
     * Nested holder for projection labels; like CONDITION, it is initialized on its own the first
     * time COUNT is read.
     */
    public static class PROJECTION{
        public static final String COUNT= InterProviderFactory.getProvider().getLocText("BI-Spider_Projection_Count");
    }
}
