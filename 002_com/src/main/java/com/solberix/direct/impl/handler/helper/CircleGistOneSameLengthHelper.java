/*
 * Builds a recursive hierarchy query for codes that use the same length at every floor. The anchor
 * rows are original rows whose code is all padding characters after the first floor. The recursive
 * step joins original rows to rows already in the CTE, matching them on the code prefix up to the
 * parent's current length. Each step also raises LV and the running floor length, and copies the
 * child's show value into the next hierarchy column. buildRecursiveTable puts the anchor and
 * recursive queries into a UNION ALL. It wraps that union in a HierarchicalEntity named by the CTE
 * name it generated.
 */
package com.solberix.direct.impl.handler.helper;

import com.solberix.api.criterion.Table;
import com.solberix.api.criterion.entity.Combination;
import com.solberix.api.criterion.entity.CombinationImpl;
import com.solberix.api.criterion.entity.CombineType;
import com.solberix.api.criterion.entity.HierarchicalEntity;
import com.solberix.api.criterion.entity.MultipleEntityImpl;
import com.solberix.api.criterion.entity.SimpleEntity;
import com.solberix.api.criterion.entity.UnionEntity;
import com.solberix.api.criterion.entity.condition.CombinedRelationCondition;
import com.solberix.api.criterion.entity.condition.CompareRelationCondition;
import com.solberix.api.criterion.entity.condition.FormulaCompareRelationCondition;
import com.solberix.api.criterion.entity.condition.RelationComparator;
import com.solberix.api.criterion.entity.condition.RelationCondition;
import com.solberix.api.criterion.field.Field;
import com.solberix.constant.Type;
import com.solberix.direct.helper.TableNameGenerator;
import com.solberix.direct.impl.flow.schema.Schema;
import com.solberix.impl.criterion.field.SimpleField;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateFormulaProjection;
import com.solberix.impl.operator.circle.CircleGistOneInfo;
import com.solberix.selector.api.AnalysisCriteria;
import com.solberix.selector.api.AnalysisCriteriaBuilder;
import com.solberix.selector.api.BaseDimRestrictions;
import com.solberix.selector.api.BaseDimensions;
import com.solberix.selector.api.DirectCoreServiceFactory;
import com.solberix.selector.api.projection.Dimension;
import com.solberix.selector.impl.analysis.cal.FormulaDimensionCalculator;
import com.solberix.selector.impl.projection.FieldDimension;
import com.solberix.selector.impl.projection.FormulaDimension;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.MapBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.jetbrains.annotations.NotNull;

/**
 * Reads the total code length, first-floor length and floor count from the info object once, when
 * constructed; the other settings (gist field, show fields, hierarchy names) come from the parent
 * helper.
 */
public class CircleGistOneSameLengthHelper extends AbstractCircleHelper {
    /**
     * Extra CTE column holding how many leading code characters identify the row's current floor;
     * it starts at firstLength and grows by one floor length each recursion.
     */
    private static final String CURRENT_FLOOR_LENGTH = "CURRENT_FLOOR_LENGTH";
    /**
     * Character that fills the unused tail of a code; anchor rows must have only this character
     * after the first floor.
     */
    private static final String PADDING_CHAR = "0";

    private int totalLength;
    private int firstLength;
    private int floorCount;

    public CircleGistOneSameLengthHelper(CircleGistOneInfo circleInfo) {
        super(circleInfo);
        this.totalLength = circleInfo.getTotalLength();
        this.firstLength = circleInfo.getFirstLength();
        this.floorCount = circleInfo.getFloorCount();
    }

