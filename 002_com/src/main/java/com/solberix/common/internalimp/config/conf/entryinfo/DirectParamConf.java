/*
 * Stores one parameter's name, type, parse type and value in config holders. The value is wrapped
 * in an ObjectConf so that an arbitrary Object can be kept in a holder.
 */
package com.solberix.common.internalimp.config.conf.entryinfo;

import com.solberix.common.internalimp.config.conf.utils.ObjectConf;
import com.fr.config.Identifier;
import com.fr.config.holder.Conf;
import com.fr.config.holder.factory.Holders;
import com.fr.config.utils.UniqueKey;

public class DirectParamConf extends UniqueKey {
    /**
     * Default for type, so a parameter whose type is never set reads as 1, while its parse type
     * reads as 0.
     */
    private final static int PARAM_STRING_TYPE = 1;
    private final static int PARAM_PARSE_DEFAULT_TYPE = 0;

    //参数名称
    @Identifier("name")
    private Conf<String> name = Holders.simple("");
    //参数类型
    @Identifier("type")
    private Conf<Integer> type = Holders.simple(PARAM_STRING_TYPE);
    //参数解析类型
    @Identifier("parseType")
    private Conf<Integer> parseType = Holders.simple(PARAM_PARSE_DEFAULT_TYPE);
    //参数值
    @Identifier("value")
    private Conf<ObjectConf> value = Holders.obj(new ObjectConf(),ObjectConf.class);

    public void setName(String name) {
        this.name.set(name);
    }

    public String getName() {
        return this.name.get();
    }

    /**
     * Any int is stored as given, with no check against the type constants.
     */
    public void setType(int directParamType) {
        this.type.set(directParamType);
    }

    public int getType() {
        return this.type.get();
    }

    public int getParseType() {
        return parseType.get();
    }

    public void setParseType(int parseType) {
        this.parseType.set(parseType);
    }

    /**
     * Each call builds a fresh ObjectConf and puts it into the holder, rather than changing the
     * ObjectConf already held.
     */
    public void setValue(Object value) {
        ObjectConf o = new ObjectConf();
        o.setValue(value);
        this.value.set(o);
    }

    public Object getValue() {
        // Unwraps the held ObjectConf, so callers get back the raw Object passed to setValue.
        return this.value.get().getValue();
    }
}
