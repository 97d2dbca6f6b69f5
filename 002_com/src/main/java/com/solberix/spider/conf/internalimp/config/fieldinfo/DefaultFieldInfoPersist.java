/*
 * Reads fields from confs through FieldConfUtils and writes each field's JSON with an extra "id"
 * key. One shared instance is reached through getInstance.
 */
package com.solberix.spider.conf.internalimp.config.fieldinfo;

import com.solberix.common.internalimp.config.conf.fieldinfo.FieldInfoConf;
import com.solberix.spider.common.api.structure.fieldinfo.Field;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;

/**
 * Builds fields as DefaultField from confs, passing the conf's entryId along.
 */
public class DefaultFieldInfoPersist extends AbstractFieldInfoPersist {
    private static DefaultFieldInfoPersist INSTANCE;

    private DefaultFieldInfoPersist() {
    }

    public static DefaultFieldInfoPersist getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new DefaultFieldInfoPersist();
        }
        return INSTANCE;
    }

    @Override
    protected Field[] getFieldList(FieldInfoConf conf) {
        // Conversion goes through FieldConfUtils, which keeps the conf order and null entries.
        return FieldConfUtils.getDefaultField(conf.getFieldConf(), conf.getEntryId());
    }

    @Override
    protected JSONObject createFieldJson(Field field) throws JSONException {
        JSONObject jsonObject = super.createFieldJson(field);
        // Adds the field's own id to whatever keys the base writes, so the id is stored with each
        // field.
        jsonObject.put("id", field.getID());
        return jsonObject;
    }
}
