package com.solberix.dashboard.impl.service.report.access;

/* SKELETON */
public class WebDashboardOpenService {
}
