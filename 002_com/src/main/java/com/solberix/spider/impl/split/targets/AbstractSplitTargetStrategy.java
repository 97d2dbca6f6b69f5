/*
 * Splits one basic target into one aggregate target per parameter of its formula function, and
 * reassembles those parts into a formula target. split walks the function's parameters, rewrites
 * the target's projection for each one through a projection visitor, and pairs the result with
 * that parameter's target function. getOrigin calls split, keys the parts by generated parameter
 * ids and builds a BIFormulaTarget from the function's default formula. An alias map, set
 * beforehand through setAliasMap, lets the i-th parameter of an aggregated field read the i-th
 * alias column instead of the original field.
 */
package com.solberix.spider.impl.split.targets;

import com.solberix.api.bicriteria.bitargets.BITarget;
import com.solberix.api.criterion.BaseProjections;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.criterion.projection.ProjectionVisitor;
import com.solberix.api.criterion.projection.disaggregate.DisaggregateProjection;
import com.solberix.impl.bicriteria.bitargets.basic.BIBasicTarget;
import com.solberix.impl.bicriteria.bitargets.formula.BIFormulaTarget;
import com.solberix.impl.criterion.projection.ConstantProjection;
import com.solberix.impl.criterion.projection.aggregate.AggregateBasicFunctionProjection;
import com.solberix.impl.criterion.projection.aggregate.AggregateFormulaProjection;
import com.solberix.impl.criterion.projection.disaggregate.CaseWhenProjection;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateBasicFunctionProjection;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateFormulaProjection;
import com.solberix.impl.criterion.projection.disaggregate.FieldProjection;
import com.solberix.spider.impl.split.TargetFormulaFunction;
import com.solberix.spider.impl.split.TargetFunctionPara;
import com.solberix.utils.data.NullUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AbstractSplitTargetStrategy implements SplitTargetStrategy {
    private BIBasicTarget biBasicTarget;
    private TargetFormulaFunction function;
    /**
     * Maps a field name to alias column names indexed by parameter position; it stays null until
     * setAliasMap is called, and while null no alias substitution happens.
     */
    private Map<String, List<String>> fieldsAlias;

    public AbstractSplitTargetStrategy(BIBasicTarget biBasicTarget, TargetFormulaFunction function) {
        this.biBasicTarget = biBasicTarget;
        this.function = function;
    }

    @Override
    public Projection getOriginProjection() {
        return biBasicTarget.getProjection();
    }

    @Override
    public void setAliasMap(Map<String, List<String>> fieldsAlias) {
        this.fieldsAlias = fieldsAlias;
    }

    /**
     * True only when an alias map is present and non-empty and the field's alias list has an entry
     * at this parameter index; with two aliases, index 2 falls back to the original field.
     */
    private boolean hasAlias(int index, List<String> fieldNameList) {
        return !NullUtils.isNull(fieldsAlias) && !fieldsAlias.isEmpty() && fieldNameList != null
                && index < fieldNameList.size();
    }

    @Override
    public List<BITarget> split() {
        List<BITarget> paras = new ArrayList<>();
        // The same original projection is visited once per parameter, so each part is derived from
        // it independently of the others.
        Projection originProjection = biBasicTarget.getProjection();
        int paraSize = function.getParaSize();
        for (int i = 0; i < paraSize; i++) {
            TargetFunctionPara para = function.getPara(i);
            // Effectively final copy of the loop index so the anonymous visitor can read it.
            int finalI = i;
            Projection projection = originProjection.accept(new ProjectionVisitor<Projection>() {
                @Override
                public Projection visit(AggregateBasicFunctionProjection projection) {
                    return visitFiledProjection(projection, finalI, para);
                }

                @Override
                public Projection visit(AggregateFormulaProjection projection) {
                    // Formula aggregates pass through unchanged, so every part of such a target
                    // carries the same projection.
                    return projection;
                }

                @Override
                public Projection visit(DisaggregateBasicFunctionProjection projection) {
                    // Disaggregate function projections, like case-when projections below, are
                    // rejected, so splitting such a target throws UnsupportedOperationException.
                    throw new UnsupportedOperationException();
                }

                @Override
                public Projection visit(DisaggregateFormulaProjection projection) {
                    // Unaggregated projections are wrapped in the parameter's aggregate function
                    // and type, with no condition attached.
                    return BaseProjections.agg(para.getProjectionFunction(), projection, para.getType());
                }

                @Override
                public Projection visit(FieldProjection projection) {
                    return BaseProjections.agg(para.getProjectionFunction(), projection, para.getType());
                }

                @Override
                public Projection visit(ConstantProjection projection) {
                    return BaseProjections.agg(para.getProjectionFunction(), projection, para.getType());
                }

                @Override
                public Projection visit(CaseWhenProjection projection) {
                    throw new UnsupportedOperationException();
                }
            });
            // Each part uses the parameter's target function, and the list order matches parameter
            // order 0 to paraSize-1.
            paras.add(new BIBasicTarget(projection, para.getTargetFunction()));
        }
        return paras;
    }

    /**
     * Re-aggregates the inner projection of an aggregate with the parameter's function and type
     * while keeping the original condition; a plain field with an alias at index finalI is swapped
     * for that alias name, keeping its type and alias. Example: field x mapped to [x_a, x_b] gives
     * part 0 on x_a and part 1 on x_b.
     */
    private Projection visitFiledProjection(AggregateBasicFunctionProjection projection, int finalI, TargetFunctionPara para) {
        DisaggregateProjection disaggregateProjection = projection.getProjection();
        if (disaggregateProjection instanceof FieldProjection) {
            // A field with no entry in the map yields null, which hasAlias treats as having no
            // alias.
            List<String> fieldNameList = NullUtils.isNull(fieldsAlias) ? null
                    : fieldsAlias.get(((FieldProjection) disaggregateProjection).getFieldName());
            if (hasAlias(finalI, fieldNameList)) {
                return BaseProjections.agg(para.getProjectionFunction(), BaseProjections.field(fieldNameList.get(finalI),
                        disaggregateProjection.getType(), disaggregateProjection.getAlias()),
                        para.getType(), projection.getCondition());
            }
        }
        return BaseProjections.agg(para.getProjectionFunction(), disaggregateProjection, para.getType(), projection.getCondition());
    }

    /**
     * Splits again on every call and reuses the original target's property for the rebuilt formula
     * target.
     */
    @Override
    public BITarget getOrigin() {
        List<BITarget> paras = split();
        return new BIFormulaTarget(function.getDefaultFormula(), getParasMap(paras), biBasicTarget.getProperty());
    }

    /**
     * Keys part i by createParaId(i), relying on paras holding exactly getParaSize entries in
     * index order, as split produces them.
     */
    private Map<String, BITarget> getParasMap(List<BITarget> paras) {
        Map<String, BITarget> parasMap = new HashMap<>();
        for (int i = 0; i < function.getParaSize(); i++) {
            parasMap.put(TargetFormulaFunction.createParaId(i), paras.get(i));
        }
        return parasMap;
    }

    /**
     * Returns false, marking this as a strategy that yields parts.
     */
    @Override
    public boolean isEmpty() {
        return false;
    }
}
