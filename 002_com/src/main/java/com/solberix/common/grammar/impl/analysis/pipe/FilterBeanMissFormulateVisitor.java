/*
 * Walks the same filter-bean tree as the missing-field visitor but validates formula expressions
 * instead. Each formula filter's text is checked by the service against the upstream field types,
 * and any expression not reported as valid becomes one MissFormulateInfo entry. Combination beans
 * recurse into their children. Empty, empty-formula and single-value beans yield empty lists, so
 * only formula text is ever validated.
 */
package com.solberix.common.grammar.impl.analysis.pipe;

import com.solberix.burger.api.bean.configuration.table.grammar.MissFormulateInfo;
import com.solberix.common.api.vo.formula.FormulaValidationDTO;
import com.solberix.common.exception.FineEngineException;
import com.solberix.common.grammar.api.analysis.GrammarPipeCheckConfigService;
import com.solberix.common.grammar.impl.fieldinfo.GrammarCheckFieldService;
import com.solberix.foundation.api.bean.filter.FilterBean;
import com.solberix.foundation.api.bean.filter.FilterBeanVisitor;
import com.solberix.foundation.api.bean.filter.basic.CombineFilterBean;
import com.solberix.foundation.api.bean.filter.basic.EmptyFilterBean;
import com.solberix.foundation.api.bean.filter.basic.EmptyFormulaFilterBean;
import com.solberix.foundation.api.bean.filter.basic.FormulaFilterBean;
import com.solberix.foundation.api.bean.filter.basic.SingleFilterBean;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.CompareUtils;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 筛选器中公式合法性的访问者
 */
public class FilterBeanMissFormulateVisitor implements FilterBeanVisitor<List<MissFormulateInfo>> {

    private GrammarCheckFieldService preFields;

    private GrammarPipeCheckConfigService service;

    FilterBeanMissFormulateVisitor(GrammarCheckFieldService preFields, GrammarPipeCheckConfigService service) {
        this.preFields = preFields;
        this.service = service;
    }

    /**
     * Collects the children's results in order, and nested combinations recurse via accept(this).
     * A null or empty child list gives an empty result.
     */
    private List<MissFormulateInfo> getChildMissFieldInfos(List<FilterBean> filterBeans) {
        List<MissFormulateInfo> result = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(filterBeans)) {
            for (FilterBean filterBean : filterBeans) {
                result.addAll(filterBean.accept(this));
            }
        }
        return result;
    }

    @Override
    public List<MissFormulateInfo> visit(CombineFilterBean combineFilterBean) {
        return getChildMissFieldInfos(combineFilterBean.getFilterValue());
    }

    @Override
    public List<MissFormulateInfo> visit(EmptyFilterBean bean) {
        return new ArrayList<>();
    }

    @Override
    public List<MissFormulateInfo> visit(FormulaFilterBean bean) {
        List<MissFormulateInfo> missFormulateInfos = new ArrayList<>();
        String expression = bean.getFilterValue();
        // An illegal expression produces exactly one entry holding the raw text and false; a legal
        // one produces none.
        if (!isFormularLegal(expression)) {
            missFormulateInfos.add(MissFormulateInfo.create(expression, false));
        }
        return missFormulateInfos;
    }

    private boolean isFormularLegal(String expression) {
        try {
            // The field-id-to-type function gives the checker the upstream types without a lookup
            // of its own. Only a validation value equal to "valid" counts as legal, so every other
            // status is treated as illegal.
            FormulaValidationDTO validationBean = service.checkFormula(expression, preFields.getFieldIdToTypeFunction());
            return CompareUtils.isEqual(validationBean.getValidation(), "valid");
        } catch (FineEngineException e) {
            // A failing check is logged and reported as an illegal formula instead of propagating
            // out of the visitor.
            FineLoggerFactory.getLogger().warn(e, e.getMessage());
            return false;
        }
    }

    @Override
    public List<MissFormulateInfo> visit(EmptyFormulaFilterBean bean) {
        return new ArrayList<>();
    }

    @Override
    public <VALUE> List<MissFormulateInfo> visit(SingleFilterBean<VALUE> singleFilterBean) {
        return new ArrayList<>();
    }
}
