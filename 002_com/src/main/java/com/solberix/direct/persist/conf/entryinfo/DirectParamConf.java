/*
 * Describes one persisted parameter: a name, an integer type that defaults to 1, a parse type that
 * defaults to 0, and a value of any type kept inside an ObjectConf wrapper. Callers see only the
 * raw Object, because the wrapper is built on write and unwrapped on read.
 */
package com.solberix.direct.persist.conf.entryinfo;

import com.solberix.direct.persist.conf.utils.ObjectConf;
import com.fr.config.Identifier;
import com.fr.config.holder.Conf;
import com.fr.config.holder.factory.Holders;
import com.fr.config.utils.UniqueKey;

public class DirectParamConf extends UniqueKey {
    private static final int PARAM_STRING_TYPE = 1;
    /**
     * 解析类型；0为默认。
     */
    private static final int PARAM_PARSE_DEFAULT_TYPE = 0;

    @Identifier("name")
    private Conf<String> name = Holders.simple("");
    @Identifier("type")
    private Conf<Integer> type = Holders.simple(PARAM_STRING_TYPE);
    @Identifier("parseType")
    private Conf<Integer> parseType = Holders.simple(PARAM_PARSE_DEFAULT_TYPE);
    @Identifier("value")
    private Conf<ObjectConf> value = Holders.obj(new ObjectConf(), ObjectConf.class);

    public void setName(String name) {
        this.name.set(name);
    }

    public String getName() {
        return name.get();
    }

    public void setType(int type) {
        this.type.set(type);
    }

    public int getType() {
        return type.get();
    }

    public int getParseType() {
        return parseType.get();
    }

    public void setParseType(int parseType) {
        this.parseType.set(parseType);
    }

    /**
     * Each call builds a new wrapper and replaces the held one; the held wrapper is not changed in
     * place.
     */
    public void setValue(Object value) {
        ObjectConf o = new ObjectConf();
        o.setValue(value);
        this.value.set(o);
    }

    public Object getValue() {
        return this.value.get().getValue();
    }
}
