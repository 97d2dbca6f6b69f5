/*
 * Month control widget whose clone hands a new instance to DateControlWidget.
 */
package com.solberix.base.api.widget;

/**
 * 月份控件
 */
public class MonthControlWidget extends DateControlWidget {

    @Override
    public MonthControlWidget clone() {
        return super.clone(new MonthControlWidget());
    }
}
