/*
 * Text label widget with no fields of its own, cloned through StringWidget's clone.
 */
package com.solberix.base.api.widget;

/**
 * 文本标签控件
 */
public class StringLabelWidget extends com.solberix.base.api.widget.StringWidget {

    @Override
    public StringLabelWidget clone() {
        return super.clone(new StringLabelWidget());
    }
}
