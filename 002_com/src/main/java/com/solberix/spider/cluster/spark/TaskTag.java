/*
 * Kinds of work that TagPriorityManager maps to a scheduler priority.
 */
package com.solberix.spider.cluster.spark;

public enum TaskTag {
    ETLPreview, ETLBuild, Relation, Query
}
