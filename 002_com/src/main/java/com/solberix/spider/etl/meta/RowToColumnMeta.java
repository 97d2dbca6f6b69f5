/*
 * Holds the settings for a row-to-column conversion: the key field, the grouping fields, the
 * target column definitions, an escape map, and a flag for showing unused fields. Its equality and
 * hash cover all five settings.
 */
package com.solberix.spider.etl.meta;

import com.solberix.utils.CompareUtils;
import com.fr.stable.AssistUtils;

import java.util.Arrays;
import java.util.Map;

/**
 * 行列转换功能中的元数据
 *
 */
public class RowToColumnMeta {

    //keyField 中的字段名称
    private String keyField;
    //groupFileds中的字段名称数组
    private String[] groupFields;
    //目标字段
    private RowToColumnField[] targetFields;
    //转义map
    private Map<String, String> escapeMap;
    //是否显示未选中的字段
    private boolean showUnusedField;

    public boolean isShowUnusedField() {
        return showUnusedField;
    }

    public void setShowUnusedField(boolean showUnusedField) {
        this.showUnusedField = showUnusedField;
    }

    public String getKeyField() {
        return keyField;
    }

    public void setKeyField(String keyField) {
        this.keyField = keyField;
    }

    public String[] getGroupFields() {
        return groupFields;
    }

    /**
     * Stores the caller's array reference as it is. Changing that array later changes this
     * object's equality and hash.
     */
    public void setGroupFields(String[] groupFields) {
        this.groupFields = groupFields;
    }

    public RowToColumnField[] getTargetFields() {
        return targetFields;
    }

    /**
     * Stores the reference as it is, like setGroupFields.
     */
    public void setTargetFields(RowToColumnField[] targetFields) {
        this.targetFields = targetFields;
    }

    public Map<String, String> getEscapeMap() {
        return escapeMap;
    }

    public void setEscapeMap(Map<String, String> escapeMap) {
        this.escapeMap = escapeMap;
    }

    @Override
    public boolean equals(Object obj) {
        // The two arrays are compared through CompareUtils.isEqual. The key field, the escape map
        // and the flag are compared through AssistUtils.equals.
        return obj instanceof RowToColumnMeta
                && AssistUtils.equals(this.keyField, ((RowToColumnMeta) obj).keyField)
                && CompareUtils.isEqual(this.groupFields, ((RowToColumnMeta) obj).groupFields)
                && CompareUtils.isEqual(this.targetFields, ((RowToColumnMeta) obj).targetFields)
                && AssistUtils.equals(this.escapeMap, ((RowToColumnMeta) obj).escapeMap)
                && AssistUtils.equals(this.showUnusedField, ((RowToColumnMeta) obj).showUnusedField);
    }

    @Override
    public int hashCode() {
        // Arrays.hashCode hashes the array contents, so two arrays with the same elements give the
        // same value. For targetFields this depends on RowToColumnField.hashCode.
        return AssistUtils.hashCode(keyField, Arrays.hashCode(groupFields), Arrays.hashCode(targetFields), escapeMap, showUnusedField);
    }
}
