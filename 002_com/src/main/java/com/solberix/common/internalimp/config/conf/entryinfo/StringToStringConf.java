/*
 * Keeps one pair of strings, a key and a value, in two config holders that each start empty.
 * AnalysisEntryInfoConf keeps a collection of these pairs as its resultToIdentifyNameMap.
 */
package com.solberix.common.internalimp.config.conf.entryinfo;

import com.fr.config.Identifier;
import com.fr.config.holder.Conf;
import com.fr.config.holder.factory.Holders;
import com.fr.config.utils.UniqueKey;

public class StringToStringConf extends UniqueKey {
    @Identifier("key")
    private Conf<String> key = Holders.simple("");
    @Identifier("value")
    private Conf<String> value = Holders.simple("");

    public String getKey() {
        return key.get();
    }

    public void setKey(String key) {
        this.key.set(key);
    }

    public String getValue() {
        return value.get();
    }

    public void setValue(String value) {
        this.value.set(value);
    }
}
