/*
 * Extension point that checks the columns named in a FieldCheckInfo, with its XML tag and API
 * level.
 */
package com.solberix.spider.api;

import com.fr.stable.fun.mark.Immutable;

public interface FieldUniqueCheckProcessor extends Immutable {
    String XML_TAG = "FieldUniqueCheckProcessor";
    int CURRENT_LEVEL = 1;

    void check(FieldCheckInfo info);
}
