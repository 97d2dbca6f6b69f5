package com.solberix.dashboard.impl.widget.result.convertor;

/* SKELETON */
public class EngineResultToVanChartPreviewResultConvertor {
}
