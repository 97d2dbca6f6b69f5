/*
 * Describes one field that a configuration check found missing or mismatched, with the reason kept
 * as flags. Every static factory starts from the three-argument createNormal, which fills id, name
 * and type, and then sets a flag; the forms without a name derive it from the id through
 * ServiceFieldIdUtils and use type 0. equals, hashCode and clone all cover the same eight fields,
 * so instances behave consistently as set or map keys.
 */
package com.solberix.burger.api.bean.configuration.table.grammar;

import com.solberix.foundation.api.bean.Bean;
import com.solberix.foundation.utils.ServiceFieldIdUtils;
import com.fr.stable.AssistUtils;

public class MissFieldInfo implements Bean {

    private String fieldId;
    private String fieldName;
    /**
     * Integer type code; every factory that takes no type argument leaves it at 0.
     */
    private int fieldType;

    //字段计算路径是否有效
    private boolean pathInvalid = false;
    //缺失表是否缺失
    private boolean tableMiss = false;
    //缺失表是否被变红
    private boolean tableRedMark = false;
    //缺失字段类型是否被变化
    private boolean fieldTypeChange = false;
    //合并字段中不匹配字段位置
    private int index;

    /**
     * Same as createNormal with the type-change flag set; index stays at its default 0, so the
     * result equals one from createUnionTypeNotMatch with the same arguments and index 0.
     */
    public static MissFieldInfo createTypeChange(String fieldId, String fieldName, int fieldType) {
        MissFieldInfo missField = createNormal(fieldId, fieldName, fieldType);
        missField.setFieldTypeChange(true);
        return missField;
    }

    /**
     * Sets the same flag as createTypeChange and also records the position of the unmatched field
     * inside the merged field, so callers can tell the two cases apart only through index.
     */
    public static MissFieldInfo createUnionTypeNotMatch(String fieldId, String fieldName, int fieldType, int index) {
        MissFieldInfo missField = createNormal(fieldId, fieldName, fieldType);
        missField.setFieldTypeChange(true);
        missField.setIndex(index);
        return missField;
    }

    /**
     * The table-level factories take just an id; name and type come from the one-argument
     * createNormal, so the name is whatever ServiceFieldIdUtils decodes from that id.
     */
    public static MissFieldInfo createTableMiss(String fieldId) {
        MissFieldInfo missField = createNormal(fieldId);
        missField.setTableMiss(true);
        return missField;
    }

    public static MissFieldInfo createTableRedMark(String fieldId) {
        MissFieldInfo missField = createNormal(fieldId);
        missField.setTableRedMark(true);
        return missField;
    }

    public static MissFieldInfo createInValidPath(String fieldId) {
        MissFieldInfo missField = createNormal(fieldId);
        missField.setPathInvalid(true);
        return missField;
    }


    /**
     * Takes the name from the id instead of from the caller; fieldType defaults to 0.
     */
    public static MissFieldInfo createNormal(String fieldId) {
        return createNormal(fieldId, ServiceFieldIdUtils.getDecodeFieldNameFromFineFieldId(fieldId), 0);
    }


    public static MissFieldInfo createNormal(String fieldId, String fieldName) {
        return createNormal(fieldId, fieldName, 0);
    }

    /**
     * Sets no flag, so an instance built only here records a field with no reason and index 0.
     */
    public static MissFieldInfo createNormal(String fieldId, String fieldName, int fieldType) {
        MissFieldInfo miss = new MissFieldInfo();
        miss.setFieldId(fieldId);
        miss.setFieldName(fieldName);
        miss.setFieldType(fieldType);
        return miss;
    }


    public String getFieldId() {
        return fieldId;
    }

    public void setFieldId(String fieldId) {
        this.fieldId = fieldId;
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public boolean isFieldTypeChange() {
        return fieldTypeChange;
    }

    public void setFieldTypeChange(boolean fieldTypeChange) {
        this.fieldTypeChange = fieldTypeChange;
    }

    public int getFieldType() {
        return fieldType;
    }

    public void setFieldType(int fieldType) {
        this.fieldType = fieldType;
    }

    public boolean isTableMiss() {
        return tableMiss;
    }

    public void setTableMiss(boolean tableMiss) {
        this.tableMiss = tableMiss;
    }

    public boolean isTableRedMark() {
        return tableRedMark;
    }

    public void setTableRedMark(boolean tableRedMark) {
        this.tableRedMark = tableRedMark;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean isPathInvalid() {
        return pathInvalid;
    }

    public void setPathInvalid(boolean pathInvalid) {
        this.pathInvalid = pathInvalid;
    }

    @Override
    public boolean equals(Object o) {
        // Compares every field including flags and index, so two records for the same fieldId but
        // with different reasons are not equal.
        return o instanceof MissFieldInfo
                && AssistUtils.equals(fieldType, ((MissFieldInfo) o).fieldType)
                && AssistUtils.equals(pathInvalid, ((MissFieldInfo) o).pathInvalid)
                && AssistUtils.equals(tableMiss, ((MissFieldInfo) o).tableMiss)
                && AssistUtils.equals(tableRedMark, ((MissFieldInfo) o).tableRedMark)
                && AssistUtils.equals(fieldTypeChange, ((MissFieldInfo) o).fieldTypeChange)
                && AssistUtils.equals(index, ((MissFieldInfo) o).index)
                && AssistUtils.equals(fieldId, ((MissFieldInfo) o).fieldId)
                && AssistUtils.equals(fieldName, ((MissFieldInfo) o).fieldName);
    }

    @Override
    public int hashCode() {
        // Hashes the same eight fields that equals compares, keeping equal objects on equal
        // hashes.
        return AssistUtils.hashCode(fieldId, fieldName, fieldType, pathInvalid, tableMiss, tableRedMark, fieldTypeChange, index);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public MissFieldInfo clone() {
        // Copies field by field; every field is a String, int or boolean, so the copy shares no
        // mutable state with the source.
        MissFieldInfo clone = new MissFieldInfo();
        clone.setFieldId(this.fieldId);
        clone.setFieldName(this.fieldName);
        clone.setFieldType(this.fieldType);
        clone.setPathInvalid(this.pathInvalid);
        clone.setTableMiss(this.tableMiss);
        clone.setTableRedMark(this.tableRedMark);
        clone.setFieldTypeChange(this.fieldTypeChange);
        clone.setIndex(this.index);
        return clone;
    }
}
