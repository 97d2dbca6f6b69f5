/*
 * Declares the chart data model: named fields matched by position to value columns, lookups by id,
 * position or group id, per-column summaries such as distinct values and numeric range, and
 * trimming of rows in place. Jackson always deserializes it as DefaultDataModel.
 */
package com.solberix.dashboard.api.bean.chart.data;

import com.solberix.dashboard.api.bean.chart.style.Field;
import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fr.third.fasterxml.jackson.annotation.JsonInclude;
import com.fr.third.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fr.third.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

import java.util.List;
import java.util.Map;

/**
 * Jackson reads the "type" property through DataModelProviderIdResolver, which maps every id to
 * DefaultDataModel. visible = true leaves the property available to the bean, unknown properties
 * are ignored, and null properties are left out when writing.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.CUSTOM, include = JsonTypeInfo.As.PROPERTY, property = "type", visible = true)
@JsonTypeIdResolver(value = DataModelProviderIdResolver.class)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public interface VanDataModelProvider {
    boolean contains(String fieldId);

    boolean contains(Field field);

    int getRowCount();

    int getColCount();

    Map<String, Object> rowObject(int row);

    /**
     * Takes a field id, not a numeric index, despite the parameter name.
     */
    boolean isMeasure(String index);

    int indexOfField(Field field);

    void addCol(Field field, List<Object> col);

    String[] getColIds();

    List<Field> getFields();

    Field getField(String fieldId);

    Field getField(int column);

    List<List<Object>> getColData();

    List<Object> getColById(String id);

    List<Object> getCol(int index);

    /**
     * In DefaultDataModel this keeps distinct values in first-appearance order, while getColSet
     * returns them in no set order.
     */
    String[] ordinal(String dId);

    String[] getColSet(String id);

    int getColSetLen(String dId);

    double[] minMax(String fieldId);

    List<Field> getMeasureFields();

    Field getFieldByGroupId(String id);

    void limitRowCount(int rowCount);
}
