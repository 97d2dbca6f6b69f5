/*
 * Holds the map of string keys to conditions that MultiEntityParser reads. It offers a fluent
 * setter, and its equality and hash depend on that map alone.
 */
package com.solberix.base.direct.multi;

import com.solberix.api.criterion.condition.Condition;
import com.fr.stable.AssistUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 多表
 */
public class MultiProperty {
	/**
	 * Defaults to an empty map, which MultiEntityParser treats as nothing to apply; parse calls
	 * isEmpty on it without a null check.
	 */
	private Map<String, Condition> conditionMap = new HashMap<>();

	public Map<String, Condition> getConditionMap() {
		return conditionMap;
	}

	public MultiProperty setConditionMap(Map<String, Condition> conditionMap) {
		this.conditionMap = conditionMap;
		return this;
	}

	@Override
	public boolean equals(Object o) {
		// Two properties are equal when their condition maps are equal by AssistUtils.equals.
		return o instanceof MultiProperty && AssistUtils.equals(conditionMap, ((MultiProperty) o).conditionMap);
	}

	@Override
	public int hashCode() {
		return AssistUtils.hashCode(conditionMap);
	}

	@Override
	public String toString() {
		return AssistUtils.toString(this);
	}
}
