/*
 * Data-model operation that remaps columns when group and summary projections are interleaved;
 * otherwise it returns the data as is.
 */
package com.solberix.spider.impl.etl;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.datamodel.operation.group.GroupUtils;
import com.solberix.api.datamodel.operation.group.ProjectionClassifier;
import com.solberix.api.model.DataModel;
import com.solberix.api.procedure.operation.DataModelOperation;
import com.solberix.base.list.IntList;
import com.solberix.impl.datamodel.ColOffsetDataModel;
import com.solberix.utils.CompareUtils;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

/**
 * 分组汇总顺序重排算子
 */
public class GroupSummaryResortOperation implements DataModelOperation {

	@Override
	public DataModel operate(BaseCriteria criteria, DataModel data) {
		if (!GroupUtils.isGroupSummaryMixed(criteria)) {
			return data;
		}
		ProjectionClassifier classifier = new ProjectionClassifier(criteria.getProjections());
		IntList index = new IntList();
		Arrays.stream(classifier.getGroupCols()).forEach(index::add);
		Arrays.stream(classifier.getSummaryCols()).forEach(index::add);
		// Sorting the positions by index yields the inverse of the group-then-summary order. With
		// groups at [1,3] and summaries at [0,2], index is [1,3,0,2] and the array is [2,0,3,1],
		// each entry being where that original column sits in the resorted order. It assumes the
		// two position lists together cover every projection exactly once.
		List<Integer> list = IntStream.range(0, criteria.getProjections().size())
				.boxed()
				.sorted((i1, i2) -> CompareUtils.compare(index.get(i1), index.get(i2)))
				.collect(Collectors.toList());
		return ColOffsetDataModel.create(data, list.stream().mapToInt(Integer::intValue).toArray());
	}

}
