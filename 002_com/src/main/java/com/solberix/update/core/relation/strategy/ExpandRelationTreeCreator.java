/*
 * Contract for creators that build a whole relation tree in one call to create.
 */
package com.solberix.update.core.relation.strategy;

import com.solberix.update.core.impl.group.meta.RelationTree;

public interface ExpandRelationTreeCreator {

    public RelationTree create();

}
