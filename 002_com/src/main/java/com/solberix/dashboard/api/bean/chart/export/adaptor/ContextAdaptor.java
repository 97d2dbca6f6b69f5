package com.solberix.dashboard.api.bean.chart.export.adaptor;

/* SKELETON */
public class ContextAdaptor {
}
