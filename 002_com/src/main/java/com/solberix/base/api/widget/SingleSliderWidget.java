/*
 * Single slider control with no fields of its own; cloning goes wholly through ControllerWidget.
 */
package com.solberix.base.api.widget;

/**
 * 单个滑块控件
 */
public class SingleSliderWidget extends ControllerWidget {

    @Override
    public SingleSliderWidget clone() {
        return super.clone(new SingleSliderWidget());
    }
}
