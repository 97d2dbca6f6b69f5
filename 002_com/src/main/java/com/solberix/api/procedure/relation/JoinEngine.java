/*
 * A one-method contract, given criteria and an AliasCreator, returning criteria over a single
 * joined table; implementations are registered per kind in JoinEngineFactory.
 */
package com.solberix.api.procedure.relation;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.projection.update.AliasCreator;

/**
 * Turns a query over joined entities into a query over one joined table, naming the joined
 * columns with the alias creator.
 */
public interface JoinEngine {
    BaseCriteria createJoinedCriteria(BaseCriteria criteria, AliasCreator aliasCreator);
}
