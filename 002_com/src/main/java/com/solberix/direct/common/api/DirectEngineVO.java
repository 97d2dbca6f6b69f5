/*
 * Describes the direct engine with fixed constants: getName returns NAME, getType returns TYPE,
 * and getInternalName returns a separate fixed label.
 */
package com.solberix.direct.common.api;

import com.solberix.widget.api.vo.EngineVO;

public class DirectEngineVO implements EngineVO {

	public static final String NAME = "direct";
    public static final int TYPE=1;
	public static final String SIMPLE_NAME = "D";

	@Override
	public String getName() {
		return NAME;
	}

	@Override
	public String getInternalName() {
		return "BI-Engine_Direct";
	}

	@Override
	public int getType() {
		return TYPE;
	}

}
