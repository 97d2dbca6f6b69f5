/*
 * Direct-mode lookup between table names and table ids. As a subtype of the common mapper, it can
 * be passed wherever that mapper is expected.
 */
package com.solberix.direct.common.impl.helper;

import java.util.Collection;

/**
 * The table ids and names of the direct-mode configuration, as the table id creator reads them. It is the
 * common id-name mapper, so a direct mapper serves the common table id creator.
 */
public interface IdNameMapper extends com.solberix.common.impl.helper.IdNameMapper {

    boolean containName(String tableName);

    String getTableId(String tableName);

    boolean containId(String tableId);

    Collection<String> getAllIds();
}
