/*
 * Turns a list of field targets into direct targets in fixed stages. Each target first goes to a
 * calculate or common translator, and the bean fields of calculated targets are collected along
 * the way. The collected fields are then parsed by the unrecorded-field helper, which adds targets
 * for extra bean fields and for original field ids. Formula targets, including the added ones, are
 * then rewritten for controller values and row-count parameters and checked for aggregation.
 * Repeated ids are only logged.
 */
package com.solberix.dashboard.impl.widget.parser.field.targets.translator;

import com.solberix.base.api.widget.targets.FormulaTarget;
import com.solberix.base.api.widget.targets.Target;
import com.solberix.base.tuple.Pair;
import com.solberix.dashboard.api.bean.widget.field.WidgetBeanField;
import com.solberix.dashboard.api.widget.targets.FineTarget;
import com.solberix.dashboard.impl.widget.parser.field.helper.AggregateDirectFieldCheck;
import com.solberix.dashboard.impl.widget.parser.field.helper.FormulaCountParasTranslateHelper;
import com.solberix.dashboard.impl.widget.parser.field.helper.FormulaWithControllerValueReplacer;
import com.solberix.dashboard.impl.widget.parser.field.helper.UnrecordedFieldHelper;
import com.solberix.dashboard.impl.widget.parser.field.helper.WidgetFieldTranslatorHelper;
import com.solberix.dashboard.impl.widget.parser.field.helper.translator.FieldIdTranslator;
import com.solberix.dashboard.impl.widget.parser.field.helper.translator.WidgetBeanFieldTranslator;
import com.solberix.dashboard.impl.widget.utils.WidgetContext;
import com.solberix.utils.CompareUtils;
import com.solberix.utils.ListBuilder;
import com.solberix.widget.api.cell.conf.ConfigWidgetCell;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 将FineTarget转换成计算目标DirectTarget
 */
public class FineTargetTranslator {
	/**
	 * Built once from the context and applied to every formula target in replaceFormulaValue.
	 */
	private FormulaWithControllerValueReplacer replacer;
	/**
	 * Shared by the extend step, the field-id step and every row-count rewrite, so its parse must
	 * run before those read from it.
	 */
	private UnrecordedFieldHelper fieldHelper;
	private List<FineTarget> fineTargets;
	private String tableId;
	private WidgetContext context;
	// fields referenced by calculated targets
	private List<WidgetBeanField> usedWidgetBeanFields = new ArrayList<WidgetBeanField>();

	public FineTargetTranslator(List<FineTarget> fineTargets, WidgetContext context) {
		this.fineTargets = fineTargets;
		this.context = context;
		init(context);
	}

	private void init(WidgetContext context) {
		this.tableId = context.getTableId();
		this.replacer = new FormulaWithControllerValueReplacer(context);
		// The names given to the helper are the date slot keys followed by the controller widget
		// keys, then the bean fields and cell provider.
		this.fieldHelper = new UnrecordedFieldHelper(new ListBuilder<String>().addAll(new ArrayList<>(context.getDateSlotValueMap().keySet()))
				.addAll(new ArrayList<>(context.getControllerWidgetMap().keySet())).build(),
				context.getWidgetBeanFields(), context.getWidgetCellProvider());
	}


	/**
	 * The order is required: extend targets depend on fields collected in the loop, and formula
	 * handling must also see the targets the extend step adds.
	 */
	public List<Target> getDirectTargets() {
		List<Target> directTargets = new ArrayList<>();
		for (FineTarget fineTarget : fineTargets) {
			directTargets.addAll(getDirectTargetsByType(fineTarget));
		}
		addExtendTargets(directTargets);
		handleFormulaTarget(directTargets);
		// Duplicates are only logged at debug level; the list is returned unchanged.
		checkDuplicate(directTargets);
		return directTargets;
	}

	private void addExtendTargets(List<Target> directTargets) {
		// Parses the fields gathered from calculated targets; the two lookups below read the
		// helper's results.
		fieldHelper.parse(usedWidgetBeanFields);
		directTargets.addAll(getDirectTargetsByFields());
		directTargets.addAll(getDirectTargetsByIds());
	}

	private void handleFormulaTarget(List<Target> directTargets) {
		replaceFormulaValue(directTargets);
		checkFormulaIsAggregate(directTargets);
	}

