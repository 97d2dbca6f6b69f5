package com.solberix.dashboard.impl.service.report.update;

/* SKELETON */
public class ReportUpdateHelper {
}
