package com.solberix.dashboard.impl.helper;

/* SKELETON */
public class FineReportUtils {
}
