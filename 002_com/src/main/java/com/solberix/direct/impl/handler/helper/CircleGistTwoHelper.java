/*
 * Builds a recursive hierarchy query in which each row names its parent's code in a separate
 * parent field. Rows with a null parent are the anchor, at LV 0, and their show value goes in the
 * first hierarchy column. The recursive step joins original rows whose parent field equals a CTE
 * row's code. It copies the child's show value into the hierarchy column one past the parent's LV,
 * then raises LV. The anchor and recursive queries are combined with UNION ALL inside a
 * HierarchicalEntity that reuses the CTE name that the recursive side refers to.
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
import com.solberix.api.criterion.entity.condition.CompareRelationCondition;
import com.solberix.api.criterion.entity.condition.RelationComparator;
import com.solberix.api.criterion.entity.condition.RelationCondition;
import com.solberix.api.criterion.field.Field;
import com.solberix.constant.Type;
import com.solberix.direct.helper.TableNameGenerator;
import com.solberix.direct.impl.flow.schema.Schema;
import com.solberix.impl.operator.circle.CircleGistTwoInfo;
import com.solberix.selector.api.AnalysisCriteria;
import com.solberix.selector.api.AnalysisCriteriaBuilder;
import com.solberix.selector.api.BaseDimRestrictions;
import com.solberix.selector.api.BaseDimensions;
import com.solberix.selector.api.DirectCoreServiceFactory;
import com.solberix.selector.api.projection.Dimension;
import com.solberix.selector.impl.condition.NullCondition;
import com.solberix.selector.impl.projection.FieldDimension;
import com.solberix.utils.MapBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * The parent column name is read from the info object at construction; the gist, show and
 * hierarchy settings come from the parent helper.
 */
public class CircleGistTwoHelper extends AbstractCircleHelper {

    /**
     * Name of the depth column shared by the anchor query and the recursive step.
     */
    private static final String LV = "LV";
    private String parentField;

    public CircleGistTwoHelper(CircleGistTwoInfo circleInfo) {
        super(circleInfo);
        this.parentField = circleInfo.getParentField();
    }

