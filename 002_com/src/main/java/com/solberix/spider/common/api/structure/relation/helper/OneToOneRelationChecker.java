/*
 * Static checks that every one-to-one relation in a list has its mirror image in the same list.
 * The map form runs the list check on each entry and stops at the first failure.
 */
package com.solberix.spider.common.api.structure.relation.helper;

import com.solberix.spider.common.api.structure.relation.Relation;
import com.fr.stable.AssistUtils;

import java.util.List;
import java.util.Map;

/**
 * A one-to-one relation is stored as two relations, one in each direction. These checks make sure
 * no one-to-one relation of a table is missing its reverse.
 */
public class OneToOneRelationChecker {

    public static boolean check(String tableId, List<Relation> relations) {
        if (relations == null) {
            return true;
        }
        for (Relation relation : relations) {
            // Null lists, null relations and relations that are not one-to-one all pass. The first
            // one-to-one relation without its reverse fails the whole list.
            if (relation != null && relation.isOneToOne() && !hasReverse(relation, relations)) {
                return false;
            }
        }
        return true;
    }

    public static boolean check(Map<String, List<Relation>> relationsMap) {
        if (relationsMap == null) {
            return true;
        }
        for (Map.Entry<String, List<Relation>> entry : relationsMap.entrySet()) {
            if (!check(entry.getKey(), entry.getValue())) {
                return false;
            }
        }
        return true;
    }

    private static boolean hasReverse(Relation relation, List<Relation> relations) {
        for (Relation other : relations) {
            // Example: A.f1-B.f2 needs B.f2-A.f1 in the same list, with both the tables and the
            // field ids swapped and the one-to-one flag set.
            if (other != null && other.isOneToOne()
                    && AssistUtils.equals(relation.getPrimaryTableId(), other.getAttachedTableId())
                    && AssistUtils.equals(relation.getAttachedTableId(), other.getPrimaryTableId())
                    && AssistUtils.equals(relation.getPrimaryFieldId(), other.getAttachedFieldId())
                    && AssistUtils.equals(relation.getAttachedFieldId(), other.getPrimaryFieldId())) {
                return true;
            }
        }
        return false;
    }
}
