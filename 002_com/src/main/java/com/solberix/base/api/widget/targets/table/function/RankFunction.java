package com.solberix.base.api.widget.targets.table.function;

import com.fr.stable.AssistUtils;

/**
 * Ranking calculation defined by a scope type and a sort direction, both used in equality and
 * hashing. The four combinations come from the rankAsc, rankDesc, groupRankAsc and groupRankDesc
 * factories.
 */
public class RankFunction implements WidgetTableCalFunction {
	private Type type;
	private Sort sort;

	RankFunction(Type type, Sort sort) {
		this.type = type;
		this.sort = sort;
	}

	public Type getType() {
		return type;
	}

	public Sort getSort() {
		return sort;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof RankFunction && AssistUtils.equals(type, ((RankFunction) o).type)
				   && AssistUtils.equals(sort, ((RankFunction) o).sort);
	}

	@Override
	public int hashCode() {
		return AssistUtils.hashCode(type, sort);
	}

	@Override
	public String toString() {
		return AssistUtils.toString(this);
	}

	@Override
	public <T> T accept(WidgetTableCalFunctionVisitor<T> visitor) {
		return visitor.visit(this);
	}

	/**
	 * ASC and DESC combined with ALL and GROUP give the four rank factories.
	 */
	public enum Sort {
		ASC, DESC
	}
}
