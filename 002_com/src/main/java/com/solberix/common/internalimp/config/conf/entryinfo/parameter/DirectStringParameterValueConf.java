/*
 * A parameter value variant holding one string under the key value; it starts as null, and
 * getValue returns whatever was last set, null included.
 */
package com.solberix.common.internalimp.config.conf.entryinfo.parameter;

import com.fr.config.Identifier;
import com.fr.config.holder.Conf;
import com.fr.config.holder.factory.Holders;

public class DirectStringParameterValueConf extends DirectParameterValueConf {
    @Identifier("value")
    private Conf<String> value = Holders.simple(null);

    public DirectStringParameterValueConf() {
    }

    public void setValue(String value) {
        this.value.set(value);
    }

    public String getValue() {
        return this.value.get();
    }
}
