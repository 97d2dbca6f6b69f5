/*
 * Chooses the ETL engine type from one flag fixed at construction: the preview engine when preview
 * is true, otherwise the regular direct engine.
 */
package com.solberix.direct.burger.utils;

import com.solberix.constant.ETLEngineType;
import com.solberix.direct.api.DirectETLEngineType;

public class ETLStrategyCalculator {
    private boolean preview;

    public ETLStrategyCalculator(boolean preview) {
        this.preview = preview;
    }

    public ETLEngineType getETLEngineType() {
        if (preview) {
            return DirectETLEngineType.DIRECT_PREVIEW_ETL;
        }
        return DirectETLEngineType.DIRECT_ETL;
    }
}
