/*
 * Declares a serializable holder that supplies a DB on request.
 */
package com.solberix.spider.direct.struct;

import com.solberix.spider.db.DB;

import java.io.Serializable;

public interface DBContainer extends Serializable {
    DB getDB();
}
