/*
 * Year control widget whose clone hands a new instance to DateControlWidget.
 */
package com.solberix.base.api.widget;

/**
 * 年份控件
 */
public class YearControlWidget extends DateControlWidget{

    @Override
    public YearControlWidget clone() {
        return super.clone(new YearControlWidget());
    }
}
