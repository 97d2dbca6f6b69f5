/*
 * Contract for turning an entry plus a creation context into a query entity, either full or
 * limited.
 */
package com.solberix.direct.burger.entity;

import com.solberix.api.criterion.entity.Entity;
import com.solberix.common.api.datasource.entity.build.EntityCreateContext;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;

public interface EntityFactory {
    Entity create(final EntryInfo entryInfo, final EntityCreateContext variable);

    Entity createLimit(final EntryInfo entryInfo, final EntityCreateContext variable);


}
