/*
 * Base for helpers that build a recursive table adding per-level columns, configured from a
 * CircleInfo, to an original table. The recursive table's field list comes from getTableFields.
 * getCTEFields extends that list with the LV counter column used while recursing.
 */
package com.solberix.direct.impl.handler.helper;

import com.solberix.api.criterion.Table;
import com.solberix.api.criterion.entity.helper.TableKeyHelper;
import com.solberix.api.criterion.field.Field;
import com.solberix.constant.Type;
import com.solberix.direct.helper.TableNameGenerator;
import com.solberix.direct.impl.flow.schema.Schema;
import com.solberix.impl.criterion.field.SimpleField;
import com.solberix.impl.operator.circle.CircleInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiFunction;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;

public abstract class AbstractCircleHelper {
    static final String LV = "LV";
    /**
     * Names a level column by joining the show field and the hierarchy name with a hyphen; for
     * example, city and region give city-region.
     */
    BiFunction<String, String, String> howToGetLvFieldName = (originalFieldName, hierarchyName) -> originalFieldName + "-" + hierarchyName;

    String gistField;
    List<String> showFields;
    List<String> hierarchyNames;

    AbstractCircleHelper(CircleInfo circleInfo) {
        this.gistField = circleInfo.getGistField();
        this.showFields = circleInfo.getShowFields();
        this.hierarchyNames = circleInfo.getHierarchyNames();
    }

    @NotNull
    List<Field> getCTEFields(List<String> hierarchyNames, Schema schema, List<String> showFields) {
        List<Field> cteFields = getTableFields(hierarchyNames, schema, showFields);
        // LV is appended after the level columns, so here it is always the last CTE field.
        cteFields.add(new SimpleField(LV, Type.Double));
        return cteFields;
    }

    @NotNull
    protected List<Field> getTableFields(List<String> hierarchyNames, Schema schema, List<String> showFields) {
        List<Field> cteFields = new ArrayList<>();
        List<Field> allSchemaFields = schema.getAllColumns().stream().map(dimension -> new SimpleField(dimension.getAlias(), dimension.getType())).collect(Collectors.toList());
        cteFields.addAll(allSchemaFields);

        showFields.forEach(showFieldName -> {
            Type type = schema.getColumnByName(showFieldName).getType();
            hierarchyNames.forEach(name -> cteFields.add(new SimpleField(howToGetLvFieldName.apply(showFieldName, name), type)));
        });
        return cteFields;
    }

    /**
     * Builds the recursive table that adds the level columns to the original table.
     */
    public abstract Table buildRecursiveTable(TableNameGenerator tableNameGenerator, Schema schema, Table originalTable);

    String getTableKey(Table leftInnerJoinTable) {
        return TableKeyHelper.key(leftInnerJoinTable);
    }

}
