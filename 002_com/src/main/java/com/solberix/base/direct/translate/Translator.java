/*
 * Contract for a no-argument translation step that reports no result.
 */
package com.solberix.base.direct.translate;

public interface Translator {
    void translate();
}
