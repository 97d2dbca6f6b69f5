// Stand-in for the host platform: a formula value (its text).
package com.fr.stable;

public interface FormulaProvider {

    String getContent();

    void setContent(String content);
}
