/*
 * A widget dimension backed by a WidgetDimensionBean through FineDimensionAndTarget, which also
 * carries a drill state that can be read and replaced.
 */
package com.solberix.dashboard.api.widget.dimension;

import com.solberix.dashboard.api.bean.widget.dimension.WidgetDimensionBean;
import com.solberix.dashboard.api.widget.FineDimensionAndTarget;

public interface FineDimension extends FineDimensionAndTarget<WidgetDimensionBean> {

    FineDimensionDrill getDimensionDrill();

    void setDimensionDrill(FineDimensionDrill value);
}
