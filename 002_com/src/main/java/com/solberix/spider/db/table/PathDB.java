/*
 * Declares no members, so implementing it adds no methods to a type.
 */
package com.solberix.spider.db.table;

public interface PathDB {
}
