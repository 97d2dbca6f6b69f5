/*
 * Describes the spider engine to the widget layer through fixed values: a display name, an
 * internal name and the numeric type 2.
 */
package com.solberix.common.api;

import com.solberix.widget.api.vo.EngineVO;

public class SpiderEngineVO implements EngineVO {
    public static final String NAME = "spider";
    public static final int TYPE = 2;
    public static final String SIMPLE_NAME = "S";

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public String getInternalName() {
        return "BI-Engine_Spider";
    }

    @Override
    public int getType() {
        return TYPE;
    }
}
