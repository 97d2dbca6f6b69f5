/*
 * Holds the parameter names that incremental-update SQL may reference: for both the last and the
 * current update time, a localized display name and a fixed adapter name. They are grouped into
 * arrays that the SQL parser uses for lookup and validation.
 */
package com.solberix.update.core.timerecord;

import com.fr.locale.InterProviderFactory;

public class TableUpdateTimeConstant {
    public static final String LAST_UPDATE_TIME_NEW = InterProviderFactory.getProvider().getLocText("BI-Conf_Incremental_Last_Updated");
    public static final String LAST_UPDATE_TIME_ADAPTER = "__last_update_time__";
    public static final String CURRENT_UPDATE_TIME_NEW = InterProviderFactory.getProvider().getLocText("BI-Conf_Incremental_Current_Update_Time");
    public static final String CURRENT_UPDATE_TIME_ADAPTER = "__current_update_time__";
    public static final String[] LAST_UPDATE_TIME = {LAST_UPDATE_TIME_NEW, LAST_UPDATE_TIME_ADAPTER};
    public static final String[] CURRENT_UPDATE_TIME = {CURRENT_UPDATE_TIME_NEW, CURRENT_UPDATE_TIME_ADAPTER};
    public static final String[] UPDATE_TIME_PARAMETER = {LAST_UPDATE_TIME_NEW, LAST_UPDATE_TIME_ADAPTER, CURRENT_UPDATE_TIME_NEW, CURRENT_UPDATE_TIME_ADAPTER};
}
