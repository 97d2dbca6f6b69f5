// Stand-in for the host platform: creates objects by their XML tag name.
package com.fr.stable.bridge;

import com.fr.base.Formula;

public class StableFactory {

    /**
     * A new object of the tag ("Formula"); null for an unknown tag.
     */
    public static Object createXmlObject(String tag) {
        if ("Formula".equals(tag)) {
            return new Formula();
        }
        return null;
    }
}
