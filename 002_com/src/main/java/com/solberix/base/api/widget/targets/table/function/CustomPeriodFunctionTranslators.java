package com.solberix.base.api.widget.targets.table.function;

import com.solberix.api.model.Cross;
import com.solberix.api.model.Tree;
import com.solberix.base.api.result.CrossWidgetResult;
import com.solberix.base.api.result.GroupWidgetResult;
import com.solberix.base.api.widget.CrossWidget;
import com.solberix.base.api.widget.GroupWidget;
import com.solberix.base.impl.widget.targets.table.function.CustomPeriodFunctionCrossTranslator;
import com.solberix.base.impl.widget.targets.table.function.CustomPeriodFunctionGroupTranslator;

/**
 * Factory that picks the translator implementation matching the widget kind: group widgets map to
 * a translator producing GroupWidgetResult over a Tree, and cross widgets map to one producing
 * CrossWidgetResult over a Cross.
 */
public class CustomPeriodFunctionTranslators {
	/**
	 * Each call builds a new translator bound to the given widget.
	 */
	public static CustomPeriodFunctionTranslator<GroupWidget, GroupWidgetResult, Tree> group(GroupWidget widget) {
		return new CustomPeriodFunctionGroupTranslator(widget);
	}

	/**
	 * Same as group, but the type arguments fix the executor to CrossWidgetResult and Cross.
	 */
	public static CustomPeriodFunctionTranslator<CrossWidget, CrossWidgetResult, Cross> cross(CrossWidget widget) {
		return new CustomPeriodFunctionCrossTranslator(widget);
	}
}
