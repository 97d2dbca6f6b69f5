/*
 * Reads the system setting fieldInfoLimitType once, into a lazily created singleton, and resolves
 * a limit type for each dialect. The setting is either a single type name, stored under the
 * "default" key, or a JSON object mapping lower-case dialect names and "default" to type names.
 * getType looks up the dialect's name first, then "default". It returns null when neither is set,
 * or when the setting was missing or could not be parsed.
 */
package com.solberix.spider.common.impl.datasource.sql;

import com.solberix.config.SystemConfigManager;
import com.solberix.utils.DirectDialectUtils;
import com.solberix.utils.StringUtils;
import com.fr.data.core.db.dialect.Dialect;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.log.FineLoggerFactory;

@Deprecated
public class SqlFieldInfoLimitTypeUtil {
    private static SqlFieldInfoLimitTypeUtil adapter;
    private static final Object SYNC_LOCK = new Object();
    private JSONObject limitTypeSettingJS;

    private SqlFieldInfoLimitTypeUtil() {

        // The whole setting is lower-cased before parsing, so JSON keys and values are all matched
        // in lower case.
        String setting = SystemConfigManager.getSystemConfig().getFieldInfoLimitType().toLowerCase();
        if (!StringUtils.isEmpty(setting)) {
            // A plain type name such as "limit" becomes {"default":"limit"}; anything else is
            // parsed as a JSON object.
            if (SqlFieldInfoLimitType.getType(setting) != null) {
                try {
                    limitTypeSettingJS = JSONObject.create();
                    limitTypeSettingJS.put("default", setting);
                } catch (JSONException e) {
                    FineLoggerFactory.getLogger().error("system seeting value 'fieldInfoLimitType' parse error", e);
                }
            } else {
                try {
                    // If parsing fails, the field stays null and getType returns null for every
                    // dialect.
                    limitTypeSettingJS = new JSONObject(setting);
                } catch (JSONException e) {
                    FineLoggerFactory.getLogger().error("system seeting value 'fieldInfoLimitType' parse error", e);
                }
            }
        }
    }

    public static SqlFieldInfoLimitTypeUtil getInstance() {
        if (adapter == null) {
            synchronized (SYNC_LOCK) {
                if (adapter == null) {
                    adapter = new SqlFieldInfoLimitTypeUtil();
                }
            }
        }
        return adapter;
    }

    public SqlFieldInfoLimitType getType(Dialect dialect) {
        JSONObject js = getInstance().limitTypeSettingJS;
        return getType(dialect, js);
    }


    public SqlFieldInfoLimitType getType(Dialect dialect, JSONObject js) {
        if (js != null && js.length() > 0) {
            // A dialect-specific entry wins over "default"; for example, with a JSON setting whose
            // "default" key is "raw" and whose key for this dialect's lower-cased name is "limit",
            // the result is LIMIT.
            String typeValue = js.optString(DirectDialectUtils.getDialectName(dialect).toLowerCase());
            if (!StringUtils.isEmpty(typeValue)) {
                return SqlFieldInfoLimitType.getType(typeValue);
            }

            typeValue = js.optString("default");
            if (!StringUtils.isEmpty(typeValue)) {
                return SqlFieldInfoLimitType.getType(typeValue);
            }
        }

        return null;
    }

}
