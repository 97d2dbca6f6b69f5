/*
 * Expansion helper that accepts any analysis-table entity as a base, without the default fast-ETL
 * check, so the operators of every such table are merged into the chain.
 */
package com.solberix.spider.impl.etl;

import com.solberix.api.criterion.entity.Entity;
import com.solberix.impl.criterion.entity.AbstractAnalysisEntity;
import com.solberix.impl.operator.ETLSelectTableOperator;

public class NormalEtlExpandHelper extends EtlExpandHelper {

	@Override
	protected boolean checkBaseEntity(ETLSelectTableOperator etlSelectTableOperator) {
		Entity entity = etlSelectTableOperator.getBaseCriteria().getEntity();
		return (entity instanceof AbstractAnalysisEntity);
	}
}
