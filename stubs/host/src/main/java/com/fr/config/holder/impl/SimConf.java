// Stand-in for the host platform: holder of a simple value (string, number, boolean...).
package com.fr.config.holder.impl;

import com.fr.config.holder.Conf;

public class SimConf<T> extends Conf<T> {

    public SimConf(T value) {
        super(value);
    }
}
