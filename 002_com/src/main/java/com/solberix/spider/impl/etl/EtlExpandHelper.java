/*
 * Expands an ETL operator chain whose first operator selects an analysis table by merging that
 * table's own operators into the chain. It repeats this until the first operator no longer
 * qualifies. Subclasses decide which base entities may be expanded by overriding checkBaseEntity.
 */
package com.solberix.spider.impl.etl;

import com.solberix.api.criterion.entity.Entity;
import com.solberix.api.operator.ETLOperator;
import com.solberix.api.operator.type.DefaultETLType;
import com.solberix.impl.criterion.entity.AbstractAnalysisEntity;
import com.solberix.impl.operator.ETLSelectTableOperator;
import com.solberix.spider.impl.etl.fast.FastETLUtils;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.CompareUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class EtlExpandHelper {

	public List<ETLOperator> expandETLOperatorList(List<ETLOperator> etlOperatorList) {
		// Null or empty input yields a new empty list; every other stop condition returns the
		// input list unchanged.
		if (CollectionUtils.isEmpty(etlOperatorList)) {
			return new ArrayList<>();
		}
		ETLOperator firstOperator = CollectionUtils.getFirstElement(etlOperatorList);
		if (!isSelectTableOperator(firstOperator)) {
			return etlOperatorList;
		}
		ETLSelectTableOperator etlSelectTableOperator = (ETLSelectTableOperator) firstOperator;
		if (!checkBaseEntity(etlSelectTableOperator)) {
			return etlOperatorList;
		}
		List<ETLOperator> sourceOperatorList = getETLOperatorListFromFastAnalysis(etlSelectTableOperator);
		if (CollectionUtils.isEmpty(sourceOperatorList)) {
			return etlOperatorList;
		}
		// Recursing on the merged list expands nested analysis tables in turn.
		List<ETLOperator> expandedETLOperatorList = CollectionUtils.merge(sourceOperatorList, etlOperatorList);
		return expandETLOperatorList(expandedETLOperatorList);
	}

	/**
	 * 获取分析表实体上的ETL操作列表，不是分析表则返回空列表
	 */
	private List<ETLOperator> getETLOperatorListFromFastAnalysis(ETLSelectTableOperator etlSelectTableOperator) {
		Entity entity = etlSelectTableOperator.getBaseCriteria().getEntity();
		if (entity instanceof AbstractAnalysisEntity) {
			return ((AbstractAnalysisEntity) entity).getEtlOperators();
		} else {
			return new ArrayList<>();
		}
	}

	/**
	 * By default only entities that FastETLUtils accepts as fast-ETL entities are expanded.
	 */
	protected boolean checkBaseEntity(ETLSelectTableOperator etlSelectTableOperator) {
		return FastETLUtils.isFastETLEntity(etlSelectTableOperator.getBaseCriteria().getEntity());
	}

	/**
	 * Checking both the type and the class guards the cast in expandETLOperatorList.
	 */
	private boolean isSelectTableOperator(ETLOperator etlOperator) {
		return etlOperator != null
				&& CompareUtils.isEqual(etlOperator.getETLType(), DefaultETLType.SELECT_TABLE)
				&& (etlOperator instanceof ETLSelectTableOperator);
	}

}
