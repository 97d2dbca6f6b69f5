// Stand-in for the host platform: a configuration, a singleton whose Conf fields hold values in memory.
package com.fr.config;

/**
 * A configuration; one instance per class, handed out by {@link ConfigContext}.
 */
public abstract class Configuration implements Cloneable {

    /**
     * The name space of the configuration; the class's simple name unless overridden.
     */
    public String getNameSpace() {
        return getClass().getSimpleName();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
