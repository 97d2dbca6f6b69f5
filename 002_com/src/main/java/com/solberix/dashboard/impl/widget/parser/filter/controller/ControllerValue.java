package com.solberix.dashboard.impl.widget.parser.filter.controller;

import com.solberix.dashboard.impl.widget.parser.filter.controller.visitor.ControllerValueVisitor;

/**
 * 对应数据控件或者控件组件的值
 * 多种多样
 * 字符串
 * 数字
 * 日期
 * 等
 */
public interface ControllerValue {
    <T> T accept(ControllerValueVisitor<T> visitor);
}
