/*
 * Utilities over selector Dimension trees: finding FixedDimension nodes, running dimensions,
 * orders, conditions and filter maps through formula checking, and comparing dimensions while
 * ignoring aliases. The comparison rebuilds a full copy of each tree with every alias set to null
 * through copyAndSetAliasNull, then calls equals. It therefore depends on how the dimension
 * classes define equals. The checkFormula overloads hand each dimension to the calculator chosen
 * by DimensionCalculatorFactory, and conditions to a FormulaParserVisitor.
 */
package com.solberix.selector.translator.utils;

import com.solberix.selector.api.BaseDimRestrictions;
import com.solberix.selector.api.cal.DimensionCalculator;
import com.solberix.selector.api.cal.DimensionCalculatorFactory;
import com.solberix.selector.api.condition.Condition;
import com.solberix.selector.api.order.Order;
import com.solberix.selector.api.projection.Dimension;
import com.solberix.selector.api.projection.ExtendDimensionVisitor;
import com.solberix.selector.api.projection.NullExtandDimensionVisitor;
import com.solberix.selector.helper.visitor.FormulaParserVisitor;
import com.solberix.selector.impl.condition.FunctionConditionReplaceDimensionVisitor;
import com.solberix.selector.impl.projection.AggDimension;
import com.solberix.selector.impl.projection.AllValueDimension;
import com.solberix.selector.impl.projection.CaseWhenDimension;
import com.solberix.selector.impl.projection.ConstantDimension;
import com.solberix.selector.impl.projection.FieldDimension;
import com.solberix.selector.impl.projection.FixedDimension;
import com.solberix.selector.impl.projection.FormulaDimension;
import com.solberix.selector.impl.projection.FunctionFieldDimension;
import com.solberix.selector.impl.projection.RankDimension;
import com.solberix.selector.impl.projection.TotalDimension;
import com.solberix.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

public class DimensionUtils {
	/**
	 * Walks the tree with a single visitor instance, so nested calls add to the same result list.
	 * Formula parameters and the case-when, function-field and aggregate wrappers are descended
	 * into; other dimension types fall through to the base visitor.
	 */
	public static List<FixedDimension> getFix(Dimension summary) {
		List<FixedDimension> result = new ArrayList<FixedDimension>();
		summary.accept(new NullExtandDimensionVisitor<Void>() {
			@Override
			public Void visit(FixedDimension dimension) {
				// The FixedDimension is recorded before the base visit is delegated to.
				result.add(dimension);
				return super.visit(dimension);
			}

			@Override
			public Void visit(FormulaDimension dimension) {
				Map<String, Dimension> paras = dimension.getParas();
				for (Map.Entry<String, Dimension> entry : paras.entrySet()) {
					Dimension value = entry.getValue();
					// The same visitor is reused here, so FixedDimensions from parameters are
					// collected in the map's iteration order.
					value.accept(this);
				}
				return super.visit(dimension);
			}

			@Override
			public Void visit(CaseWhenDimension dimension) {
				return dimension.getDimension().accept(this);
			}

			@Override
			public Void visit(FunctionFieldDimension dimension) {
				return dimension.getDimension().accept(this);
			}

			@Override
			public Void visit(AggDimension dimension) {
				return dimension.getDimension().accept(this);
			}
		});
		return result;
	}

	/**
	 * True when getFix finds at least one FixedDimension anywhere it reaches.
	 */
	public static boolean hasFix(Dimension dimension) {
		return CollectionUtils.isNotEmpty(getFix(dimension));
	}


	/**
	 * When CollectionUtils reports the input empty, a new empty list is returned. Otherwise each
	 * dimension is replaced by its checked form, in the same order.
	 */
	public static List<Dimension> checkFormula(List<Dimension> dimensions) {
		List<Dimension> result = new ArrayList<Dimension>();
		if (CollectionUtils.isNotEmpty(dimensions)) {
			for (Dimension dimension : dimensions) {
				result.add(checkFormula(dimension));
			}
		}
		return result;
	}

	/**
	 * Unlike the list overload above, filters is iterated without an emptiness check, so it must
	 * not be null.
	 */
	public static List<Condition> checkFilters(List<Condition> filters) {
		List<Condition> list = new ArrayList<Condition>();
		for (Condition condition : filters) {
			list.add(checkCondition(condition));
		}
		return list;
	}

	/**
	 * Keys are rewritten as well; if two checked keys turn out equal, the HashMap keeps only the
	 * condition put last.
	 */
	public static Map<List<Dimension>, Condition> checkListKeyFilters(Map<List<Dimension>, Condition> filters) {
		Map<List<Dimension>, Condition> map = new HashMap<List<Dimension>, Condition>();
		for (Map.Entry<List<Dimension>, Condition> entry : filters.entrySet()) {
			List<Dimension> key = DimensionUtils.checkFormula(entry.getKey());
			map.put(key, checkCondition(entry.getValue()));
		}
		return map;
	}

	public static Condition checkCondition(Condition condition) {
		return condition.accept(new FormulaParserVisitor());
	}

	public static List<Order> checkOrderFormula(List<Order> orders) {
		List<Order> result = new ArrayList<Order>();
		if (CollectionUtils.isNotEmpty(orders)) {
			for (Order dimension : orders) {
				result.add(checkFormula(dimension));
			}
		}
		return result;
	}

	public static Dimension checkFormula(Dimension dimension) {
		// The calculator is chosen from the dimension alone, with null as the factory's second
		// argument.
		DimensionCalculator calculator = DimensionCalculatorFactory.INSTANCE.getCalculator(dimension, null);
		return calculator.checkFormula(dimension);
	}

