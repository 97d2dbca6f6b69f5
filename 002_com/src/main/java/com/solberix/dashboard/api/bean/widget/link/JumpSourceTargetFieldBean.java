/*
 * Holds one mapping from a source field to a target field, each with an id, a name and an int
 * type. A JumpItemBean keeps a list of these in sourceTargetFields. The class has no ignoreUnknown
 * annotation, so how unknown JSON keys are treated is left to the mapper's own settings.
 */
package com.solberix.dashboard.api.bean.widget.link;

public class JumpSourceTargetFieldBean {
    /**
     * 源控件的维度字段id
     */
    private String sourceFieldId;
    /**
     * Read as the partner of sourceFieldId; nothing here checks that the two ids match in kind.
     */
    private String targetFieldId;

    /**
     * The names travel alongside the ids and are not derived from them, so a name and its id can
     * disagree.
     */
    private String sourceFieldName;
    private String targetFieldName;
    /**
     * Int codes with no values defined in this class; unset types read as 0.
     */
    private int sourceFieldType;
    private int targetFieldType;

    public void setSourceFieldId(String sourceFieldId) {
        this.sourceFieldId = sourceFieldId;
    }

    public void setTargetFieldId(String targetFieldId) {
        this.targetFieldId = targetFieldId;
    }

    public String getSourceFieldId() {
        return sourceFieldId;
    }

    public String getTargetFieldId() {
        return targetFieldId;
    }

    public String getSourceFieldName() {
        return sourceFieldName;
    }

    public void setSourceFieldName(String sourceFieldName) {
        this.sourceFieldName = sourceFieldName;
    }

    public String getTargetFieldName() {
        return targetFieldName;
    }

    public void setTargetFieldName(String targetFieldName) {
        this.targetFieldName = targetFieldName;
    }

    public int getSourceFieldType() {
        return sourceFieldType;
    }

    public void setSourceFieldType(int sourceFieldType) {
        this.sourceFieldType = sourceFieldType;
    }

    public int getTargetFieldType() {
        return targetFieldType;
    }

    public void setTargetFieldType(int targetFieldType) {
        this.targetFieldType = targetFieldType;
    }
}
