/*
 * Single-column join key wrapping one field id, which may be null.
 */
package com.solberix.spider.common.api.structure.relation.fieldid;

import com.solberix.spider.common.api.structure.relation.RelationFieldId;
import com.fr.stable.AssistUtils;

import java.util.Collections;
import java.util.List;

/**
 * One join field.
 */
public class SingleRelationFieldIdImpl implements RelationFieldId {
    private final String id;

    public SingleRelationFieldIdImpl(String id) {
        this.id = id;
    }

    @Override
    public List<String> getIds() {
        // A null id still gives the one-element list [null], so callers checking for empty lists
        // must also check the elements.
        return Collections.singletonList(id);
    }

    @Override
    public boolean isMultiField() {
        return false;
    }

    @Override
    public boolean equals(Object o) {
        // Only another SingleRelationFieldIdImpl can be equal, so a one-element multi-field id
        // with the same value is not.
        return o instanceof SingleRelationFieldIdImpl && AssistUtils.equals(id, ((SingleRelationFieldIdImpl) o).id);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(id);
    }

    @Override
    public String toString() {
        return String.valueOf(id);
    }
}
