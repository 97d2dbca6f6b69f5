/*
 * Stores any value as the JSON text of an object under the key "value" in one string holder, and
 * parses that text back on read.
 */
package com.solberix.common.internalimp.config.conf.utils;

import com.fr.config.Identifier;
import com.fr.config.holder.Conf;
import com.fr.config.holder.factory.Holders;
import com.fr.config.utils.UniqueKey;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.log.FineLoggerFactory;

public class ObjectConf extends UniqueKey {
    /**
     * With nothing set, getValue parses an empty object and returns opt of the missing key.
     */
    private static final String EMPTY = new JSONObject().toString();
    private static final String KEY = "value";

    @Identifier(value = "value")
    private Conf<String> value = Holders.simple(EMPTY);

    public void setValue(Object value) {
        JSONObject jo = new JSONObject();
        try {
            jo.putOpt(KEY, value);
        } catch (JSONException e) {
            FineLoggerFactory.getLogger().debug(e.getMessage(), e);
        }
        // The text is stored even when putOpt threw, leaving an object without the key.
        this.value.set(jo.toString());
    }

    public Object getValue() {
        try {
            JSONObject jo = new JSONObject(value.get());
            return jo.opt(KEY);
        } catch (JSONException e) {
            FineLoggerFactory.getLogger().debug(e.getMessage(), e);
        }
        // A parse failure is logged at debug level and yields null, the same as a missing key.
        return null;
    }
}
