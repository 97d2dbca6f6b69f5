package com.solberix.dashboard.impl.service;

/* SKELETON */
public class FineDashboardRelationService {
}
