// Stand-in for the host platform: a column read as it is stored.
package com.fr.stable.query.data.column;

public class PlainColumn {

    public static final String KEY = "plain";

    private final String name;

    public PlainColumn(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
