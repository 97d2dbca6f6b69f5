package com.solberix.dashboard.impl.service.helper;

/* SKELETON */
public class BISessionIDInfoHelper {
}
