/*
 * Lookups by table id: one returns the computing Entity built under a given create context, the
 * other returns the table's EntryInfo.
 */
package com.solberix.direct.burger.utils;

import com.solberix.api.criterion.entity.Entity;
import com.solberix.common.api.datasource.entity.build.EntityCreateContext;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;

public interface CalculateEngineAdaptor {
    Entity getEntity(String tableId, EntityCreateContext context);

    EntryInfo getEntryInfo(String tableId);
}
