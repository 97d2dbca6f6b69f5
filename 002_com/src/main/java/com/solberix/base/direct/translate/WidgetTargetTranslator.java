/*
 * Contract for turning a widget target into a selector Dimension.
 */
package com.solberix.base.direct.translate;

import com.solberix.selector.api.projection.Dimension;

public interface WidgetTargetTranslator {
    /**
     * 获取维度
     */
    Dimension targetTranslate();

}
