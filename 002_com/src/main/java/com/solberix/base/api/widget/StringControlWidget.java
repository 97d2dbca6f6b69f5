/*
 * Text control widget with no fields of its own; all of its cloning comes from StringWidget.
 */
package com.solberix.base.api.widget;

/**
 * 文本控件
 */
public class StringControlWidget extends com.solberix.base.api.widget.StringWidget {

    @Override
    public StringControlWidget clone() {
        return super.clone(new StringControlWidget());
    }
}
