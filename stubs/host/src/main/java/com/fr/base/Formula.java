// Stand-in for the host platform: a formula value; its text may start with "=".
package com.fr.base;

import com.fr.stable.FormulaProvider;

public class Formula implements FormulaProvider, Cloneable {

    private String content;

    public Formula() {
    }

    public Formula(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Formula && java.util.Objects.equals(((Formula) o).content, content);
    }

    @Override
    public int hashCode() {
        return content == null ? 0 : content.hashCode();
    }

    @Override
    public String toString() {
        return content == null ? "" : (content.startsWith("=") ? content : "=" + content);
    }
}
