/*
 * Converts between selector dimensions and criterion-API projections and conditions, and sorts
 * dimensions into filter and aggregate cases for query building. Most methods hand the work to a
 * visitor. Copying, projection-to-dimension conversion and condition conversion go to dedicated
 * visitor classes, while the filter and aggregate checks use anonymous visitors that recurse
 * through formula parameters and wrapped dimensions. The filter and having builders read column
 * aliases and precomputed formula items from a SelectorNode, and take a caller-supplied function
 * that names the physical field for a dimension.
 */
package com.solberix.selector.helper;

import com.solberix.api.criterion.BaseProjections;
import com.solberix.api.criterion.condition.Condition;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.criterion.projection.aggregate.AggregateProjection;
import com.solberix.api.criterion.projection.disaggregate.DisaggregateProjection;
import com.solberix.selector.api.projection.Dimension;
import com.solberix.selector.api.projection.DimensionVisitor;
import com.solberix.selector.helper.visitor.BIConditionConvertVisitor;
import com.solberix.selector.helper.visitor.DimensionFromProjectionVisitor;
import com.solberix.selector.impl.projection.AggDimension;
import com.solberix.selector.impl.projection.BaseWindowDimension;
import com.solberix.selector.impl.projection.CaseWhenDimension;
import com.solberix.selector.impl.projection.ConstantDimension;
import com.solberix.selector.impl.projection.FieldDimension;
import com.solberix.selector.impl.projection.FixedDimension;
import com.solberix.selector.impl.projection.FormulaDimension;
import com.solberix.selector.impl.projection.FunctionFieldDimension;
import com.solberix.selector.translator.SelectorNode;
import com.solberix.selector.translator.helper.CalculatorDispatcher;
import com.solberix.selector.translator.helper.CalculatorItem;
import com.solberix.selector.translator.helper.DimensionCopyVisitor;
import com.solberix.selector.translator.utils.ProjectionConvertUtils;

import java.util.List;
import java.util.function.Function;

import org.jetbrains.annotations.Nullable;

/**
 * 主要处理维度和其他数据类型转化
 */
public class DimensionHelper {

    /**
     * Returns null for a null input; otherwise the copy is whatever DimensionCopyVisitor builds
     * from the dimension tree.
     */
    public static Dimension deepCopy(Dimension original) {
        if (original == null) {
            return null;
        } else {
            return original.accept(new DimensionCopyVisitor());
        }
    }

    /**
     * groups may be null and is passed to the visitor as is; fromAggregateProjection does the same
     * for aggregate input, while fromDisProjection uses the visitor without any groups.
     */
    public static Dimension fromProjection(Projection projection, @Nullable List<Dimension> groups) {
        return projection.accept(new DimensionFromProjectionVisitor(groups));
    }

    public static Dimension fromDisProjection(DisaggregateProjection projection) {
        return projection.accept(new DimensionFromProjectionVisitor());
    }

    public static Dimension fromAggregateProjection(AggregateProjection projection, List<Dimension> groups) {
        return projection.accept(new DimensionFromProjectionVisitor(groups));
    }

    /**
     * 生成用于过滤的projection，普通条件下使用field，特殊条件下使用表达式
     */
    public static Projection toDimensionFilterProjection(Dimension dimension, SelectorNode query, Function<Dimension, String> function, boolean isDisaggregate) {
        // When the naming function yields no field name, the dimension is turned into a full
        // disaggregate expression instead of a column reference. Either way the result is aliased
        // with the query's group column alias for the dimension.
        String fieldName = function.apply(dimension);
        if (fieldName == null) {
            return ProjectionConvertUtils.parseDisProjection(dimension, null, query.getGroupColumnAlias(dimension));
        }
        return BaseProjections.field(fieldName, dimension.getType(), query.getGroupColumnAlias(dimension));
    }

    /**
     * 聚合条件生成having表达式
     */
    public static Projection toHavingProjection(Dimension origin, SelectorNode query, Function<Dimension, String> function) {
        // Lookup order matters: a formula item already held by the aggregation toolbox wins and is
        // referenced by its own alias and type, so the having clause reuses that column instead of
        // rebuilding the expression.
        CalculatorDispatcher toolBox = query.aggFormulaToolBox();
        CalculatorItem item = toolBox.getAny(origin);
        if (item != null) {
            return BaseProjections.field(item.getAlias(), item.getType());
        }
        if (origin instanceof AggDimension) {
            // An aggregate with no precomputed item is rebuilt as a summary expression under its
            // summary column alias, and the naming function resolves the fields inside it.
            return ProjectionConvertUtils.parseSummary(origin, query.getSummaryColumnAlias((AggDimension) origin), function);
        }
        // Any other dimension is treated as a group column, and its alias serves as both the field
        // name and the output alias.
        String alias = query.getGroupColumnAlias(origin);
        return BaseProjections.field(alias, origin.getType(), alias);
    }

