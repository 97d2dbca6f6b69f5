/*
 * Holds one relation between an upper ("this") table and a lower ("that") table: each side's name,
 * transfer name, comment and joined field list, plus an integer relation type and a relation name.
 * RelationVOBuildHelper.createRelation fills an instance and derives relationName from the table
 * and field names, and it maps instances into SimpleRelationBean objects. equals and hashCode
 * cover all ten fields, including both field lists. clone builds a fresh instance instead of
 * calling super.clone.
 */
package com.solberix.common.api.vo.relation;

import com.solberix.burger.api.bean.configuration.table.field.FineBusinessField;
import com.solberix.common.api.vo.VO;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Plain value object with only the default constructor; every field is set through setters, and
 * nothing here checks that the two sides are consistent.
 */
public class FineBusinessRelation implements VO {
    //关系名
    private String relationName;
    //上级表表名
    private String thisTableName;
    //下级表表名
    private String thatTableName;
    //上级表转义名
    private String thisTableTransferName;
    //下级表转义名
    private String thatTableTransferName;
    //上级表注释
    private String thisTableComment;
    //下级表注释
    private String thatTableComment;
    //关联关系
    private int relationType;
    //上级表字段
    private List<FineBusinessField> thisFields = new ArrayList<>();
    //下级表字段
    private List<FineBusinessField> thatFields = new ArrayList<>();

    /**
     * Returns the stored list itself, so changing it also changes what equals and hashCode compute
     * for this relation.
     */
    public List<FineBusinessField> getThisFields() {
        return thisFields;
    }

    /**
     * Stores the given reference without copying; passing null replaces the default empty list,
     * and callers reading the fields must then handle null.
     */
    public void setThisFields(List<FineBusinessField> thisFields) {
        this.thisFields = thisFields;
    }

    public List<FineBusinessField> getThatFields() {
        return thatFields;
    }

    /**
     * Same contract as setThisFields: the reference is kept as given, and null replaces the
     * initial empty list.
     */
    public void setThatFields(List<FineBusinessField> thatFields) {
        this.thatFields = thatFields;
    }

    public String getThisTableName() {
        return thisTableName;
    }

    public void setThisTableName(String thisTableName) {
        this.thisTableName = thisTableName;
    }

    public String getThatTableName() {
        return thatTableName;
    }

    public void setThatTableName(String thatTableName) {
        this.thatTableName = thatTableName;
    }

    public String getThisTableTransferName() {
        return thisTableTransferName;
    }

    public void setThisTableTransferName(String thisTableTransferName) {
        this.thisTableTransferName = thisTableTransferName;
    }

    public String getThatTableTransferName(){
        return thatTableTransferName;
    }

    public void setThatTableTransferName(String thatTableTransferName) {
        this.thatTableTransferName = thatTableTransferName;
    }


    public String getRelationName() {
        return relationName;
    }

    /**
     * relationName is not recomputed when tables or fields change later; only
     * RelationVOBuildHelper.createRelation derives it, once, from the values set at that time.
     */
    public void setRelationName(String relationName) {
        this.relationName = relationName;
    }

    public int getRelationType() {
        return relationType;
    }

    /**
     * No range check is made here; the int is passed on unchanged to SimpleRelationBean.create by
     * the helper.
     */
    public void setRelationType(int relationType) {
        this.relationType = relationType;
    }

    public String getThisTableComment() {
        return thisTableComment;
    }

    public void setThisTableComment(String thisTableComment) {
        this.thisTableComment = thisTableComment;
    }

    public String getThatTableComment() {
        return thatTableComment;
    }

    public void setThatTableComment(String thatTableComment) {
        this.thatTableComment = thatTableComment;
    }


    @Override
    public boolean equals(Object o) {
        // The instanceof test makes null or a foreign type return false before any cast. The cheap
        // int comparison runs first, then the strings, and the two field lists run last because
        // comparing them is the most costly step.
        return o instanceof FineBusinessRelation &&
                relationType == ((FineBusinessRelation) o).relationType &&
                AssistUtils.equals(relationName, ((FineBusinessRelation) o).relationName) &&
                AssistUtils.equals(thisTableName, ((FineBusinessRelation) o).thisTableName) &&
                AssistUtils.equals(thatTableName, ((FineBusinessRelation) o).thatTableName) &&
                AssistUtils.equals(thisTableTransferName, ((FineBusinessRelation) o).thisTableTransferName) &&
                AssistUtils.equals(thatTableTransferName, ((FineBusinessRelation) o).thatTableTransferName)&&
                AssistUtils.equals(thisTableComment, ((FineBusinessRelation) o).thisTableComment) &&
                AssistUtils.equals(thatTableComment, ((FineBusinessRelation) o).thatTableComment) &&

                AssistUtils.equals(thisFields, ((FineBusinessRelation) o).thisFields) &&
                AssistUtils.equals(thatFields, ((FineBusinessRelation) o).thatFields);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields that equals compares, so equal relations get equal hashes; a
        // field added to one method must be added to the other.
        return AssistUtils.hashCode(
                relationName,
                thisTableName,
                thatTableName,
                thisTableTransferName,
                thatTableTransferName,
                thisTableComment,
                thatTableComment,
                relationType,
                thisFields,
                thatFields
        );
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public FineBusinessRelation clone() {
        // The strings and relationType are assigned directly, since strings are immutable. Both
        // field lists go through BeanCloneUtils.cloneBeans rather than being assigned, and
        // relationName is copied as stored, not rebuilt.
        FineBusinessRelation bean = new FineBusinessRelation();
        bean.setRelationName(relationName);
        bean.setRelationType(relationType);
        bean.setThisFields(BeanCloneUtils.cloneBeans(thisFields));
        bean.setThisTableName(thisTableName);
        bean.setThisTableTransferName(thisTableTransferName);
        bean.setThisTableComment(thisTableComment);
        bean.setThatFields(BeanCloneUtils.cloneBeans(thatFields));
        bean.setThatTableName(thatTableName);
        bean.setThatTableTransferName(thatTableTransferName);
        bean.setThatTableComment(thatTableComment);
        return bean;
    }
}
