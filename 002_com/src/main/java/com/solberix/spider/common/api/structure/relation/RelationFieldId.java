/*
 * Implemented by a single-field class and a multi-field class, both built by RelationFieldIdUtils.
 */
package com.solberix.spider.common.api.structure.relation;

import java.util.List;

/**
 * The field (or fields) one side of a relation joins on.
 */
public interface RelationFieldId {

    /**
     * @return the real field ids, one for a single-field relation
     */
    List<String> getIds();

    boolean isMultiField();
}
