/*
 * Gathers fixed string identifiers and integer codes in one class, so that callers share the same
 * literal values. It has no state or behaviour, only compile-time constants.
 */
package com.fr.decision.solberix.entity.authority.constant;

public class BiAuthorityStaticItemId {
    /**
     * Each management entry is defined as a pair of a string id and an int index, kept side by
     * side here. The three index values 101, 6 and 102 are all different.
     */
    public static final String DEC_MANAGEMENT_BI_DASHBOARD_ID = "decision-management-bi-dashboard";
    public static final int DEC_MANAGEMENT_BI_DASHBOARD_INDEX = 101;
    public static final String DEC_MANAGEMENT_MAINTENANCE_MESSAGE_ID = "decision-management-maintenance-bi-notification";
    public static final int DEC_MANAGEMENT_MAINTENANCE_MESSAGE_INDEX = 6;
    public static final String DEC_MANAGEMENT_BI_RESOURCE_HANDOVER_ID = "decision-management-bi-resource-handover";
    public static final int DEC_MANAGEMENT_BI_RESOURCE_HANDOVER_INDEX = 102;

    /**
     * The authority type codes run from 201 to 214 with no gaps, and no two share a value. The
     * next unused value after them is 215.
     */
    public static final int USE_AUTHORITY_TYPE = 201;
    public static final int MANAGEMENT_AUTHORITY_TYPE = 202;
    public static final int EXPORT_AUTHORITY_TYPE = 203;

    public static final int SHARE_AUTHORITY_TYPE = 204;

    public static final int TEMP_AUTH_AUTHORITY_TYPE = 205;
    public static final int TEMP_VIEW_AUTHORITY_TYPE = 206;
    public static final int TEMP_EXPORT_AUTHORITY_TYPE = 207;

    public static final int SHARE_ROLE_AUTHORITY_TYPE = 208;
    public static final int SHARE_USE_AUTHORITY_TYPE = 209;
    public static final int PUBLIC_LINK_USE_AUTHORITY_TYPE = 210;

    public static final int ANALYSIS_TABLE_SHARE_USE_AUTHORITY_TYPE = 211;
    public static final int ANALYSIS_TABLE_SHARE_ROLE_AUTHORITY_TYPE = 212;
    public static final int ANALYSIS_TABLE_SHARE_READ_AUTHORITY_TYPE = 213;
    public static final int ANALYSIS_TABLE_SHARE_EDIT_AUTHORITY_TYPE = 214;

    public static final String TEMPLATE_ROOT_ID = "decision-bi-template-root";

    public static final String DASHBOARD_SHARE_ID = "dashboard-share-id";
    public static final String DASHBOARD_PUBLIC_LINK_ID = "dashboard-public-link-id";

    public static final String ANALYSIS_TABLE_SHARE_ID = "analysis-table-share-id";
}
