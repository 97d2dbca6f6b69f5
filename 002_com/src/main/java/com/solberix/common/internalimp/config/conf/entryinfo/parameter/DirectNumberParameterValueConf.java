/*
 * A parameter value variant that keeps a single value under the key value, null until set; it is
 * held as a string, so nothing here parses or checks it as a number.
 */
package com.solberix.common.internalimp.config.conf.entryinfo.parameter;

import com.fr.config.Identifier;
import com.fr.config.holder.Conf;
import com.fr.config.holder.factory.Holders;

public class DirectNumberParameterValueConf extends DirectParameterValueConf {
    @Identifier("value")
    private Conf<String> value = Holders.simple(null);

    public DirectNumberParameterValueConf() {
    }

    public void setValue(String value) {
        this.value.set(value);
    }

    public String getValue() {
        return this.value.get();
    }
}
