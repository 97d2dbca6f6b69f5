/*
 * Restores a formula target by rebuilding each of its parameters into its original form while
 * keeping the formula text and property. Each parameter goes through its own strategy from
 * SplitTargetStrategyVisitor, with the alias map set beforehand; split yields no parts.
 */
package com.solberix.spider.impl.split.targets;

import com.solberix.api.bicriteria.bitargets.BITarget;
import com.solberix.impl.bicriteria.bitargets.formula.BIFormulaTarget;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SplitFormulaTargetStrategy implements SplitTargetStrategy {
	private BIFormulaTarget target;
	private Map<String, List<String>> fieldAlias;

	public SplitFormulaTargetStrategy(BIFormulaTarget target) {
		this.target = target;
	}

	@Override
	public List<BITarget> split() {
		return new ArrayList<>();
	}

	@Override
	public BITarget getOrigin() {
		Map<String, BITarget> paras = target.getParas();
		Map<String, BITarget> newParas = new HashMap<>();
		// Parameter keys are copied as is, so references to them in the unchanged formula still
		// match the new parameters.
		for (String key : paras.keySet()) {
			SplitTargetStrategyVisitor visitor = new SplitTargetStrategyVisitor();
			SplitTargetStrategy accept = paras.get(key).accept(visitor);
			accept.setAliasMap(fieldAlias);
			newParas.put(key, accept.getOrigin());
		}
		return new BIFormulaTarget(target.getFormula(), newParas, target.getProperty());
	}

	@Override
	public boolean isEmpty() {
		return false;
	}

	@Override
	public void setAliasMap(Map<String, List<String>> fieldsAlias) {
		this.fieldAlias = fieldsAlias;
	}
}
