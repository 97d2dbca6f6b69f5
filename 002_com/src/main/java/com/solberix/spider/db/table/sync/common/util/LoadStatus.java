/*
 * Phases of a table or relation load named in TableLoadLogUtil banners.
 */
package com.solberix.spider.db.table.sync.common.util;

public enum LoadStatus {
    BEGINE,
    SUCCESS,
    FAIL,
    CANCEL;
}
