/*
 * Two-valued enum telling an append change apart from a delete.
 */
package com.solberix.update.core.load.spider.load.increase;

public enum IncreaseType {
    APPEND,
    DELETE;
}
