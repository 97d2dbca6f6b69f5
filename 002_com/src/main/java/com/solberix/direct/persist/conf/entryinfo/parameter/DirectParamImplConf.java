/*
 * Describes one named parameter: its name, an integer parse type that defaults to 0, and the value
 * settings attached to it. The value is held as the abstract DirectParameterValueConf, so any of
 * its subclasses, such as the string, number, dynamic date or empty date forms, can be stored in
 * the same field.
 */
package com.solberix.direct.persist.conf.entryinfo.parameter;

import com.fr.config.Identifier;
import com.fr.config.holder.Conf;
import com.fr.config.holder.factory.Holders;
import com.fr.config.utils.UniqueKey;

public class DirectParamImplConf extends UniqueKey {
    private static final int PARAM_PARSE_DEFAULT_TYPE = 0;

    @Identifier("name")
    private Conf<String> name = Holders.simple("");
    @Identifier("parseType")
    private Conf<Integer> parseType = Holders.simple(PARAM_PARSE_DEFAULT_TYPE);
    /**
     * Starts as null, so getParamValue returns null until setParamValue is called and callers must
     * check before use.
     */
    @Identifier("paramValue")
    private Conf<DirectParameterValueConf> paramValue = Holders.obj(null, DirectParameterValueConf.class);

    public void setName(String name) {
        this.name.set(name);
    }

    public String getName() {
        return this.name.get();
    }

    public void setParseType(int type) {
        this.parseType.set(type);
    }

    public int getParseType() {
        return this.parseType.get();
    }

    public void setParamValue(DirectParameterValueConf value) {
        this.paramValue.set(value);
    }

    public DirectParameterValueConf getParamValue() {
        return this.paramValue.get();
    }
}
