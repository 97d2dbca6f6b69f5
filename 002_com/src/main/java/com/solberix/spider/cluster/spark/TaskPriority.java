/*
 * Priority levels whose constant names are used as Spark scheduler pool names.
 */
package com.solberix.spider.cluster.spark;

public enum TaskPriority {
    RealTime, Background, Small, ExcelExport
}
