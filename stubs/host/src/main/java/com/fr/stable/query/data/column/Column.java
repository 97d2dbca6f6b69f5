// Stand-in for the host platform: a typed column of a query, keyed by its column kind.
package com.fr.stable.query.data.column;

public class Column {

    private final String key;
    private final Object content;

    private Column(String key, Object content) {
        this.key = key;
        this.content = content;
    }

    public static Column newColumn(String key, Object content) {
        return new Column(key, content);
    }

    public String getKey() {
        return key;
    }

    public Object getContent() {
        return content;
    }

    public String getName() {
        if (content instanceof PlainColumn) {
            return ((PlainColumn) content).getName();
        }
        return content == null ? null : String.valueOf(content);
    }
}
