/*
 * A two-way lookup between table ids and names, giving an empty Optional when nothing matches.
 */
package com.solberix.common.impl.helper;

import java.util.Optional;

/**
 * Translates between the ids and the names of tables.
 */
public interface TableNameTranslator {

    Optional<String> getTableNameById(String entryId);

    Optional<String> getTableIdByName(String tableName);
}
