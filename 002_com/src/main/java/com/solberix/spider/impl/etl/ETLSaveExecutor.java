package com.solberix.spider.impl.etl;

import com.solberix.api.operator.ETLOperator;
import com.solberix.spider.impl.etl.result.ETLResult;

import java.util.List;

/**
 * Persists the result of an operator list under the given table name.
 */
public interface ETLSaveExecutor {
	/**
	 * 执行保存的流程
	 *
	 * @param tableName        表名
	 * @param etlOperatorsList 待持久化的ETLOperators
	 * @return etl结果
	 */
	ETLResult execute(String tableName, List<ETLOperator> etlOperatorsList);
}
