/*
 * Base for unique-check processors that pins the API level to the interface's current level and
 * the load layer to 0, so only check is left to write.
 */
package com.solberix.spider.api;

import com.fr.stable.fun.mark.API;

@API(level = FieldUniqueCheckProcessor.CURRENT_LEVEL)
public abstract class AbstractFieldUniqueCheckProcessor implements FieldUniqueCheckProcessor {
    @Override
    public int currentAPILevel() {
        return CURRENT_LEVEL;
    }

    @Override
    public int layerIndex() {
        // 决定了加载的位置  写成0就行
        return 0;
    }
}
