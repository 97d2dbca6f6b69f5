/*
 * Builds a recursive table over a hierarchy encoded in a gist string, where each level takes
 * dividedLength characters, filling one level column per show field and hierarchy name. The anchor
 * query keeps original rows whose gist is exactly dividedLength long, puts each show value in the
 * first level column and sets LV to 1. The recursive query joins the original table to the CTE on
 * gist prefixes, writes the joined row's show value into the level column selected by LV and adds
 * one to LV. The two queries are combined by UNION ALL and wrapped in a HierarchicalEntity given
 * the CTE name.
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

import org.jetbrains.annotations.NotNull;

public class CircleGistOneDiffLengthHelper extends AbstractCircleHelper {
    private static final String STEP = "STEP";
    /**
     * Number of gist characters per hierarchy level; it is also the exact gist length of anchor
     * rows and the value stored in STEP.
     */
    private int dividedLength;

    public CircleGistOneDiffLengthHelper(CircleGistOneInfo circleInfo) {
        super(circleInfo);
        this.dividedLength = circleInfo.getDividedLength();

    }

    public Table buildRecursiveTable(TableNameGenerator tableNameGenerator, Schema schema, Table originalTable) {
        // CTE fields are the schema columns, the level columns, LV and then STEP; the table fields
        // are the same list without LV and STEP.
        List<Field> cteFields = getCTEFields(hierarchyNames, schema, showFields);
        cteFields.add(new SimpleField(STEP, Type.Int));
        List<Field> tableFields = getTableFields(hierarchyNames, schema, showFields);

        // The CTE name is generated first because the recursive query refers back to the CTE by
        // this name through rightInnerJoinTable.
        String cteName = tableNameGenerator.generate();
        //left union table
        AnalysisCriteria analysisCriteria = buildLeftUnionTable(schema, originalTable, hierarchyNames, showFields, dividedLength);
        Table leftUnionTable = DirectCoreServiceFactory.engine().toTable(analysisCriteria, null, tableNameGenerator.generate()).getTable();

        Table leftInnerJoinTable = originalTable;
        // A plain entity with the CTE's fields and name, so the join below reads back rows the
        // recursion has already produced.
        Table rightInnerJoinTable = new SimpleEntity(cteFields, cteName);

        //inner join
        CombinedRelationCondition relationCondition = buildInnerJoinCondition(leftInnerJoinTable, rightInnerJoinTable, tableNameGenerator);
        // The join keeps all fields of both sides; their names in the joined entity are resolved
        // per source table through getOutputFieldName.
        CombinationImpl combination = new CombinationImpl(CombineType.INNER_JOIN, leftInnerJoinTable.getFields(), rightInnerJoinTable.getFields());

        //innerJoinTable
        MultipleEntityImpl innerJoinTable = new MultipleEntityImpl.Builder().tables(new Table[]{leftInnerJoinTable, rightInnerJoinTable}).combinations(new Combination[]{combination}).conditions(new RelationCondition[]{relationCondition}).name(tableNameGenerator.generate()).build();

        AnalysisCriteriaBuilder rightUnionTableBuilder = new AnalysisCriteriaBuilder().setTable(innerJoinTable);

        // The recursive query's columns follow the anchor's order: the original fields first, then
        // the level columns, the incremented LV and STEP.
        leftInnerJoinTable.getFields().forEach(field1 -> {
            String fieldName1 = innerJoinTable.getOutputFieldName(field1.getName(), leftInnerJoinTable);
            rightUnionTableBuilder.addDimension(BaseDimensions.field(fieldName1, field1.getType(), fieldName1));
        });

        Field lvFieldFromRightInnerTable = rightInnerJoinTable.getField(LV);
        // LV and STEP are read from the CTE side of the join, that is, from the CTE row the join
        // matched.
        Dimension lvDimension = BaseDimensions.field(innerJoinTable.getOutputFieldName(lvFieldFromRightInnerTable.getName(), rightInnerJoinTable), lvFieldFromRightInnerTable.getType());
        Field stepFieldFromRightInnerTable = rightInnerJoinTable.getField(STEP);
        FieldDimension stepDimension = BaseDimensions.field(innerJoinTable.getOutputFieldName(stepFieldFromRightInnerTable.getName(), rightInnerJoinTable), stepFieldFromRightInnerTable.getType());
        int lvSize = hierarchyNames.size();
        int basicFieldSize = leftInnerJoinTable.getFields().size();
        List<Field> allFields = rightInnerJoinTable.getFields();
        // 变形 $3 = if($0==$1 ,$2 , $3)
        for (int i = 0; i < showFields.size(); i++) {
            String showFieldName = showFields.get(i);
            String showFieldNameFromInnerTable = innerJoinTable.getOutputFieldName(showFieldName, leftInnerJoinTable);
            Field showField = innerJoinTable.getField(showFieldNameFromInnerTable);
            FieldDimension showDimension = BaseDimensions.field(showFieldNameFromInnerTable, showField.getType());
            for (int j = 0; j < hierarchyNames.size(); j++) {
                // Level columns follow the basic fields in show-major order, so show field i at
                // level j sits at basicFieldSize + lvSize * i + j. With 4 basic fields and 3
                // hierarchy names, i = 1 and j = 2 give index 9.
                Field field = allFields.get(basicFieldSize + lvSize * i + j);
                String fieldName = innerJoinTable.getOutputFieldName(field.getName(), rightInnerJoinTable);

                Dimension currentLvDimension = BaseDimensions.field(fieldName, field.getType());

                // The first level keeps the CTE's value, which was set by the anchor row. Later
                // levels take the original row's show value only when LV equals j and otherwise
                // keep the CTE's value. For example, a CTE row with LV 1 joined to a row fills
                // level 1 from that row and leaves levels 0 and 2 as they were.
                if (j == 0) {
                    rightUnionTableBuilder.addDimension(currentLvDimension);
                } else {
                    Dimension otherLvDimension = BaseDimensions.formula("IF($0 == $1, $2, $3)",
                            new MapBuilder<String, Dimension>()
                                    .add("$0", lvDimension)
                                    .add("$1", BaseDimensions.constant(j, Type.Double))
                                    .add("$2", showDimension)
                                    .add("$3", currentLvDimension)
                                    .build(),
                            false,
                            field.getType());
                    rightUnionTableBuilder.addDimension(otherLvDimension);
                }
            }
        }
        // LV grows by one per recursion step, so the next join compares one more STEP-long slice
        // of the gist; STEP passes through unchanged.
        rightUnionTableBuilder.addDimension(BaseDimensions.formula("$0 + 1", new MapBuilder<String, Dimension>().add("$0", lvDimension).build(), false, lvDimension.getType()));
        rightUnionTableBuilder.addDimension(stepDimension);


        Table rightUnionTable = DirectCoreServiceFactory.engine().toTable(rightUnionTableBuilder.build(), null, tableNameGenerator.generate()).getTable();

        // UNION ALL keeps the anchor rows together with every row the recursion adds, and the
        // union takes its field list from the anchor side.
        CombinationImpl unionCombination = new CombinationImpl(CombineType.UNION_ALL, leftUnionTable.getFields(), rightUnionTable.getFields());

        //recursive table
        UnionEntity recursiveTable = new UnionEntity.Builder().tables(new Table[]{leftUnionTable, rightUnionTable}).combinations(new Combination[]{unionCombination}).fields(leftUnionTable.getFields()).name(tableNameGenerator.generate()).build();

        // Carries both field lists: the CTE's, which include LV and STEP, and the table's, which
        // do not.
        return new HierarchicalEntity(cteFields, tableFields, recursiveTable, cteName, tableNameGenerator.generate());
    }

    @NotNull
    private CombinedRelationCondition buildInnerJoinCondition(Table leftInnerJoinTable, Table rightInnerJoinTable, TableNameGenerator generator) {
        // This builder is never built; it serves only to resolve output field names for the two
        // joined tables.
        MultipleEntityImpl.Builder builder = new MultipleEntityImpl.Builder()
                .tables(CollectionUtils.list(leftInnerJoinTable, rightInnerJoinTable))
                .name(generator.generate());

        //MID(gist, 1, LV * STEP) on both sides
        Field leftGistField = leftInnerJoinTable.getField(gistField);
        FieldDimension leftGistDimension = BaseDimensions.field(builder.getOutputFieldName(leftGistField.getName(), leftInnerJoinTable), leftGistField.getType());

        Field rightGistField = rightInnerJoinTable.getField(gistField);
        FieldDimension rightGistDimension = BaseDimensions.field(builder.getOutputFieldName(rightGistField.getName(), rightInnerJoinTable), rightGistField.getType());

        Field rightLVField = rightInnerJoinTable.getField(LV);
        // Both prefix formulas use the CTE side's LV and STEP, so the left and right prefixes
        // always have the same length.
        FieldDimension rightLVDimension = BaseDimensions.field(rightLVField.getName(), rightLVField.getType());


        Field rightStepField = rightInnerJoinTable.getField(STEP);
        FieldDimension rightStepDimension = BaseDimensions.field(rightStepField.getName(), rightStepField.getType());

        // Both prefixes take LV * STEP characters from position 1; with LV 2 and STEP 3, that is 6
        // characters.
        FormulaDimension leftSubStr = buildSubStringFormulaDimension(leftGistDimension,
                BaseDimensions.constant(1, Type.Int),
                BaseDimensions.formula("$0 * $1", new MapBuilder<String, Dimension>()
                        .add("$0", rightLVDimension)
                        .add("$1", rightStepDimension)
                        .build(), false, Type.Double));
        FormulaDimension rightSubStr = buildSubStringFormulaDimension(rightGistDimension,
                BaseDimensions.constant(1, Type.Int),
                BaseDimensions.formula("$0 * $1",
                        new MapBuilder<String, Dimension>()
                                .add("$0", rightLVDimension)
                                .add("$1", rightStepDimension)
                                .build(), false, Type.Double));

        //current lv the substring gist char equals
        FormulaCompareRelationCondition currentLvGistCharsEquals = new FormulaCompareRelationCondition(
                (DisaggregateFormulaProjection) new FormulaDimensionCalculator(leftSubStr, null).projection(dimension -> ""),
                getTableKey(leftInnerJoinTable),
                (DisaggregateFormulaProjection) new FormulaDimensionCalculator(rightSubStr, null).projection(dimension -> ""),
                getTableKey(rightInnerJoinTable), RelationComparator.EQUALS);

        //gist field not equals
        CompareRelationCondition gistFieldNotEquals = new CompareRelationCondition(leftGistField, getTableKey(leftInnerJoinTable), rightGistField, getTableKey(rightInnerJoinTable), RelationComparator.NOT_EQUALS);

        //next lv the substring gist char equals
        FormulaDimension leftSubStrNextLv = buildSubStringFormulaDimension(
                leftGistDimension,
                BaseDimensions.formula("($0 + $1) * $2 + $1",
                        new MapBuilder<String, Dimension>()
                                .add("$0", rightLVDimension)
                                .add("$1", BaseDimensions.constant(1, Type.Int))
                                .add("$2", rightStepDimension)
                                .build(), false, Type.Double),
                BaseDimensions.constant(9999999, Type.Int));
        // The same slice is taken on the CTE's gist, starting at (LV + 1) * STEP + 1 and using the
        // fixed length constant.
        FormulaDimension rightSubStrNextLv = buildSubStringFormulaDimension(rightGistDimension,
                BaseDimensions.formula("($0 + $1) * $2 + $1", new MapBuilder<String, Dimension>().add("$0", rightLVDimension).add("$1", BaseDimensions.constant(1, Type.Int)).add("$2", rightStepDimension).build(), false, Type.Double),
                BaseDimensions.constant(9999999, Type.Int));

        // Each formula is turned into a projection by FormulaDimensionCalculator, and each side is
        // tagged with its table's key so the condition knows which joined table it reads.
        FormulaCompareRelationCondition nextLvGistCharsEquals = new FormulaCompareRelationCondition(
                (DisaggregateFormulaProjection) new FormulaDimensionCalculator(leftSubStrNextLv, null).projection(dimension -> ""),
                getTableKey(leftInnerJoinTable),
                (DisaggregateFormulaProjection) new FormulaDimensionCalculator(rightSubStrNextLv, null).projection(dimension -> ""),
                getTableKey(rightInnerJoinTable), RelationComparator.EQUALS_WITH_NULL);

        // The gist inequality in this AND means a row never joins to a CTE row with the same gist.
        return CombinedRelationCondition.and(CollectionUtils.list(currentLvGistCharsEquals, gistFieldNotEquals, nextLvGistCharsEquals));
    }

    private AnalysisCriteria buildLeftUnionTable(Schema schema, Table originalTable, List<String> hierarchyNames, List<String> showFields, int dividedLength) {
        // Anchor query over the original table: all schema columns, then for each show field its
        // value in the first level column and typed nulls in the rest, then LV 1 and STEP equal to
        // dividedLength.
        AnalysisCriteriaBuilder leftUnionTableBuilder = new AnalysisCriteriaBuilder().setTable(originalTable);

        List<Dimension> leftUnionDimensions = new ArrayList<>();

        List<Dimension> basicDimensions = schema.getAllColumns().stream().map(dimension -> BaseDimensions.field(dimension.getAlias(), dimension.getType(), dimension.getAlias())).collect(Collectors.toList());
        leftUnionDimensions.addAll(basicDimensions);

        for (String showFieldName : showFields) {
            Dimension dimension = schema.getColumnByName(showFieldName);
            for (int j = 0; j < hierarchyNames.size(); j++) {
                String lvFieldName = howToGetLvFieldName.apply(showFieldName, hierarchyNames.get(j));
                if (j == 0) {
                    // Level 0 reads the show field under the level column's name; higher levels
                    // start as null and are filled by the recursive query.
                    leftUnionDimensions.add(BaseDimensions.field(dimension.getAlias(), dimension.getType(), lvFieldName));
                } else {
                    leftUnionDimensions.add(BaseDimensions.constant(null, dimension.getType(), lvFieldName));
                }
            }
        }
        leftUnionDimensions.add(BaseDimensions.constant(1d, Type.Double, LV));
        leftUnionDimensions.add(BaseDimensions.constant(dividedLength, Type.Int, STEP));

        // Only rows whose gist length equals dividedLength seed the recursion.
        FormulaDimension conditionDimension = BaseDimensions.formula("LEN($0)", new MapBuilder<String, Dimension>().add("$0", BaseDimensions.field(gistField, Type.String)).build(), false, Type.String);
        return leftUnionTableBuilder
                .setDimensions(leftUnionDimensions)
                .addCondition(BaseDimRestrictions.eq(conditionDimension, dividedLength))
                .build();
    }

    /**
     * Wraps MID(text, start, count) as a string formula dimension; callers pass constants or
     * formulas for start and count.
     */
    private FormulaDimension buildSubStringFormulaDimension(Dimension textDimension, Dimension startPosition, Dimension charsNumDimensions) {
        return BaseDimensions.formula("MID($0, $1, $2)", new MapBuilder<String, Dimension>()
                .add("$0", textDimension)
                .add("$1", startPosition)
                .add("$2", charsNumDimensions)
                .build(), false, Type.String);
    }
}
