/*
 * Describes an engine through fixed constants: getName and getInternalName both return NAME,
 * getType returns TYPE, and SIMPLE_NAME is exposed only as a public field.
 */
package com.solberix.widget.impl.cell.empty;

import com.solberix.widget.api.vo.EngineVO;

public class EmptyEngineVO implements EngineVO {
    public static final String NAME = "empty";
    public static final String SIMPLE_NAME = "E";
    public static final int TYPE = 0;

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public String getInternalName() {
        return NAME;
    }

    @Override
    public int getType() {
        return TYPE;
    }
}
