/*
 * Bundles a preview answer: field lists before and after conversion, nested data lists with paging
 * info, the calculateError and quickAnalysis flags, id and name lists, the noAuthFieldIds list,
 * two operator lists and two ordered string maps. Getters return and setters store the very
 * references they are given, so one instance is shared state between whoever fills it and whoever
 * reads it. equals, hashCode and clone each cover all fourteen fields, and clone picks a
 * BeanCloneUtils method by the shape of each field.
 */
package com.solberix.burger.api.response.configuration.data;

import com.solberix.burger.api.bean.configuration.table.etl.operator.OperatorBean;
import com.solberix.burger.api.bean.configuration.table.field.FineBusinessField;
import com.solberix.burger.api.bean.configuration.table.grammar.InvalidOperatorBean;
import com.solberix.burger.api.response.configuration.table.SimplePageInfoBean;
import com.solberix.foundation.api.bean.Bean;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class AnalysisPreViewResult implements Bean {
    /**
     * 字段列表
     */
    private List<FineBusinessField> fields;
    /**
     * 转换前字段列表
     */
    private List<FineBusinessField> preFields = new ArrayList<>();
    /**
     * 数据
     */
    private List<List<Object>> data;
    /**
     * 分页信息
     */
    private SimplePageInfoBean pageInfo;
    /**
     * 计算列错误
     */
    private boolean calculateError;
    /**
     * 之前使用的结果列名
     */
    private List<FineUsedField> usedNames;

    /**
     * Declared as LinkedHashMap rather than Map, so iteration follows the order in which keys were
     * inserted, and the setter accepts only that type.
     */
    private LinkedHashMap<String, String> fieldsMap;
    private List<String> allFieldIds;
    private List<String> allFieldNames;

    /**
     * Starts as an empty list, like preFields, so these two getters return non-null until a setter
     * stores null; every other list and map field starts as null.
     */
    private List<String> noAuthFieldIds = new ArrayList<>();

    private boolean quickAnalysis;

    /**
     * 算式验证包装后的算式
     */
    private List<InvalidOperatorBean> invalidOperators;
    private List<OperatorBean> operators;
    private LinkedHashMap<String, String> resultToIdentifyNameMap;


    public List<FineBusinessField> getFields() {
        return fields;
    }

    /**
     * The list is stored as given with no copy, so later changes made through the caller's
     * reference show up here too.
     */
    public void setFields(List<FineBusinessField> fields) {
        this.fields = fields;
    }

    public List<List<Object>> getData() {
        return data;
    }

    public void setData(List<List<Object>> data) {
        this.data = data;
    }

    public List<FineBusinessField> getPreFields() {
        return preFields;
    }

    public void setPreFields(List<FineBusinessField> preFields) {
        this.preFields = preFields;
    }

    public List<InvalidOperatorBean> getInvalidOperators() {
        return invalidOperators;
    }

    public void setInvalidOperators(List<InvalidOperatorBean> invalidOperators) {
        this.invalidOperators = invalidOperators;
    }

    public SimplePageInfoBean getPageInfo() {
        return pageInfo;
    }

    public void setPageInfo(SimplePageInfoBean pageInfo) {
        this.pageInfo = pageInfo;
    }

    public List<String> getAllFieldNames() {
        return allFieldNames;
    }

    public void setAllFieldNames(List<String> allFieldNames) {
        this.allFieldNames = allFieldNames;
    }

    public boolean isCalculateError() {
        return calculateError;
    }

    public void setCalculateError(boolean calculateError) {
        this.calculateError = calculateError;
    }

    public List<FineUsedField> getUsedNames() {
        return usedNames;
    }

    public void setUsedNames(List<FineUsedField> usedNames) {
        this.usedNames = usedNames;
    }

    public LinkedHashMap<String, String> getFieldsMap() {
        return fieldsMap;
    }

    public void setFieldsMap(LinkedHashMap<String, String> fieldsMap) {
        this.fieldsMap = fieldsMap;
    }

    public List<String> getAllFieldIds() {
        return allFieldIds;
    }

    public void setAllFieldIds(List<String> allFieldIds) {
        this.allFieldIds = allFieldIds;
    }

    public List<String> getNoAuthFieldIds() {
        return noAuthFieldIds;
    }

    public void setNoAuthFieldIds(List<String> noAuthFieldIds) {
        this.noAuthFieldIds = noAuthFieldIds;
    }

    public boolean isQuickAnalysis() {
        return quickAnalysis;
    }

    public void setQuickAnalysis(boolean quickAnalysis) {
        this.quickAnalysis = quickAnalysis;
    }

    public List<OperatorBean> getOperators() {
        return operators;
    }

    public void setOperators(List<OperatorBean> operators) {
        this.operators = operators;
    }

    public LinkedHashMap<String, String> getResultToIdentifyNameMap() {
        return resultToIdentifyNameMap;
    }

    public void setResultToIdentifyNameMap(LinkedHashMap<String, String> resultToIdentifyNameMap) {
        this.resultToIdentifyNameMap = resultToIdentifyNameMap;
    }

    @Override
    public boolean equals(Object o) {

        // Every one of the fourteen fields takes part, so two previews that differ only in paging
        // info or in noAuthFieldIds are unequal.
        return o instanceof AnalysisPreViewResult
                && AssistUtils.equals(this.calculateError, ((AnalysisPreViewResult) o).calculateError)
                && AssistUtils.equals(this.quickAnalysis, ((AnalysisPreViewResult) o).quickAnalysis)
                && AssistUtils.equals(this.fields, ((AnalysisPreViewResult) o).fields)
                && AssistUtils.equals(this.preFields, ((AnalysisPreViewResult) o).preFields)
                && AssistUtils.equals(this.data, ((AnalysisPreViewResult) o).data)
                && AssistUtils.equals(this.pageInfo, ((AnalysisPreViewResult) o).pageInfo)
                && AssistUtils.equals(this.usedNames, ((AnalysisPreViewResult) o).usedNames)
                && AssistUtils.equals(this.fieldsMap, ((AnalysisPreViewResult) o).fieldsMap)
                && AssistUtils.equals(this.allFieldIds, ((AnalysisPreViewResult) o).allFieldIds)
                && AssistUtils.equals(this.allFieldNames, ((AnalysisPreViewResult) o).allFieldNames)
                && AssistUtils.equals(this.noAuthFieldIds, ((AnalysisPreViewResult) o).noAuthFieldIds)
                && AssistUtils.equals(this.invalidOperators, ((AnalysisPreViewResult) o).invalidOperators)
                && AssistUtils.equals(this.operators, ((AnalysisPreViewResult) o).operators)
                && AssistUtils.equals(this.resultToIdentifyNameMap, ((AnalysisPreViewResult) o).resultToIdentifyNameMap);
    }

    @Override
    public int hashCode() {
        // Hashes the same fourteen fields that equals compares; a field added to one method must
        // be added to the other so that equal objects keep equal hashes.
        return AssistUtils.hashCode(fields, preFields, data, pageInfo, calculateError, usedNames, fieldsMap,
                allFieldIds, allFieldNames, noAuthFieldIds, quickAnalysis, invalidOperators, operators,
                resultToIdentifyNameMap);
    }

    @Override
    public AnalysisPreViewResult clone() {
        // Fills each field of a new instance by hand, so a field added to the class but not here
        // is left at its default in the copy: null, false, or an empty list for preFields and
        // noAuthFieldIds.
        AnalysisPreViewResult bean = new AnalysisPreViewResult();
        bean.setCalculateError(calculateError);
        bean.setQuickAnalysis(quickAnalysis);
        // Lists whose elements are beans go through cloneBeans: fields, preFields, usedNames and
        // invalidOperators.
        bean.setFields(BeanCloneUtils.cloneBeans(fields));
        bean.setPreFields(BeanCloneUtils.cloneBeans(preFields));
        // The nested list goes through cloneListLists, the method used for lists of lists.
        bean.setData(BeanCloneUtils.cloneListLists(data));
        // The single page-info bean goes through cloneBean.
        bean.setPageInfo(BeanCloneUtils.cloneBean(pageInfo));
        bean.setUsedNames(BeanCloneUtils.cloneBeans(usedNames));
        // Maps and String lists go through the generic clone; since this setter takes a
        // LinkedHashMap, that call must return that type here.
        bean.setFieldsMap(BeanCloneUtils.clone(fieldsMap));
        bean.setAllFieldIds(BeanCloneUtils.clone(allFieldIds));
        bean.setAllFieldNames(BeanCloneUtils.clone(allFieldNames));
        bean.setNoAuthFieldIds(BeanCloneUtils.clone(noAuthFieldIds));
        bean.setInvalidOperators(BeanCloneUtils.cloneBeans(invalidOperators));
        bean.setOperators(BeanCloneUtils.clone(operators));
        bean.setResultToIdentifyNameMap(BeanCloneUtils.clone(resultToIdentifyNameMap));
        return bean;
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
