/*
 * Decides whether a condition tree contains a date function that counts as a date filter. Combined
 * conditions are searched depth-first and return true at the first sub-condition that does. Each
 * field condition's projection goes to a DateFilterProjectionCheckVisitor built from the same
 * transformer list, with season, week, week count and year day overridden to false.
 */
package com.solberix.common.impl.datasource.export.date;

import com.solberix.api.criterion.condition.Condition;
import com.solberix.api.criterion.condition.ConditionVisitor;
import com.solberix.api.criterion.condition.FieldCondition;
import com.solberix.api.criterion.condition.SingleCondition;
import com.solberix.api.criterion.condition.SingleConditionVisitor;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.criterion.projection.ProjectionVisitor;
import com.solberix.api.criterion.visitor.cast.DateCastTransformer;
import com.solberix.impl.criterion.condition.CombinedCondition;
import com.solberix.impl.criterion.visitor.DateFilterProjectionCheckVisitor;

import java.util.List;

public class DateFilterConditionCheckVisitor implements ConditionVisitor<Boolean>, SingleConditionVisitor<Boolean> {

	/**
	 * Passed unchanged to every projection check visitor created in visit(FieldCondition).
	 */
	private List<DateCastTransformer> transformers;

	public DateFilterConditionCheckVisitor(List<DateCastTransformer> transformers) {
		this.transformers = transformers;
	}

	@Override
	public Boolean visit(CombinedCondition condition) {
		List<Condition> conditions = condition.getConditions();
		// A null or empty sub-condition list yields false.
		if (null != conditions && conditions.size() > 0) {
			for (Condition subCondition : conditions) {
				if (subCondition.accept(this)) {
					return true;
				}
			}

		}
		return false;
	}

	@Override
	public Boolean visit(SingleCondition condition) {
		// The cast picks the SingleConditionVisitor overload of accept, because this class
		// implements both visitor types; that dispatch lands in visit(FieldCondition).
		return condition.accept((SingleConditionVisitor<Boolean>) this);
	}

	@Override
	public Boolean visit(FieldCondition condition) {
		Projection projection = condition.getProjection();
		// season, week, week count and year day are not treated as date filters in conditions
		DateFilterProjectionCheckVisitor dateFilterProjectionCheckVisitor = new DateFilterProjectionCheckVisitor(transformers) {
			@Override
			public Boolean visitSeason() {
				return false;
			}

			@Override
			public Boolean visitWeek() {
				return false;
			}

			@Override
			public Boolean visitWeekCount() {
				return false;
			}

			@Override
			public Boolean visitYearDay() {
				return false;
			}
		};
		return projection.accept((ProjectionVisitor<Boolean>) dateFilterProjectionCheckVisitor);
	}
}
