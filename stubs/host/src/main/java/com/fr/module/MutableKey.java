// Stand-in for the host platform: the key of a kind of mutable (extension values modules add).
package com.fr.module;

public class MutableKey<T> {

    private final String name;

    public MutableKey(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
