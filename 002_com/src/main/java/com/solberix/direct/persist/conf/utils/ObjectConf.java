/*
 * Stores an arbitrary value as one persisted String by wrapping it in a JSON object under the key
 * "value"; setValue serializes the wrapper, and getValue parses it back and pulls that key out.
 */
package com.solberix.direct.persist.conf.utils;

import com.fr.config.Identifier;
import com.fr.config.holder.Conf;
import com.fr.config.holder.factory.Holders;
import com.fr.config.utils.UniqueKey;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.log.FineLoggerFactory;

public class ObjectConf extends UniqueKey {
    /**
     * The default is a serialized empty JSON object, so before any setValue the stored text parses
     * but has no value entry.
     */
    private static final String EMPTY = new JSONObject().toString();
    private static final String KEY = "value";
    @Identifier("value")
    private Conf<String> value = Holders.simple(EMPTY);

    public void setValue(Object value) {
        JSONObject jo = new JSONObject();
        try {
            jo.putOpt(KEY, value);
        } catch (JSONException e) {
            FineLoggerFactory.getLogger().debug(e.getMessage(), e);
        }
        this.value.set(jo.toString());
    }

    public Object getValue() {
        try {
            JSONObject jo = new JSONObject(this.value.get());
            return jo.opt(KEY);
        } catch (JSONException e) {
            FineLoggerFactory.getLogger().debug(e.getMessage(), e);
        }
        return null;
    }
}
