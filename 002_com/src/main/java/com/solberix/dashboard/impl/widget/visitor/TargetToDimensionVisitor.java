/*
 * Only common and formula targets have a dimension equivalent. Calculate and count targets throw
 * UnsupportedOperationException, so callers must keep those kinds away from this visitor or be
 * ready to catch the exception. Each call builds a new dimension, and the visitor holds no state.
 */
package com.solberix.dashboard.impl.widget.visitor;

import com.solberix.base.api.widget.builder.WidgetBuilder;
import com.solberix.base.api.widget.dimension.Dimension;
import com.solberix.base.api.widget.group.EmptyWidgetGroup;
import com.solberix.base.api.widget.targets.CalculateTarget;
import com.solberix.base.api.widget.targets.CommonTarget;
import com.solberix.base.api.widget.targets.CountTarget;
import com.solberix.base.api.widget.targets.FormulaTarget;
import com.solberix.base.api.widget.targets.TargetVisitor;

/**
 * Converts a target into a dimension.
 */
public class TargetToDimensionVisitor implements TargetVisitor<Dimension>{


	@Override
	public Dimension visit(CommonTarget commonTarget) {
		// Copies the id, field id, used flag and table id, so the dimension keeps the target's
		// identity and data source.
		return WidgetBuilder.commonDimension()
				.setId(commonTarget.getId())
				.setFieldId(commonTarget.getFieldId())
				.setUsed(commonTarget.isUsed())
				.setTableId(commonTarget.getTableId())
				.build();
	}

	@Override
	public Dimension visit(CalculateTarget calculateTarget) {
		throw new UnsupportedOperationException("CalculateTarget can not translate to Dimension !");
	}

	@Override
	public Dimension visit(CountTarget countTarget) {
		throw new UnsupportedOperationException("CountTarget can not translate to Dimension !");
	}

	@Override
	public Dimension visit(FormulaTarget formulaTarget) {
		// The base target ids and formula are carried over, and the dimension gets a new
		// EmptyWidgetGroup rather than any grouping from the target.
		return WidgetBuilder.formulaDimension()
				.setBaseTargetIds(formulaTarget.getBaseTargetIds())
				.setUsed(formulaTarget.isUsed())
				.setId(formulaTarget.getId())
				.setFormula(formulaTarget.getFormula())
				.setTableId(formulaTarget.getTableId())
				.setGroup(new EmptyWidgetGroup())
				.build();
	}
}
