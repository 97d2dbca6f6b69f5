/*
 * Interval slider control that holds a list of single sliders. Its clone runs the parent clone on
 * a new instance, then attaches split widgets produced by CloneHelper.cloneWidgetObjects.
 */
package com.solberix.base.api.widget;

import com.solberix.base.impl.utils.CloneHelper;

import java.util.List;

/**
 * 数值控件——拖拽区间
 */
public class SliderIntervalWidget extends ControllerWidget {
    private List<SingleSliderWidget> splitWidgets;

    public SliderIntervalWidget setSplitWidgets(List<SingleSliderWidget> splitWidgets) {
        this.splitWidgets = splitWidgets;
        return this;
    }

    public List<SingleSliderWidget> getSplitWidget() {
        return splitWidgets;
    }

    @Override
    public SliderIntervalWidget clone() {
        SliderIntervalWidget sliderIntervalWidget = super.clone(new SliderIntervalWidget());
        List<SingleSliderWidget> singleSliderWidgets = CloneHelper.cloneWidgetObjects(splitWidgets);
        // setSplitWidgets returns this, so the populated clone is the return value.
        return sliderIntervalWidget.setSplitWidgets(singleSliderWidgets);
    }
}
