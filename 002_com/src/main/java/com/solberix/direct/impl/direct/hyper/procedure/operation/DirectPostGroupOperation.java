/*
 * Groups a flat data model by the criteria's dimensions and summarises the remaining columns.
 * needGroup decides whether any work is needed, praseSimpleGroupInfo lays out which columns are
 * group keys and which are summaries, and GroupOperationImpl performs the grouping.
 */
package com.solberix.direct.impl.direct.hyper.procedure.operation;

import com.solberix.api.datamodel.operation.group.GroupInfo;
import com.solberix.api.datamodel.operation.summary.SummaryOperation;
import com.solberix.api.model.DataModel;
import com.solberix.api.perform.PerformAnalysis;
import com.solberix.direct.impl.direct.hyper.hypercriteria.HyperCriteria;
import com.solberix.direct.impl.direct.hyper.procedure.group.HyperSummaryOperationFactory;
import com.solberix.impl.datamodel.operation.group.GroupOperationImpl;
import com.solberix.impl.datamodel.operation.group.SimpleGroupInfo;
import com.solberix.procedure.operation.Operation;
import com.fr.record.analyzer.EnableMetrics;

import java.util.List;
import java.util.stream.IntStream;

/**
 * 只进行group运算，不做分页
 */
@EnableMetrics
public class DirectPostGroupOperation implements Operation<HyperCriteria, DataModel, DataModel> {

	@Override
	@PerformAnalysis(event = "postGroup")
	public DataModel operate(HyperCriteria criteria, DataModel data) {
		// With no dimensions and no summary columns, the data is returned unchanged.
		if (!needGroup(criteria)) {
			return data;
		}
		GroupInfo groupInfo = praseSimpleGroupInfo(criteria);
		return new GroupOperationImpl().group(data, groupInfo);
	}

	public boolean needGroup(HyperCriteria criteria) {
		// A null or empty dimension list does not by itself rule out grouping, because summaries
		// alone still cause it.
		if (criteria.getDimensions() != null && criteria.getDimensions().size() > 0) {
			return true;
		}
		GroupInfo groupInfo = praseSimpleGroupInfo(criteria);
		if (groupInfo.getSummarySize() > 0) {
			return true;
		}
		return false;
	}

	private SimpleGroupInfo praseSimpleGroupInfo(HyperCriteria criteria) {
		// Columns are taken as dimensions first, then summaries: with 2 dimensions and 3
		// summaries, groupCol is {0, 1} and summaryIndex is {2, 3, 4}.
		int groupSize = criteria.getDimensions() == null ? 0 : criteria.getDimensions().size();
		// Unlike the dimensions, the summary list is not null-checked, so it must be present.
		int summarySize = criteria.getSummaries().size();
		int[] groupCol = IntStream.range(0, groupSize).toArray();
		int[] summaryIndex = IntStream.range(groupSize, groupSize + summarySize).toArray();
		List<SummaryOperation> summaryOperations = HyperSummaryOperationFactory.INSTANCE.parsePostGroupSummary(criteria);
		return new SimpleGroupInfo(groupCol, summaryIndex, summaryOperations.toArray(new SummaryOperation[0]));
	}
}
