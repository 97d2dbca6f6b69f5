package com.solberix.dashboard.impl.widget.visitor;

/* SKELETON */
public class DefaultBeforeExportWidgetBeanVisitor {
}
