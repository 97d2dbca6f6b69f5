/*
 * Multi-column join key that copies its ids when built and exposes them read-only, so its value
 * cannot change afterwards.
 */
package com.solberix.spider.common.api.structure.relation.fieldid;

import com.solberix.spider.common.api.structure.relation.RelationFieldId;
import com.fr.stable.AssistUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Several join fields, compared in order.
 */
public class MultiRelationFieldIdImpl implements RelationFieldId {
    private final List<String> ids;

    public MultiRelationFieldIdImpl(List<String> ids) {
        this.ids = ids == null ? new ArrayList<String>() : new ArrayList<String>(ids);
    }

    @Override
    public List<String> getIds() {
        return Collections.unmodifiableList(ids);
    }

    @Override
    public boolean isMultiField() {
        return true;
    }

    @Override
    public boolean equals(Object o) {
        // Order matters: [a, b] and [b, a] are different keys. A multi-field id never equals a
        // single-field one, even with one id.
        return o instanceof MultiRelationFieldIdImpl && AssistUtils.equals(ids, ((MultiRelationFieldIdImpl) o).ids);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(ids);
    }

    @Override
    public String toString() {
        return ids.toString();
    }
}