	/**
	 * The same collected list is given to the checker's constructor and to its check method.
	 */
	private void checkFormulaIsAggregate(List<Target> directTargets) {
		List<FormulaTarget> formulaTargets = new ArrayList<>();
		for (Target directTarget : directTargets) {
			if (isFormulaTarget(directTarget)) {
				formulaTargets.add((FormulaTarget) directTarget);
			}
		}
		AggregateDirectFieldCheck aggregateDirectFieldCheck = new AggregateDirectFieldCheck(formulaTargets);
		aggregateDirectFieldCheck.checkAggregateTarget(formulaTargets);
	}

	// target type 4: formula target
	private boolean isFormulaTarget(Target directTarget) {
		return CompareUtils.isEqual(directTarget.getTargetType(), 4);
	}

	private void replaceFormulaValue(List<Target> directTargets) {
		for (Target directTarget : directTargets) {
			if (isFormulaTarget(directTarget)) {
				FormulaTarget formulaDirectTarget = (FormulaTarget) directTarget;
				//兼容controller中的值
				replacer.replaceFormulaTarget(formulaDirectTarget);
				//替换公式里面的ROW_COUNT维度
				updateParasFromDimension(formulaDirectTarget);
			}
		}
	}


	/**
	 * The formula and its base target ids are translated as a pair, and both are replaced from the
	 * result, so they stay consistent.
	 */
	private void updateParasFromDimension(FormulaTarget formulaDirectTarget) {
		FormulaCountParasTranslateHelper translateHelper = new FormulaCountParasTranslateHelper(fieldHelper);
		Pair<String, List<String>> newFormulaPair = translateHelper.translate(
				new Pair<>(formulaDirectTarget.getFormula(), formulaDirectTarget.getBaseTargetIds()),
				translateHelper.getTargetRowCountReplacer()
		);
		formulaDirectTarget.setFormula(newFormulaPair.getFirst());
		formulaDirectTarget.setBaseTargetIds(newFormulaPair.getSecond());
	}

	/**
	 * Direct targets for the original field ids that the helper found during parse.
	 */
	private List<Target> getDirectTargetsByIds() {
		FieldIdTranslator fieldIdTranslator = new FieldIdTranslator(tableId, fieldHelper.getOriginFieldIds(),
				getConfigWidgetCell());
		return fieldIdTranslator.getDirectTargets();
	}

	private ConfigWidgetCell getConfigWidgetCell() {
		return context.getWidgetCellProvider().getConfigWidgetCell();
	}

	private List<Target> getDirectTargetsByFields() {
		List<WidgetBeanField> fields = fieldHelper.getWidgetBeanFields();
		return WidgetBeanFieldTranslator.getTargets(fields, context);
	}

	/**
	 * A calculated field is recorded in usedWidgetBeanFields before parsing. Other targets go to
	 * CommonTargetTranslator, which may start its own nested FineTargetTranslator for formula
	 * counts.
	 */
	private List<Target> getDirectTargetsByType(FineTarget fineTarget) {
		if (WidgetFieldTranslatorHelper.isCalculateField(fineTarget.getWidgetBeanField())) {
			CalculateTargetTranslator calculateTargetTranslator = new CalculateTargetTranslator(fineTarget, context);
			addUsedFieldIds(fineTarget.getWidgetBeanField());
			return calculateTargetTranslator.parseFineTarget();
		}
		CommonTargetTranslator commonTargetTranslator = new CommonTargetTranslator(fineTarget, context);
		return commonTargetTranslator.parseFineTarget();
	}

	/**
	 * Compares ids by equals through List.contains, and every repeat after the first is logged.
	 */
	private void checkDuplicate(List<Target> directTargets) {
		List<String> ids = new ArrayList<>();
		for (Target directTarget : directTargets) {
			String id = directTarget.getId();
			if (ids.contains(id)) {
				FineLoggerFactory.getLogger().debug("found duplicate directTargetId");
			}
			ids.add(id);
		}
	}


	/**
	 * A null field is ignored and an equal field already present is not added again, so first-seen
	 * order is kept.
	 */
	private void addUsedFieldIds(WidgetBeanField field) {
		if (field == null) {
			return;
		}
		if (!usedWidgetBeanFields.contains(field)) {
			usedWidgetBeanFields.add(field);
		}
	}
}