    /**
     * Assembles anchor UNION ALL recursive part. The recursive part joins originalTable to a
     * SimpleEntity named cteName, which is the CTE itself, so the HierarchicalEntity must be
     * created with that same cteName for the self-reference to resolve.
     */
    @Override
    public Table buildRecursiveTable(TableNameGenerator tableNameGenerator, Schema schema, Table originalTable) {
        List<Field> cteFields = getCTEFields(hierarchyNames, schema, showFields);
        // The step column is appended after the parent's CTE fields so that the recursive side can
        // read a parent's floor length through the same entity.
        cteFields.add(new SimpleField(CURRENT_FLOOR_LENGTH, Type.Double));
        List<Field> tableFields = getTableFields(hierarchyNames, schema, showFields);
        String cteName = tableNameGenerator.generate();

        // Anchor query, materialised as a table so that its field list can define the union's
        // output fields.
        Table leftUnionTable = DirectCoreServiceFactory.engine()
                .toTable(buildLeftUnionTable(schema, originalTable), null, tableNameGenerator.generate())
                .getTable();

        Table leftInnerJoinTable = originalTable;
        // Reference to the CTE by name; its rows are the parents found so far.
        Table rightInnerJoinTable = new SimpleEntity(cteFields, cteName);
        // Child rows come from the left (original) side and parent rows from the right (CTE) side
        // of this join.
        CombinedRelationCondition relationCondition = buildInnerJoinCondition(leftInnerJoinTable, rightInnerJoinTable, tableNameGenerator);
        CombinationImpl combination = new CombinationImpl(CombineType.INNER_JOIN, leftInnerJoinTable.getFields(), rightInnerJoinTable.getFields());
        MultipleEntityImpl innerJoinTable = new MultipleEntityImpl.Builder()
                .tables(new Table[]{leftInnerJoinTable, rightInnerJoinTable})
                .combinations(new Combination[]{combination})
                .conditions(new RelationCondition[]{relationCondition})
                .name(tableNameGenerator.generate())
                .build();


        AnalysisCriteriaBuilder rightUnionTableBuilder = new AnalysisCriteriaBuilder().setTable(innerJoinTable);
        // Passes through every original column under its join-output name, in the same order as
        // the anchor's schema columns.
        leftInnerJoinTable.getFields().forEach(field1 -> {
            String fieldName1 = innerJoinTable.getOutputFieldName(field1.getName(), leftInnerJoinTable);
            rightUnionTableBuilder.addDimension(BaseDimensions.field(fieldName1, field1.getType(), fieldName1));
        });

        // Parent's LV, read from the CTE side; it decides which hierarchy column receives the
        // child's show value.
        Field lvFieldFromRightInnerTable = rightInnerJoinTable.getField("LV");
        Dimension lvDimension = BaseDimensions.field(
                innerJoinTable.getOutputFieldName(lvFieldFromRightInnerTable.getName(), rightInnerJoinTable),
                lvFieldFromRightInnerTable.getType());
        Field stepFieldFromRightInnerTable = rightInnerJoinTable.getField(CURRENT_FLOOR_LENGTH);
        FieldDimension stepDimension = BaseDimensions.field(
                innerJoinTable.getOutputFieldName(stepFieldFromRightInnerTable.getName(), rightInnerJoinTable),
                stepFieldFromRightInnerTable.getType());
        // Column position arithmetic below assumes the CTE lists the original fields first, then
        // lvSize hierarchy columns per show field in showFields order, as the anchor query lays
        // them out.
        int lvSize = hierarchyNames.size();
        int basicFieldSize = leftInnerJoinTable.getFields().size();
        List<Field> allFields = rightInnerJoinTable.getFields();

        for (int i = 0; i < showFields.size(); i++) {
            String showFieldName = showFields.get(i);
            String showFieldNameFromInnerTable = innerJoinTable.getOutputFieldName(showFieldName, leftInnerJoinTable);
            Field showField = innerJoinTable.getField(showFieldNameFromInnerTable);
            FieldDimension showDimension = BaseDimensions.field(showFieldNameFromInnerTable, showField.getType());
            for (int j = 0; j < hierarchyNames.size(); j++) {
                // Example: 5 base fields, 3 hierarchy levels, show field i=1, level j=2 gives
                // index 5 + 3*1 + 2 = 10.
                Field field = allFields.get(basicFieldSize + lvSize * i + j);
                String fieldName = innerJoinTable.getOutputFieldName(field.getName(), rightInnerJoinTable);
                Dimension currentLvDimension = BaseDimensions.field(fieldName, field.getType());
                // The first hierarchy column always keeps the root's value copied down from the
                // parent.
                if (j == 0) {
                    rightUnionTableBuilder.addDimension(currentLvDimension);
                } else {
                    // Column j is filled only when the parent's LV equals j. The anchor starts LV
                    // at 1, so a child of a root (LV 1) writes column 1, a grandchild writes
                    // column 2, and all other columns are copied unchanged from the parent.
                    Dimension otherLvDimension = BaseDimensions.formula("IF($0 == $1, $2, $3)",
                            new MapBuilder().add("$0", lvDimension).add("$1", BaseDimensions.constant(j, Type.Double))
                                    .add("$2", showDimension).add("$3", currentLvDimension).build(),
                            false,
                            field.getType());
                    rightUnionTableBuilder.addDimension(otherLvDimension);
                }
            }
        }
        //increase lv
        rightUnionTableBuilder.addDimension(BaseDimensions.formula("$0 + 1",
                new MapBuilder().add("$0", lvDimension).build(),
                false,
                lvDimension.getType()));
        // Advances the floor length by one floor's width, computed with integer division. Example:
        // totalLength 6, firstLength 2, floorCount 3 gives (6-2)/2 = 2, so step goes 2, 4, 6. With
        // one floor the divisor is 1 instead of 0.
        rightUnionTableBuilder.addDimension(BaseDimensions.formula("$0 + $1",
                new MapBuilder().add("$0", stepDimension)
                        .add("$1", BaseDimensions.constant((totalLength - firstLength) / (floorCount > 1 ? (floorCount - 1) : 1), Type.Double)).build(),
                false,
                stepDimension.getType()));
        // Dimension order here matches the anchor: base fields, hierarchy columns, LV, step, so
        // the two union inputs line up.
        Table rightUnionTable = DirectCoreServiceFactory.engine()
                .toTable(rightUnionTableBuilder.build(), null, tableNameGenerator.generate())
                .getTable();
        // UNION ALL keeps duplicates; the union's fields are taken from the anchor side.
        CombinationImpl unionCombination = new CombinationImpl(CombineType.UNION_ALL, leftUnionTable.getFields(), rightUnionTable.getFields());
        UnionEntity recursiveTable = new UnionEntity.Builder().tables(new Table[]{leftUnionTable, rightUnionTable})
                .combinations(new Combination[]{unionCombination})
                .fields(leftUnionTable.getFields())
                .name(tableNameGenerator.generate())
                .build();
        // cteFields describe the recursive CTE's columns and tableFields the final output; the
        // last generated name names the outer entity.
        return new HierarchicalEntity(cteFields, tableFields, recursiveTable, cteName, tableNameGenerator.generate());
    }

