package com.solberix.dashboard.impl.widget.visitor;

import com.solberix.dashboard.api.bean.visitor.WidgetBeanVisitor;
import com.solberix.dashboard.api.bean.widget.WidgetBean;

/**
 * 导出前对控件的准备: gives the widget bean to export, which may be another bean than the one
 * visited.
 */
public interface BeforeExportWidgetBeanVisitor extends WidgetBeanVisitor<WidgetBean> {
}
