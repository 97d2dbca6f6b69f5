/*
 * Turns constant and disaggregate formula projections into expression add-column operators and
 * swaps each one for a field projection naming the new column. parse first walks every projection
 * with a visitor. The visitor records original-to-replacement pairs in toUpdateProjectionMap and
 * collects constants and formulas into insertion-ordered sets. Function and case-when wrappers are
 * rewritten only when their inner projection changed. Operators are then built from the collected
 * sets, reading the recorded replacement names, and are sorted by AddColumnOperatorSorter. An
 * aggregate formula projection makes parse throw.
 */
package com.solberix.spider.impl.etl.translate;

import com.solberix.api.criterion.BaseProjections;
import com.solberix.api.criterion.projection.ExtendProjectionVisitor;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.criterion.projection.ProjectionVisitor;
import com.solberix.api.criterion.projection.disaggregate.DisaggregateProjection;
import com.solberix.api.criterion.visitor.formula.FormulaParserUtils;
import com.solberix.api.operator.addcolumn.ColumnInfo;
import com.solberix.constant.Type;
import com.solberix.exception.UnsupportedEngineException;
import com.solberix.impl.criterion.projection.ConstantProjection;
import com.solberix.impl.criterion.projection.ProjectionFieldNameVisitor;
import com.solberix.impl.criterion.projection.aggregate.AggregateBasicFunctionProjection;
import com.solberix.impl.criterion.projection.aggregate.AggregateFormulaProjection;
import com.solberix.impl.criterion.projection.disaggregate.CaseWhenProjection;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateBasicFunctionProjection;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateFormulaProjection;
import com.solberix.impl.criterion.projection.disaggregate.FieldProjection;
import com.solberix.impl.operator.ETLAddColumnOperator;
import com.solberix.impl.operator.addcolumn.ExpressionColumnInfo;
import com.solberix.spider.impl.etl.visitor.ReplaceProjectionWithAliasVisitor;
import com.solberix.utils.AliasChecker;
import com.solberix.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public class ProjectionToAddColumnTranslator {
    private static final String ADD_COLUMN_OPERATOR_NAME = "projectionToAddColumn";
    private static final String CONSTANT_PROJECTION_ALIAS = "projectionConstant";
    private List<Projection> projectionList;
    private Set<DisaggregateFormulaProjection> formulaProjectionSet = new LinkedHashSet<>();
    private Set<DisaggregateFormulaProjection> noParaFormulaProjectionSet = new LinkedHashSet<>();
    private Set<ConstantProjection> constantProjectionSet = new LinkedHashSet<>();
    /**
     * Memo shared by the walk and the operator builders. A plain field maps to itself, and a
     * formula or constant maps to a field named after its new column.
     */
    private Map<Projection, Projection> toUpdateProjectionMap = new HashMap<>();
    private List<ETLAddColumnOperator> addColumnOperatorList = new ArrayList<>();
    private AliasChecker aliasChecker;

    public ProjectionToAddColumnTranslator(List<Projection> projectionList) {
        this.projectionList = projectionList;
        aliasChecker = new AliasChecker();
    }

    /**
     * The walk must finish before any parse step, because those steps read names from
     * toUpdateProjectionMap. Sorting must come last, once every operator exists.
     */
    public AddColumnTranslateResult parse() {
        if (CollectionUtils.isEmpty(projectionList)) {
            return new AddColumnTranslateResult(new HashMap<>(), new ArrayList<>());
        }
        updateProjectionList();
        parseConstantProjections();
        parseNoParaFormulaProjections();
        parseFormulaProjections();
        sortAddColumnList();
        return buildResult();
    }

    private void sortAddColumnList() {
        // Formula operators come after the constant and formula operators that produce their
        // parameter columns. Duplicate column names make the sorter throw.
        addColumnOperatorList = new AddColumnOperatorSorter(new HashSet<>(addColumnOperatorList)).sort();
    }

    private AddColumnTranslateResult buildResult() {
        return new AddColumnTranslateResult(toUpdateProjectionMap, new ArrayList<>(addColumnOperatorList));
    }

    /**
     * Each constant becomes a string-constant expression with no parameters, named after the field
     * that replaced it during the walk.
     */
    private void parseConstantProjections() {
        constantProjectionSet.forEach(projection -> {
            ExpressionColumnInfo expressionColumnInfo = new ExpressionColumnInfo(FormulaParserUtils.createStringConstant(projection.getValue()),
                    new HashMap<>());
            addColumnOperatorList.add(buildAddColumnOperator(getName(toUpdateProjectionMap.get(projection)), projection.getType(), expressionColumnInfo));
        });
    }

    private void parseFormulaProjections() {
        formulaProjectionSet.forEach(projection -> {
            ExpressionColumnInfo expressionColumnInfo = new ExpressionColumnInfo(projection.getFormula(), translateParaMap(projection.getParas()));
            addColumnOperatorList.add(buildAddColumnOperator(getName(toUpdateProjectionMap.get(projection)), projection.getType(), expressionColumnInfo));
        });
    }

    /**
     * Parameter keys are kept, and each value becomes the column name of that parameter's
     * replacement. Example: formula paras {x: field A, y: constant 5} become {x: "A", y: the
     * constant's alias}, because A maps to itself. That constant alias is what lets the sorter
     * place the constant's operator first.
     */
    private Map<String, String> translateParaMap(Map<String, DisaggregateProjection> paraMap) {
        return paraMap.entrySet().stream().collect(
                Collectors.toMap(Map.Entry::getKey, entry -> getName(toUpdateProjectionMap.get(entry.getValue())))
        );
    }

    private String getName(Projection projection) {
        return (String) projection.accept((ExtendProjectionVisitor) new ProjectionFieldNameVisitor());
    }

    /**
     * Formulas here have no parameters and use the projection's own alias as the column name.
     */
    private void parseNoParaFormulaProjections() {
        noParaFormulaProjectionSet.forEach(projection -> {
            ExpressionColumnInfo expressionColumnInfo = new ExpressionColumnInfo(projection.getFormula(), new HashMap<>());
            addColumnOperatorList.add(buildAddColumnOperator(projection.getAlias(), projection.getType(), expressionColumnInfo));
        });
    }

    /**
     * Every operator also gets its own unique operator name from aliasChecker, separate from the
     * column alias.
     */
    private ETLAddColumnOperator buildAddColumnOperator(String alias, Type type, ColumnInfo columnInfo) {
        return new ETLAddColumnOperator(aliasChecker.getAlias(ADD_COLUMN_OPERATOR_NAME), alias, type, columnInfo);
    }

    private void updateProjectionList() {
        projectionList.forEach(this::updateProjectionAndRecord);
    }

    /**
     * Equal projections are processed once, so a formula or constant that repeats across the list
     * or across parameters yields a single replacement and alias.
     */
    private Projection updateProjectionAndRecord(Projection projection) {
        if (toUpdateProjectionMap.containsKey(projection)) {
            return toUpdateProjectionMap.get(projection);
        }
        Projection updateProjection = updateProjection(projection);
        toUpdateProjectionMap.put(projection, updateProjection);
        return updateProjection;
    }

    /**
     * A constant already mapped reuses its existing column name. Otherwise a fresh alias derived
     * from CONSTANT_PROJECTION_ALIAS is requested.
     */
    private String getConstantProjectionAlias(ConstantProjection projection) {
        if (toUpdateProjectionMap.containsKey(projection)) {
            return getName(toUpdateProjectionMap.get(projection));
        }
        return aliasChecker.getAlias(CONSTANT_PROJECTION_ALIAS);
    }

    private Projection updateProjection(Projection projection) {
        return projection.accept(new ProjectionVisitor<Projection>() {
            @Override
            public Projection visit(AggregateBasicFunctionProjection projection) {
                return dealWithInnerProjection(projection, projection.getProjection());
            }

            @Override
            public Projection visit(AggregateFormulaProjection projection) {
                throw new UnsupportedEngineException("ProjectionToAddColumnTranslator can't deal with AggregateFormulaProjection");
            }

            @Override
            public Projection visit(DisaggregateBasicFunctionProjection projection) {
                return dealWithInnerProjection(projection, projection.getProjection());
            }

            @Override
            public Projection visit(DisaggregateFormulaProjection projection) {
                // A formula already in the set keeps its own name. A new one gets a unique alias
                // derived from its name, and that alias becomes both the field name and the added
                // column's name.
                String alias = formulaProjectionSet.contains(projection) ? getName(projection) : aliasChecker.getAlias(getName(projection));
                formulaProjectionSet.add(projection);
                // Parameters are walked now so that translateParaMap later finds a replacement for
                // each of them.
                projection.getParas().values().forEach(paraProjection -> updateProjectionAndRecord(paraProjection));
                return BaseProjections.field(alias, projection.getType(), alias);
            }

            @Override
            public Projection visit(FieldProjection projection) {
                return projection;
            }

            @Override
            public Projection visit(ConstantProjection projection) {
                constantProjectionSet.add(projection);
                String alias = getConstantProjectionAlias(projection);
                return BaseProjections.field(alias, projection.getType(), alias);
            }

            @Override
            public Projection visit(CaseWhenProjection projection) {
                return dealWithInnerProjection(projection, projection.getProjection());
            }


            private Projection dealWithInnerProjection(Projection parentProjection, Projection innerProjection) {
                Projection updatedInnerProjection = updateProjectionAndRecord(innerProjection);
                // Reference comparison: the walk returns unchanged projections, such as fields, as
                // the same object, so the parent is kept. Otherwise the replacement field is
                // swapped into the parent.
                if (innerProjection == updatedInnerProjection) {
                    return parentProjection;
                }
                assert updatedInnerProjection instanceof DisaggregateProjection;
                return parentProjection.accept(new ReplaceProjectionWithAliasVisitor((DisaggregateProjection) updatedInnerProjection));
            }
        });
    }
}