    /**
     * Builds the join test between a candidate child (left) and a CTE parent (right): same code
     * prefix up to the parent's floor length, a different full code, and, with more than one
     * floor, the same code tail after the child's floor.
     */
    @NotNull
    private CombinedRelationCondition buildInnerJoinCondition(Table leftInnerJoinTable, Table rightInnerJoinTable, TableNameGenerator generator) {
        // This builder is never built; it only supplies the output field names used in the
        // formulas below.
        MultipleEntityImpl.Builder builder = new MultipleEntityImpl.Builder().tables(CollectionUtils.list(leftInnerJoinTable, rightInnerJoinTable))
                .name(generator.generate());
        Field leftGistField = leftInnerJoinTable.getField(gistField);
        FieldDimension leftGistDimension = BaseDimensions.field(
                builder.getOutputFieldName(leftGistField.getName(), leftInnerJoinTable),
                leftGistField.getType());

        Field rightGistField = rightInnerJoinTable.getField(gistField);
        FieldDimension rightGistDimension = BaseDimensions.field(
                builder.getOutputFieldName(rightGistField.getName(), rightInnerJoinTable),
                rightGistField.getType());

        Field rightStepField = rightInnerJoinTable.getField(CURRENT_FLOOR_LENGTH);
        FieldDimension rightStepDimension = BaseDimensions.field(rightStepField.getName(), rightStepField.getType());

        // Example: parent code "100000" with step 2 and child "101000" both give MID(...,1,2) =
        // "10".
        FormulaDimension leftSubStr = buildSubStringFormulaDimension(leftGistDimension, BaseDimensions.constant(1, Type.Int), rightStepDimension);
        FormulaDimension rightSubStr = buildSubStringFormulaDimension(rightGistDimension, BaseDimensions.constant(1, Type.Int), rightStepDimension);
        FormulaCompareRelationCondition currentLvGistCharsEquals = new FormulaCompareRelationCondition((DisaggregateFormulaProjection) new FormulaDimensionCalculator(leftSubStr, null).projection(dimension -> ""), getTableKey(leftInnerJoinTable),
                (DisaggregateFormulaProjection) new FormulaDimensionCalculator(rightSubStr, null).projection(dimension -> ""), getTableKey(rightInnerJoinTable), RelationComparator.EQUALS);



        // Stops a row from joining to itself, since its own prefix always matches.
        CompareRelationCondition gistFieldNotEquals =
                new CompareRelationCondition(
                        leftGistField, getTableKey(leftInnerJoinTable),
                        rightGistField, getTableKey(rightInnerJoinTable),
                        RelationComparator.NOT_EQUALS);
        // The tail starts one character after the child's floor ends, at step + floorLength + 1.
        // Example: step 2, floor length 2 gives position 5, so "101000" and "100000" both give
        // "00" and the child is only one floor deeper.
        if (floorCount > 1) {
            FormulaDimension leftSubStrNextLv = buildSubStringFormulaDimension(leftGistDimension,
                    BaseDimensions.formula("$0 + $1",
                            new MapBuilder().add("$0", rightStepDimension).add("$1", BaseDimensions.constant((totalLength - firstLength) / (floorCount - 1) + 1, Type.Int)).build(),
                            false, Type.Int),
                    BaseDimensions.constant(9999999, Type.Int));
            FormulaDimension rightSubStrNextLv = buildSubStringFormulaDimension(rightGistDimension,
                    BaseDimensions.formula("$0 + $1",
                            new MapBuilder().add("$0", rightStepDimension).add("$1", BaseDimensions.constant((totalLength - firstLength) / (floorCount - 1) + 1, Type.Int)).build(),
                            false, Type.Int),
                    BaseDimensions.constant(9999999, Type.Int));
            FormulaCompareRelationCondition nextLvGistCharsEquals = new FormulaCompareRelationCondition((DisaggregateFormulaProjection) new FormulaDimensionCalculator(leftSubStrNextLv, null).projection(dimension -> ""), getTableKey(leftInnerJoinTable),
                    (DisaggregateFormulaProjection) new FormulaDimensionCalculator(rightSubStrNextLv, null).projection(dimension -> ""), getTableKey(rightInnerJoinTable), RelationComparator.EQUALS_WITH_NULL);
            return CombinedRelationCondition.and(CollectionUtils.list(new RelationCondition[]{currentLvGistCharsEquals, gistFieldNotEquals, nextLvGistCharsEquals}));
        }
        // With a single floor there is no tail to compare, so only the prefix and inequality tests
        // apply.
        return CombinedRelationCondition.and(CollectionUtils.list(new RelationCondition[]{currentLvGistCharsEquals, gistFieldNotEquals}));
    }

