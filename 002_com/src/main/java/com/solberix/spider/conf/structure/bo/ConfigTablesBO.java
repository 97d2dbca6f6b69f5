/*
 * Declares only the two table lookups, by id or by entry info, each returning a TableBO.
 */
package com.solberix.spider.conf.structure.bo;

import com.solberix.spider.conf.structure.bo.table.TableBO;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;

/**
 * This offers only table lookup, through the same two overloads as ConfigBundle.
 */
public interface ConfigTablesBO {
    TableBO table(String tableId);
    TableBO table(EntryInfo tableInfo);
}
