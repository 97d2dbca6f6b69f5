package com.solberix.dashboard.impl.service.search;

/* SKELETON */
public class SearchResultHelper {
}
