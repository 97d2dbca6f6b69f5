/*
 * Walks a tree of filter beans and collects the fields they reference that are absent from the
 * field set of the previous pipeline step, or present there with a different type. Combination
 * beans recurse into their children through accept(this). Formula beans are parsed by the check
 * service into field ids, which are tested for presence only. Single-value beans are dispatched by
 * an inner visitor to a date, number or string branch, each comparing against its own fixed type
 * code. Empty beans contribute nothing, and the visitor holds only its two collaborators, so one
 * instance can be reused over a whole filter list.
 */
package com.solberix.common.grammar.impl.analysis.pipe;

import com.solberix.burger.api.bean.configuration.table.grammar.MissFieldInfo;
import com.solberix.common.grammar.api.analysis.GrammarPipeCheckConfigService;
import com.solberix.common.grammar.impl.fieldinfo.GrammarCheckFieldInfo;
import com.solberix.common.grammar.impl.fieldinfo.GrammarCheckFieldService;
import com.solberix.foundation.api.bean.filter.AbstractFilterBean;
import com.solberix.foundation.api.bean.filter.FilterBean;
import com.solberix.foundation.api.bean.filter.FilterBeanVisitor;
import com.solberix.foundation.api.bean.filter.SingleFilterBeanVisitor;
import com.solberix.foundation.api.bean.filter.basic.CombineFilterBean;
import com.solberix.foundation.api.bean.filter.basic.EmptyFilterBean;
import com.solberix.foundation.api.bean.filter.basic.EmptyFormulaFilterBean;
import com.solberix.foundation.api.bean.filter.basic.FormulaFilterBean;
import com.solberix.foundation.api.bean.filter.basic.SingleFilterBean;
import com.solberix.foundation.api.bean.filter.date.AbstractDateFilterBean;
import com.solberix.foundation.api.bean.filter.number.AbstractNumberFilterBean;
import com.solberix.foundation.api.bean.filter.string.AbstractStringFilterBean;
import com.solberix.foundation.utils.ServiceFieldIdUtils;
import com.solberix.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 筛选器beans的字段访问者，不参考etl的信息
 *
 */
public class FilterBeanMissFieldVisitor implements FilterBeanVisitor<List<MissFieldInfo>> {

    /**
     * Field set available at this point in the pipeline; every field id met in a filter is looked
     * up here.
     */
    private GrammarCheckFieldService preFields;

    /**
     * Used only to pull the referenced field ids out of formula text.
     */
    private GrammarPipeCheckConfigService service;

    FilterBeanMissFieldVisitor(GrammarCheckFieldService preFields, GrammarPipeCheckConfigService service) {
        this.preFields = preFields;
        this.service = service;
    }

    /**
     * Concatenates the children's results in list order, and a null or empty list gives an empty
     * list rather than null. Nested combination beans come back here via accept(this), so the walk
     * is depth-first.
     */
    private List<MissFieldInfo> getChildMissFieldInfos(List<FilterBean> filterBeans) {
        List<MissFieldInfo> result = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(filterBeans)) {
            for (FilterBean filterBean : filterBeans) {
                result.addAll(filterBean.accept(this));
            }
        }
        return result;
    }

    /**
     * The three wrappers differ only in the expected type code they hand to addMissField, which
     * the upstream field's type must equal exactly.
     */
    private List<MissFieldInfo> addMissStringField(AbstractFilterBean filterBean) {
        return addMissField(filterBean, 16);
    }

    private List<MissFieldInfo> addMissNumberField(AbstractFilterBean filterBean) {
        return addMissField(filterBean, 32);
    }

    private List<MissFieldInfo> addMissDateField(AbstractFilterBean filterBean) {
        return addMissField(filterBean, 48);
    }

    /**
     * Returns at most one entry. An unknown field id gives a plain miss, a differing type gives a
     * type-change miss carrying the upstream type, and a matching field gives an empty list. For
     * example, a number filter (code 32) on a field whose upstream type is 16 yields one
     * type-change entry holding 16.
     */
    private List<MissFieldInfo> addMissField(AbstractFilterBean filterBean, int type) {
        List<MissFieldInfo> result = new ArrayList<>();
        String fieldId = filterBean.getFieldId();
        GrammarCheckFieldInfo findedFieldInfo = preFields.getFieldInfoByFieldId(fieldId);
        // The display name is decoded from the id itself, so it is available even when the field
        // was not found upstream.
        String fieldName = ServiceFieldIdUtils.getDecodeFieldNameFromFineFieldId(fieldId);
        if (findedFieldInfo == null) {
            result.add(MissFieldInfo.createNormal(fieldId, fieldName));
        } else if (findedFieldInfo.getFieldType() != type) {
            result.add(MissFieldInfo.createTypeChange(fieldId, fieldName, findedFieldInfo.getFieldType()));
        }
        return result;
    }

    @Override
    public List<MissFieldInfo> visit(CombineFilterBean combineFilterBean) {
        return getChildMissFieldInfos(combineFilterBean.getFilterValue());
    }

    @Override
    public List<MissFieldInfo> visit(FormulaFilterBean bean) {
        List<String> fieldIdsFromFormular = service.getFieldIdsFromFormula(bean.getFilterValue());
        List<MissFieldInfo> result = new ArrayList<>();
        for (String formulaFieldId : fieldIdsFromFormular) {
            // Formula references are checked for presence only: a type mismatch is not reported
            // here, and the miss is built from the id alone, without a name.
            if (null == preFields.getFieldInfoByFieldId(formulaFieldId)) {
                result.add(MissFieldInfo.createNormal(formulaFieldId));
            }
        }
        return result;
    }

    @Override
    public List<MissFieldInfo> visit(EmptyFilterBean bean) {
        return new ArrayList<>();
    }

    @Override
    public List<MissFieldInfo> visit(EmptyFormulaFilterBean bean) {
        return new ArrayList<>();
    }

    @Override
    public <VALUE> List<MissFieldInfo> visit(SingleFilterBean<VALUE> singleFilterBean) {
        // The concrete single-filter subclass picks the expected type, so each single bean costs
        // exactly one lookup.
        return singleFilterBean.accept(new SingleFilterBeanVisitor<List<MissFieldInfo>>() {
            @Override
            public <DATE_VALUE> List<MissFieldInfo> visit(AbstractDateFilterBean<DATE_VALUE> abstractDateFilterBean) {
                return addMissDateField(abstractDateFilterBean);
            }

            @Override
            public <NUMBER_VALUE> List<MissFieldInfo> visit(AbstractNumberFilterBean<NUMBER_VALUE> abstractNumberFilterBean) {
                return addMissNumberField(abstractNumberFilterBean);
            }

            @Override
            public <STRING_VALUE> List<MissFieldInfo> visit(AbstractStringFilterBean<STRING_VALUE> abstractStringFilterBean) {
                return addMissStringField(abstractStringFilterBean);
            }
        });
    }
}
