/*
 * Lazily created singleton that reads the system setting fieldInfoLimitType once. It turns that
 * setting into a JSON object that maps lowercase dialect names, plus "default", to limit type
 * strings. A bare type name such as "raw" becomes {"default":"raw"}, and anything else is parsed
 * as JSON. getType looks up the dialect's own entry first, then "default", and returns null if
 * neither gives a type.
 */
package com.solberix.direct.sql;

import com.solberix.config.SystemConfigManager;
import com.solberix.utils.DirectDialectUtils;
import com.solberix.utils.StringUtils;
import com.fr.data.core.db.dialect.Dialect;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.log.FineLoggerFactory;

public class SqlFieldInfoLimitTypeUtil {
    private static SqlFieldInfoLimitTypeUtil adapter;
    private static final Object syncObject = new Object();
    private JSONObject limitTypeSettingJS;

    private SqlFieldInfoLimitTypeUtil() {
        // The whole setting is lowercased before parsing, so the JSON keys come out lowercase and
        // match the lowercased dialect names used in lookups.
        String setting = SystemConfigManager.getSystemConfig().getFieldInfoLimitType().toLowerCase();
        // The setting is either a single type used as default, or a JSON object keyed by dialect name
        if (!StringUtils.isEmpty(setting)) {
            if (SqlFieldInfoLimitType.getType(setting) != null) {
                try {
                    limitTypeSettingJS = JSONObject.create();
                    limitTypeSettingJS.put("default", setting);
                } catch (JSONException e) {
                    FineLoggerFactory.getLogger().error("system seeting value 'fieldInfoLimitType' parse error", e);
                }
            } else {
                try {
                    // If parsing fails, the error is logged and limitTypeSettingJS stays null, so
                    // every getType call returns null.
                    limitTypeSettingJS = new JSONObject(setting);
                } catch (JSONException e) {
                    FineLoggerFactory.getLogger().error("system seeting value 'fieldInfoLimitType' parse error", e);
                }
            }
        }
    }

    public static SqlFieldInfoLimitTypeUtil getInstance() {
        if (adapter == null) {
            synchronized (syncObject) {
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
            String typeValue = js.optString(DirectDialectUtils.getDialectName(dialect).toLowerCase());
            if (!StringUtils.isEmpty(typeValue)) {
                // A dialect entry that is present but is not a known type returns null; it does
                // not fall back to "default".
                return SqlFieldInfoLimitType.getType(typeValue);
            }
            String defaultTypeValue = js.optString("default");
            if (!StringUtils.isEmpty(defaultTypeValue)) {
                return SqlFieldInfoLimitType.getType(defaultTypeValue);
            }
        }
        return null;
    }
}
