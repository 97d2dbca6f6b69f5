/*
 * Keeps a SQL type beside each field. Confs become DatabaseField instances through
 * FieldConfUtils.getDatabaseField, and the JSON form gains a "sqlType" key, written with typeToInt
 * and read back with intToType. One shared instance is reached through getInstance.
 */
package com.solberix.spider.conf.internalimp.config.fieldinfo;

import com.solberix.constant.Type;
import com.solberix.common.internalimp.config.conf.fieldinfo.FieldInfoConf;
import com.solberix.spider.common.api.structure.fieldinfo.DatabaseField;
import com.solberix.spider.common.api.structure.fieldinfo.Field;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;

/**
 * Variant that also stores each field's SQL type and yields DatabaseField instances.
 */
public class SqlFieldInfoPersist extends AbstractFieldInfoPersist {
    private static SqlFieldInfoPersist INSTANCE;

    private SqlFieldInfoPersist() {
    }

    public static SqlFieldInfoPersist getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new SqlFieldInfoPersist();
        }
        return INSTANCE;
    }

    @Override
    protected Field[] getFieldList(FieldInfoConf conf) {
        return FieldConfUtils.getDatabaseField(conf.getFieldConf(), conf.getEntryId());
    }

    @Override
    protected Field parseJsonField(String entryId, JSONObject jsonObject) {
        // The base parse runs first and reads the common keys; only the SQL type is read here.
        Field field = super.parseJsonField(entryId, jsonObject);
        // A missing "sqlType" reads as 0 from optInt before conversion.
        Type sqlType = intToType(jsonObject.optInt("sqlType"));
        return new DatabaseField(field, sqlType);
    }

    @Override
    protected JSONObject createFieldJson(Field field) throws JSONException {
        // The base keys are written first, and "sqlType" is added to the same object.
        JSONObject object = super.createFieldJson(field);
        // A null SQL type goes through typeToInt and is written as its null constant.
        object.put("sqlType", typeToInt(field.getSqlType()));
        return object;
    }
}
