/*
 * Procedure that moves all group projections ahead of summary projections when the two are mixed.
 * It pairs GroupSummaryResortOperation, which handles the data, with nextCriteria, which handles
 * the criteria.
 */
package com.solberix.spider.impl.etl;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.BaseCriteriaBuilder;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.datamodel.operation.group.GroupUtils;
import com.solberix.api.datamodel.operation.group.ProjectionClassifier;
import com.solberix.api.model.DataModel;
import com.solberix.impl.procedure.DataModelProcedure;
import com.solberix.procedure.tag.Tags;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 乱序的分组汇总节点重排序
 */
public class GroupSummaryResortProcedure extends DataModelProcedure {

	public GroupSummaryResortProcedure() {
		super(new GroupSummaryResortOperation(), Tags.GROUP_SUMMARY_RESORT);
	}

	@Override
	public DataModel process(BaseCriteria criteria) {
		return realProcess(criteria);
	}

	@Override
	public BaseCriteria nextCriteria(BaseCriteria criteria) {
		if (!GroupUtils.isGroupSummaryMixed(criteria)) {
			return criteria;
		}
		// Keeps the classifier's order within each kind: groups at [1,3] and summaries at [0,2]
		// turn projections [s0,g1,s2,g3] into [g1,g3,s0,s2]; the rest of the criteria is copied.
		List<Projection> projectionList = criteria.getProjections();
		ProjectionClassifier classifier = new ProjectionClassifier(projectionList);
		List<Projection> resortedProjectionList = new ArrayList<>();
		Arrays.stream(classifier.getGroupCols()).forEach(i-> resortedProjectionList.add(projectionList.get(i)));
		Arrays.stream(classifier.getSummaryCols()).forEach(i-> resortedProjectionList.add(projectionList.get(i)));
		return new BaseCriteriaBuilder(criteria).setProjections(resortedProjectionList).build();
	}


}
