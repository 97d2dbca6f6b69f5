/*
 * Serializable relation service over table ids: it collects the tasks tied to a set of tables
 * through N-to-one relations, lists the tables below a primary table, and deletes relation DB
 * files for a set of tables.
 */
package com.solberix.update.core.api.bo;

import java.io.Serializable;
import java.util.List;
import java.util.Set;

public interface RelationBO extends Serializable {

    Set<TaskBO> allRelationOfNtoOne(Set<String> tableIds);

    List<String> downRelationTablesByPrimaryTableId(String id);

    void deleteRelationDBFiles(Set<String> tableIds);
}
