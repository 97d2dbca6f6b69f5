/*
 * Describes one parameter as configuration: a name that starts empty, an integer parse type that
 * starts at 0, and a nested value object that starts as null. The value holder is built with
 * Holders.obj using the abstract DirectParameterValueConf as its declared class, so it can hold
 * any of the value subtypes.
 */
package com.solberix.common.internalimp.config.conf.entryinfo.parameter;

import com.fr.config.Identifier;
import com.fr.config.holder.Conf;
import com.fr.config.holder.factory.Holders;
import com.fr.config.utils.UniqueKey;

public class DirectParamImplConf extends UniqueKey {
    private static final int PARAM_PARSE_DEFAULT_TYPE = 0;
    @Identifier("name")
    private Conf<String> name = Holders.simple("");
    @Identifier("parseType")
    private Conf<Integer> parseType = Holders.simple(0);
    @Identifier("paramValue")
    private Conf<DirectParameterValueConf> paramValue = Holders.obj(null, DirectParameterValueConf.class);

    public DirectParamImplConf() {
    }

    public void setName(String name) {
        this.name.set(name);
    }

    public String getName() {
        return this.name.get();
    }

    public void setParseType(int parseType) {
        this.parseType.set(parseType);
    }

    public int getParseType() {
        return this.parseType.get();
    }

    public void setParamValue(DirectParameterValueConf valueConf) {
        this.paramValue.set(valueConf);
    }

    public DirectParameterValueConf getParamValue() {
        return this.paramValue.get();
    }
}
