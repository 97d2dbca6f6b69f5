// Stand-in for the host platform: holder of one object value (a UniqueKey bean or similar).
package com.fr.config.holder.impl;

import com.fr.config.holder.Conf;

public class ObjConf<T> extends Conf<T> {

    private final Class<T> type;

    public ObjConf(T value, Class<T> type) {
        super(value);
        this.type = type;
    }

    public Class<T> getType() {
        return type;
    }
}
