// Stand-in for the host platform: base of config beans kept inside a configuration's holders.
package com.fr.config.utils;

/**
 * A config bean; its {@code @Identifier} Conf fields hold its values.
 */
public abstract class UniqueKey implements Cloneable {

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
