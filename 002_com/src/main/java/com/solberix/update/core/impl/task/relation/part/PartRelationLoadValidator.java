/*
 * Single check on a DSJoinEntityContext; PartRelationLoadProcessor needs every registered one to
 * return true.
 */
package com.solberix.update.core.impl.task.relation.part;

import com.solberix.update.core.impl.task.relation.PartRelationLoadProcessor;

public interface PartRelationLoadValidator {
    boolean validate(PartRelationLoadProcessor.DSJoinEntityContext context);
}
