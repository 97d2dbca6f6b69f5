/*
 * Text list widget with no fields of its own, cloned through StringWidget.
 */
package com.solberix.base.api.widget;

/**
 * 文本控件
 */
public class StringListWidget extends com.solberix.base.api.widget.StringWidget {

    @Override
    public StringListWidget clone() {
        return super.clone(new StringListWidget());
    }
}
