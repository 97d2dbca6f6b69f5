/*
 * Stores a text parameter value in one holder that defaults to null, so getValue returns null
 * until setValue is called.
 */
package com.solberix.direct.persist.conf.entryinfo.parameter;

import com.fr.config.Identifier;
import com.fr.config.holder.Conf;
import com.fr.config.holder.factory.Holders;

public class DirectStringParameterValueConf extends DirectParameterValueConf {
    @Identifier("value")
    private Conf<String> value = Holders.simple(null);

    public void setValue(String value) {
        this.value.set(value);
    }
    public String getValue() {
        return this.value.get();
    }
}
