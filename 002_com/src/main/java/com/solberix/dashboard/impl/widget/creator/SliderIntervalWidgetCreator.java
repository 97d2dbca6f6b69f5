/*
 * Builds an interval slider widget. The parent's update fills in its own settings, and its split
 * widgets are one single slider per dimension. split makes a SingleSliderWidgetCreator for each
 * position and collects the created widgets in index order.
 */
package com.solberix.dashboard.impl.widget.creator;

import com.solberix.base.api.widget.SingleSliderWidget;
import com.solberix.base.api.widget.SliderIntervalWidget;
import com.solberix.common.exception.FineEngineException;
import com.solberix.dashboard.api.bean.widget.control.number.SingleSliderWidgetBean;
import com.solberix.dashboard.api.widget.control.number.FineSingleSliderWidget;

import java.util.ArrayList;
import java.util.List;

public class SliderIntervalWidgetCreator extends ControllerWidgetCreator<SingleSliderWidgetBean, FineSingleSliderWidget> {

    public SliderIntervalWidgetCreator(FineSingleSliderWidget fineWidget) {
        super(fineWidget);
    }

    public List<SingleSliderWidget> split() throws FineEngineException {
        List<SingleSliderWidget> sliderWidgets = new ArrayList<SingleSliderWidget>();
        // The count comes from createDimensions(), while each child indexes its own
        // getDimensions(). With two dimensions the children get indexes 0 and 1, and each index
        // must exist in the child's list.
        for (int i = 0; i < createDimensions().size(); i++) {
            sliderWidgets.add(new SingleSliderWidgetCreator(fineWidget, i).create());
        }
        return sliderWidgets;
    }

    @Override
    public SliderIntervalWidget create() throws FineEngineException {
        SliderIntervalWidget sliderIntervalWidget = new SliderIntervalWidget();
        update(sliderIntervalWidget);
        sliderIntervalWidget.setSplitWidgets(split());
        return sliderIntervalWidget;
    }
}
