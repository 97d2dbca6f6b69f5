package com.solberix.base.api.widget;

/**
 * 日期控件抽象
 *
 */
public abstract class DateControlWidget extends ControllerWidget {

}
