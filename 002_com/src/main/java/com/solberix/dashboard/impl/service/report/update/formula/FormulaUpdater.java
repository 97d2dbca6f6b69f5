package com.solberix.dashboard.impl.service.report.update.formula;

/* SKELETON */
public class FormulaUpdater {
}
