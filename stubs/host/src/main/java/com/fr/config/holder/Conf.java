// Stand-in for the host platform: a config value holder; keeps its value in memory.
package com.fr.config.holder;

/**
 * Holds one config value.
 */
public abstract class Conf<T> implements Cloneable {

    protected volatile T value;

    protected Conf(T value) {
        this.value = value;
    }

    public T get() {
        return value;
    }

    public void set(T value) {
        this.value = value;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
