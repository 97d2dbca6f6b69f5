/*
 * Quarter control widget whose clone hands a new instance to DateControlWidget.
 */
package com.solberix.base.api.widget;

/**
 * 季度控件
 */
public class QuarterControlWidget extends DateControlWidget {
    @Override
    public QuarterControlWidget clone() {
        return super.clone(new QuarterControlWidget());
    }
}