    /**
     * The recursive side references the CTE through a SimpleEntity named cteName, so the same name
     * must be handed to the HierarchicalEntity for the recursion to resolve.
     */
    @Override
    public Table buildRecursiveTable(TableNameGenerator tableNameGenerator, Schema schema, Table originalTable) {
        List<Field> cteFields = getCTEFields(hierarchyNames, schema, showFields);
        List<Field> tableFields = getTableFields(hierarchyNames, schema, showFields);
        String cteName = tableNameGenerator.generate();

        Table leftUnionTable = DirectCoreServiceFactory.engine()
                .toTable(buildLeftUnionTable(schema, originalTable, hierarchyNames, showFields, parentField), null, tableNameGenerator.generate())
                .getTable();

        Table leftInnerJoinTable = originalTable;
        Table rightInnerJoinTable = new SimpleEntity(cteFields, cteName);
        // A child row (left, from originalTable) links to a parent (right, from the CTE) when its
        // parent field equals the parent's code.
        CompareRelationCondition relationCondition = new CompareRelationCondition(leftInnerJoinTable.getField(parentField), getTableKey(leftInnerJoinTable),
                rightInnerJoinTable.getField(gistField), getTableKey(rightInnerJoinTable), RelationComparator.EQUALS);
        CombinationImpl combination = new CombinationImpl(CombineType.INNER_JOIN, leftInnerJoinTable.getFields(), rightInnerJoinTable.getFields());
        MultipleEntityImpl innerJoinTable = new MultipleEntityImpl.Builder()
                .tables(new Table[]{leftInnerJoinTable, rightInnerJoinTable})
                .combinations(new Combination[]{combination})
                .conditions(new RelationCondition[]{relationCondition})
                .name(tableNameGenerator.generate())
                .build();


        AnalysisCriteriaBuilder rightUnionTableBuilder = new AnalysisCriteriaBuilder().setTable(innerJoinTable);
        // Original columns pass through under their join-output names, in the same order as the
        // anchor's schema columns.
        leftInnerJoinTable.getFields().forEach(field1 -> {
            String fieldName1 = innerJoinTable.getOutputFieldName(field1.getName(), leftInnerJoinTable);
            rightUnionTableBuilder.addDimension(BaseDimensions.field(fieldName1, field1.getType(), fieldName1));
        });

        Field lvFieldFromRightInnerTable = rightInnerJoinTable.getField(LV);
        Dimension lvDimension = BaseDimensions.field(
                innerJoinTable.getOutputFieldName(lvFieldFromRightInnerTable.getName(), rightInnerJoinTable),
                lvFieldFromRightInnerTable.getType());
        // Hierarchy columns are located by position, assuming the CTE holds the original fields
        // followed by lvSize columns per show field in showFields order.
        int lvSize = hierarchyNames.size();
        int basicFieldSize = leftInnerJoinTable.getFields().size();
        List<Field> allFields = rightInnerJoinTable.getFields();
        for (int i = 0; i < showFields.size(); i++) {
            String showFieldName = showFields.get(i);
            String showFieldNameFromInnerTable = innerJoinTable.getOutputFieldName(showFieldName, leftInnerJoinTable);
            Field showField = innerJoinTable.getField(showFieldNameFromInnerTable);
            FieldDimension showDimension = BaseDimensions.field(showFieldNameFromInnerTable, showField.getType());
            for (int j = 0; j < hierarchyNames.size(); j++) {
                // Example: 4 base fields, 3 levels, show field i=0, level j=1 gives index 4 + 0 +
                // 1 = 5.
                Field field = allFields.get(basicFieldSize + lvSize * i + j);
                String fieldName = innerJoinTable.getOutputFieldName(field.getName(), rightInnerJoinTable);
                Dimension currentLvDimension = BaseDimensions.field(fieldName, field.getType());
                if (j == 0) {
                    rightUnionTableBuilder.addDimension(currentLvDimension);
                } else {
                    // Column j is set when the parent's LV is j - 1. The anchor starts at LV 0, so
                    // a root's child fills column 1 and its grandchild fills column 2. Otherwise
                    // the parent's value is copied.
                    Dimension otherLvDimension = BaseDimensions.formula("IF($0 == $1, $2, $3)",
                            new MapBuilder().add("$0", lvDimension).add("$1", BaseDimensions.constant(j - 1, Type.Double))
                                    .add("$2", showDimension).add("$3", currentLvDimension).build(),
                            false,
                            field.getType());
                    rightUnionTableBuilder.addDimension(otherLvDimension);
                }
            }
        }
        // Child depth is the parent's LV plus one; this dimension comes last, matching LV's
        // position in the anchor.
        rightUnionTableBuilder.addDimension(BaseDimensions.formula("$0 + 1",
                new MapBuilder().add("$0", lvDimension).build(),
                false,
                lvDimension.getType()));
        Table rightUnionTable = DirectCoreServiceFactory.engine()
                .toTable(rightUnionTableBuilder.build(), null, tableNameGenerator.generate())
                .getTable();
        // The union pairs the anchor's and recursive side's field lists, so their column order
        // must stay aligned.
        Combination unionCombination = new CombinationImpl(CombineType.UNION_ALL, leftUnionTable.getFields(), rightUnionTable.getFields());
        UnionEntity recursiveTable = new UnionEntity.Builder().tables(new Table[]{leftUnionTable, rightUnionTable})
                .combinations(new Combination[]{unionCombination})
                .fields(leftUnionTable.getFields())
                .name(tableNameGenerator.generate())
                .build();
        return new HierarchicalEntity(cteFields, tableFields, recursiveTable, cteName, tableNameGenerator.generate());
    }


    /**
     * The parameters shadow the inherited fields of the same names; callers pass those fields.
     */
    private AnalysisCriteria buildLeftUnionTable(Schema schema, Table originalTable, List<String> hierarchyNames, List<String> showFields, String parentField) {
        AnalysisCriteriaBuilder leftUnionTableBuilder = new AnalysisCriteriaBuilder().setTable(originalTable);

        List<Dimension> leftUnionDimensions = new ArrayList<>();
        List<Dimension> basicDimensions = schema.getAllColumns().stream().
                map(dimension1 -> BaseDimensions.field(dimension1.getAlias(), dimension1.getType(), dimension1.getAlias())).collect(Collectors.toList());
        leftUnionDimensions.addAll(basicDimensions);

        for (String showFieldName : showFields) {
            Dimension dimension = schema.getColumnByName(showFieldName);
            for (int j = 0; j < hierarchyNames.size(); j++) {
                String lvName = hierarchyNames.get(j);
                String lvFieldName = howToGetLvFieldName.apply(showFieldName, lvName);
                if (j == 0) {
                    leftUnionDimensions.add(BaseDimensions.field(dimension.getAlias(), dimension.getType(), lvFieldName));
                } else {
                    leftUnionDimensions.add(BaseDimensions.constant(null, dimension.getType(), lvFieldName));
                }
            }
        }
        //增加lv列
        leftUnionDimensions.add(BaseDimensions.constant(0D, Type.Double, LV));


        //增加条件(父字段为null)
        Dimension parentDimension = schema.getColumnByName(parentField);
        // Roots are the rows whose parent field is null; a row with a non-null parent that matches
        // no code is never reached.
        NullCondition nullCondition = BaseDimRestrictions.isNull(BaseDimensions.field(parentDimension.getAlias(), parentDimension.getType()));
        return leftUnionTableBuilder.setDimensions(leftUnionDimensions).addCondition(nullCondition).build();
    }


}
