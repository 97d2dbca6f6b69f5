// Stand-in for the host platform: the formula engine's special values (null, errors).
package com.fr.stable;

public final class Primitive {

    public static final Primitive NULL = new Primitive("");
    public static final Primitive ERROR_NAME = new Primitive("#NAME?");
    public static final Primitive ERROR_VALUE = new Primitive("#VALUE!");
    public static final Primitive ERROR_DIV0 = new Primitive("#DIV/0!");

    private final String text;

    private Primitive(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return text;
    }
}