    /**
     * 是否是可以做where的维度
     */
    public static boolean isSimpleDimensionFilter(Dimension origin) {
        // Recurses through the dimension tree and yields true only when every leaf reached is a
        // field or constant. Example: a non-aggregate text formula over two fields gives true, but
        // the same formula with one AggDimension parameter gives false at that parameter.
        return origin.accept(new DimensionVisitor<Boolean>() {
            @Override
            public Boolean visit(FieldDimension dimension) {
                return true;
            }

            @Override
            public Boolean visit(ConstantDimension dimension) {
                return true;
            }

            @Override
            public Boolean visit(FixedDimension dimension) {
                return false;
            }

            @Override
            public Boolean visit(FormulaDimension dimension) {
                // 聚合表达式生成的结果不能过滤
                if (dimension.isAggregate()) {
                    return false;
                }
                // 数字类型的维度不能过滤
                if (dimension.getType().isNumberType()) {
                    return false;
                }
                // Every parameter must pass, and the loop stops at the first that fails; a formula
                // with no parameters that passed both checks above gives true.
                for (Dimension para : dimension.getParas().values()) {
                    if (!para.accept(this)) {
                        return false;
                    }
                }
                return true;
            }

            @Override
            public Boolean visit(CaseWhenDimension dimension) {
                // Case-when and function-field wrappers are judged by the dimension they wrap.
                return dimension.getDimension().accept(this);
            }

            @Override
            public Boolean visit(FunctionFieldDimension dimension) {
                return dimension.getDimension().accept(this);
            }

            @Override
            public Boolean visit(AggDimension dimension) {
                return false;
            }
        });
    }

    public static boolean isAgg(Dimension origin) {
        // True when an AggDimension is reached through formula parameters or case-when and
        // function-field wrappers; a formula with no parameters gives false. Unlike
        // isSimpleDimensionFilter, the formula's own isAggregate flag is not read here.
        return origin.accept(new DimensionVisitor<Boolean>() {
            @Override
            public Boolean visit(FieldDimension dimension) {
                return false;
            }

            @Override
            public Boolean visit(ConstantDimension dimension) {
                return false;
            }

            @Override
            public Boolean visit(FixedDimension dimension) {
                return false;
            }

            @Override
            public Boolean visit(FormulaDimension dimension) {
                for (Dimension para : dimension.getParas().values()) {
                    if (para.accept(this)) {
                        return true;
                    }
                }
                return false;
            }

            @Override
            public Boolean visit(CaseWhenDimension dimension) {
                return dimension.getDimension().accept(this);
            }

            @Override
            public Boolean visit(FunctionFieldDimension dimension) {
                return dimension.getDimension().accept(this);
            }

            @Override
            public Boolean visit(AggDimension dimension) {
                return true;
            }
        });
    }

    /**
     * Group membership uses contains, so a dimension equal to a group entry passes even when
     * isSimpleDimensionFilter would reject it, such as a grouped fixed or numeric formula
     * dimension.
     */
    public static boolean isDimensionFilter(Dimension dimension, SelectorNode selectorNode) {
        //分组内的可以过滤
        if (selectorNode.getGroups().contains(dimension)) {
            return true;
        }
        return isSimpleDimensionFilter(dimension);
    }

    public static Condition dimensionToBaseCondition(com.solberix.selector.api.condition.Condition condition, Function<Dimension, String> field) {
        // A null condition yields null; otherwise the selector condition tree is rebuilt as an API
        // condition, with the naming function supplying field names.
        if (condition == null) {
            return null;
        }
        BIConditionConvertVisitor visitor = new BIConditionConvertVisitor(field);
        return condition.accept(visitor);
    }


    public static boolean isAnalysisDimension(Dimension dimension) {
        // Matches BaseWindowDimension and any of its subclasses.
        return dimension instanceof BaseWindowDimension;
    }

}
