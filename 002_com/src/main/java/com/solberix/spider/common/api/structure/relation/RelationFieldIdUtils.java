/*
 * Picks a RelationFieldId implementation from field ids.
 */
package com.solberix.spider.common.api.structure.relation;

import com.solberix.spider.common.api.structure.relation.fieldid.MultiRelationFieldIdImpl;
import com.solberix.spider.common.api.structure.relation.fieldid.SingleRelationFieldIdImpl;

import java.util.List;

/**
 * Builds relation field ids.
 */
public class RelationFieldIdUtils {

    public static RelationFieldId create(String fieldId) {
        return new SingleRelationFieldIdImpl(fieldId);
    }

    /**
     * One id gives a single-field id, several a multi-field one.
     */
    public static RelationFieldId create(List<String> fieldIds) {
        // A one-element list becomes the single-field form, so it equals create("x") for the same
        // id; the two classes never equal each other. Null or empty lists give a multi-field id
        // with no ids.
        if (fieldIds != null && fieldIds.size() == 1) {
            return new SingleRelationFieldIdImpl(fieldIds.get(0));
        }
        return new MultiRelationFieldIdImpl(fieldIds);
    }
}