	public static Order checkFormula(Order order) {
		Dimension dimension = order.getDimension();
		Dimension parseDim = DimensionUtils.checkFormula(dimension);
		// A new order is built from the checked dimension and keeps the original sort type.
		return BaseDimRestrictions.orderBy(parseDim, order.getType());
	}


	/**
	 * 查看列中是否有该列，不包括alias
	 */
	public static boolean containsWithoutAlias(Collection<Dimension> dimensionList, Dimension dimension) {
		return dimensionList.stream().anyMatch(value -> DimensionUtils.equalsWithoutAlias(value, dimension));
	}

	/**
	 * 两个列是否相同，不包括alias
	 */
	public static boolean equalsWithoutAlias(Dimension d1, Dimension d2) {
		// For example, two field dimensions with the same name and type but aliases a and b
		// compare equal here; two null inputs also compare equal.
		Dimension tmp1 = copyAndSetAliasNull(d1);
		Dimension tmp2 = copyAndSetAliasNull(d2);
		return Objects.equals(tmp1, tmp2);
	}

	public static Dimension copyAndSetAliasNull(Dimension dimension) {
		if (dimension == null) {
			return null;
		}
		// Each case rebuilds its node with a null alias and recurses into the children through the
		// static method, so nested aliases are cleared too. The method never modifies the input
		// tree itself.
		return dimension.accept(new ExtendDimensionVisitor<Dimension>() {

			private List<Order> copyOrders(List<Order> orders) {
				// A null order list stays null rather than becoming empty, so it still matches
				// another copied null list.
				if (orders == null) {
					return null;
				}
				return orders.stream().map(order -> BaseDimRestrictions.orderBy(DimensionUtils.copyAndSetAliasNull(order.getDimension()), order.getType())).collect(Collectors.toList());
			}

			@Override
			public Dimension visit(FieldDimension dimension) {
				return new FieldDimension(dimension.getName(), dimension.getType(), null);
			}

			@Override
			public Dimension visit(ConstantDimension dimension) {
				return new ConstantDimension(dimension.getValue(), dimension.getType(), null);
			}

			@Override
			public Dimension visit(FixedDimension dimension) {
				List<Dimension> groups = dimension.getGroups().stream()
						.map(group -> DimensionUtils.copyAndSetAliasNull(group))
						.collect(Collectors.toList());
				// The cast holds because copying an AggDimension goes through the AggDimension
				// visit below, which returns an AggDimension.
				AggDimension agg = (AggDimension) DimensionUtils.copyAndSetAliasNull(dimension.getAgg());
				return new FixedDimension(groups, agg, dimension.getFixedType(), null);
			}

			@Override
			public Dimension visit(FormulaDimension dimension) {
				// Parameter names are kept as keys and only the values are copied.
				Map<String, Dimension> paras = dimension.getParas().entrySet().stream()
						.collect(Collectors.toMap(Map.Entry::getKey, entry -> DimensionUtils.copyAndSetAliasNull(entry.getValue())));
				return new FormulaDimension(dimension.getFormula(), paras, dimension.isAggregate(), dimension.getType(), null);
			}

			@Override
			public Dimension visit(CaseWhenDimension dimension) {
				Dimension copyDimension = DimensionUtils.copyAndSetAliasNull(dimension.getDimension());
				return new CaseWhenDimension(copyDimension, dimension.getCustomGroupColumn(),
						dimension.getType(), null);
			}

			@Override
			public Dimension visit(FunctionFieldDimension dimension) {
				Dimension copyDimension = DimensionUtils.copyAndSetAliasNull(dimension.getDimension());
				return new FunctionFieldDimension(copyDimension, dimension.getFunction(), dimension.getType(), null);
			}

			@Override
			public Dimension visit(AggDimension dimension) {
				Dimension copyDimension = DimensionUtils.copyAndSetAliasNull(dimension.getDimension());
				// The filter condition is rewritten with a visitor that copies each dimension
				// inside it, so aliases inside the condition are ignored in comparisons too.
				// Function and parameter map are reused as they are.
				Condition copyCondition = dimension.getCondition();
				if (copyCondition != null) {
					copyCondition = copyCondition.accept(new FunctionConditionReplaceDimensionVisitor(
							item -> DimensionUtils.copyAndSetAliasNull(item)
					));
				}
				return new AggDimension(copyDimension, copyCondition, dimension.getFunction(), dimension.getParaMap());
			}

			@Override
			public Dimension visit(AllValueDimension dimension) {
				List<Dimension> partition = dimension.getPartitionBy().stream()
						.map(value -> DimensionUtils.copyAndSetAliasNull(value))
						.collect(Collectors.toList());
				Dimension copyDimension = DimensionUtils.copyAndSetAliasNull(dimension.getDimension());
				return new AllValueDimension(dimension.getType(), null, partition, copyDimension, dimension.getFunction());
			}

			@Override
			public Dimension visit(TotalDimension dimension) {
				List<Dimension> partition = dimension.getPartitionBy().stream()
						.map(value -> DimensionUtils.copyAndSetAliasNull(value))
						.collect(Collectors.toList());
				List<Order> orders = copyOrders(dimension.getOrderBy());
				Dimension copyDimension = DimensionUtils.copyAndSetAliasNull(dimension.getDimension());
				return new TotalDimension(dimension.getType(), null, partition, orders, copyDimension, dimension.getFrame());
			}

			@Override
			public Dimension visit(RankDimension dimension) {
				List<Dimension> partition = dimension.getPartitionBy().stream()
						.map(value -> DimensionUtils.copyAndSetAliasNull(value))
						.collect(Collectors.toList());
				List<Order> orders = copyOrders(dimension.getOrderBy());
				// RankDimension carries only partition and order data, so there is no inner
				// dimension to copy.
				return new RankDimension(dimension.getType(), null, partition, orders);
			}
		});
	}
}
