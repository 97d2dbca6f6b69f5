package com.solberix.spider.conf.structure.config.schedule;

/** SKELETON */
public class SchedulerConfStoreDelegate {
}