    /**
     * Anchor query over the original table: every schema column, then for each show field its
     * value in the first hierarchy column and typed nulls in the rest, then LV = 1 and step =
     * firstLength.
     */
    private AnalysisCriteria buildLeftUnionTable(Schema schema, Table originalTable) {
        AnalysisCriteriaBuilder leftUnionTableBuilder = new AnalysisCriteriaBuilder().setTable(originalTable);

        List<Dimension> leftUnionDimensions = new ArrayList<>();
        // Each schema column is selected under its own alias so names match the recursive side's
        // pass-through columns.
        List<Dimension> basicDimensions = schema.getAllColumns().stream().
                map(dimension1 -> BaseDimensions.field(dimension1.getAlias(), dimension1.getType(), dimension1.getAlias())).collect(Collectors.toList());
        leftUnionDimensions.addAll(basicDimensions);

        for (String showFieldName : showFields) {
            Dimension dimension = schema.getColumnByName(showFieldName);
            for (int j = 0; j < hierarchyNames.size(); j++) {
                String lvFieldName = howToGetLvFieldName.apply(showFieldName, hierarchyNames.get(j));
                if (j == 0) {
                    leftUnionDimensions.add(BaseDimensions.field(dimension.getAlias(), dimension.getType(), lvFieldName));
                } else {
                    // Typed null constants keep the column types equal to the recursive side,
                    // which later fills these columns.
                    leftUnionDimensions.add(BaseDimensions.constant(null, dimension.getType(), lvFieldName));
                }
            }
        }
        //增加lv列
        leftUnionDimensions.add(BaseDimensions.constant(1D, Type.Double, "LV"));
        //增加step列
        leftUnionDimensions.add(BaseDimensions.constant(Double.valueOf(firstLength), Type.Double, CURRENT_FLOOR_LENGTH));

        // Code column used to pick the root rows.
        Dimension dimension = schema.getColumnByName(gistField);

        //增加条件(首层之后的层码均为补位字符)
        FormulaDimension conditionDimension = buildSubStringFormulaDimension(
                BaseDimensions.field(dimension.getAlias(), dimension.getType()),
                BaseDimensions.constant(firstLength + 1, Type.Int),
                BaseDimensions.constant(9999999, Type.Int));
        // Keeps rows whose code after the first floor is all padding. Example: totalLength 6,
        // firstLength 2 tests MID(code, 3, …) = "0000", so "100000" is a root and "101000" is not.
        return leftUnionTableBuilder.setDimensions(leftUnionDimensions).addCondition(BaseDimRestrictions.eq(conditionDimension, buildPaddingChar(totalLength - firstLength))).build();
    }

    /**
     * Repeats PADDING_CHAR count times; zero or a negative count yields an empty string.
     */
    private String buildPaddingChar(int count) {
        StringBuilder builder = new StringBuilder();
        IntStream.range(0, count).forEach(i -> builder.append(PADDING_CHAR));
        return builder.toString();
    }

    /**
     * Wraps MID(text, start, count) as a string-typed formula; positions are 1-based as passed by
     * the callers.
     */
    private FormulaDimension buildSubStringFormulaDimension(Dimension textDimension, Dimension startPosition, Dimension charsNumDimensions) {
        return BaseDimensions.formula("MID($0, $1, $2)",
                new MapBuilder().add("$0", textDimension).add("$1", startPosition).add("$2", charsNumDimensions).build(),
                false,
                Type.String);
    }
}
