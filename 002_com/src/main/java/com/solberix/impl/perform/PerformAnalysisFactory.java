package com.solberix.impl.perform;

public enum PerformAnalysisFactory {
}
