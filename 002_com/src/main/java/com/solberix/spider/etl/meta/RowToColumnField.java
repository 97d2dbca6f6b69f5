/*
 * Describes one target column produced by a row-to-column conversion: its source field, its key
 * value, its target name and type, and an aggregation code. The aggregation codes are integer
 * positions in typeAggDesc, and getAggType turns a text label back into one of these codes.
 */
package com.solberix.spider.etl.meta;

import com.solberix.constant.Type;
import com.fr.stable.AssistUtils;

/**
 * 行列转换功能中，目标字段的字段定义对象
 *
 */
public class RowToColumnField {

    //需要做行列转换的列的名称
    private String fieldName;
    //keyField中，当前数据行的所属值；例如，某一行的keyField字段值为姓名，该行的值为“小明”
    private String keyValue;
    //目标字段名称
    private String targetName;
    //目标字段类型
    private Type targetType;
    //目标字段聚合方式
    private int targetAggType;

    /**
     * Each code equals the index of its label in typeAggDesc. Reordering either list breaks
     * getAggType.
     */
    public static final int TYPE_AGG_NONE = 0;
    public static final int TYPE_AGG_SUM = 1;
    public static final int TYPE_AGG_AVERAGE = 2;
    public static final int TYPE_AGG_MIN = 3;
    public static final int TYPE_AGG_MAX = 4;
    public static final int TYPE_AGG_COUNT = 5;

    /**
     * Index 0 is the label for "no aggregation".
     */
    public static final String[] typeAggDesc = {"-", "SUM", "AVERAGE", "MIN", "MAX", "COUNT"};

    /**
     * Matches the label without regard to case and returns its index. For example, "min" returns
     * 3. A label that is not in the list, such as "avg", returns TYPE_AGG_NONE (0), because only
     * "AVERAGE" matches. desc must not be null, since toUpperCase is called on it.
     */
    public static int getAggType(String desc) {
        for (int i = 0; i < typeAggDesc.length; i++) {
            if (typeAggDesc[i].equalsIgnoreCase(desc.toUpperCase())) {
                return i;
            }
        }
        return TYPE_AGG_NONE;
    }


    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public String getKeyValue() {
        return keyValue;
    }

    public void setKeyValue(String keyValue) {
        this.keyValue = keyValue;
    }

    public String getTargetName() {
        return targetName;
    }

    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }

    public Type getTargetType() {
        return targetType;
    }

    public void setTargetType(Type targetType) {
        this.targetType = targetType;
    }

    public int getTargetAggType() {
        return targetAggType;
    }

    /**
     * Stores any int unchanged. The value is read as one of the TYPE_AGG_* codes.
     */
    public void setTargetAggType(int targetAggType) {
        this.targetAggType = targetAggType;
    }

    @Override
    public boolean equals(Object obj) {
        // Equality covers all five fields, and hashCode uses the same five fields, so fields that
        // are equal also hash alike.
        return obj instanceof RowToColumnField
                && AssistUtils.equals(this.fieldName, ((RowToColumnField) obj).fieldName)
                && AssistUtils.equals(this.keyValue, ((RowToColumnField) obj).keyValue)
                && AssistUtils.equals(this.targetName, ((RowToColumnField) obj).targetName)
                && AssistUtils.equals(this.targetType, ((RowToColumnField) obj).targetType)
                && AssistUtils.equals(this.targetAggType, ((RowToColumnField) obj).targetAggType);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(fieldName, keyValue, targetName, targetType, targetAggType);
    }
}
