package com.solberix.dashboard.api.bean.chart.export.adaptor;

/**
 * Declares an empty class with no fields or methods.
 */
public class ImagePatternAdaptor {
}
