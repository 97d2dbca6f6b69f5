/*
 * Rewrites an ETLInfo so that its leading operators are folded into its base criteria. The
 * operator list, with a selectTable operator prepended when one is missing, goes through
 * ETLMergeContext using the chosen grouping strategy. The merged first operator then either
 * replaces all operators, becomes the new base criteria with the rest kept, or is dropped in
 * favour of the original basic table criteria.
 */
package com.solberix.spider.impl.strategy.etl;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.BaseCriteriaBuilder;
import com.solberix.api.operator.ETLOperator;
import com.solberix.api.operator.type.DefaultETLType;
import com.solberix.impl.operator.ETLCriteriaOperator;
import com.solberix.impl.operator.ETLSelectTableOperator;
import com.solberix.spider.impl.etl.DefaultETLInfo;
import com.solberix.spider.impl.etl.ETLInfo;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.CompareUtils;

import java.util.ArrayList;
import java.util.List;

public class ETLMergeInfo {

    private final String DEFAULT_OPERATOR_TYPE = "selectTable";

    private ETLInfo originEtlInfo;

    private ETLGroupStrategy etlGroupStrategy;


    public ETLMergeInfo(ETLInfo originEtlInfo, ETLGroupStrategy etlGroupStrategy) {
        this.originEtlInfo = originEtlInfo;
        this.etlGroupStrategy = etlGroupStrategy;
    }

    public ETLMergeInfo(ETLInfo originEtlInfo) {
        this.originEtlInfo = originEtlInfo;
        // Without an explicit strategy, operators are grouped by DirectETLGroupStrategy.
        this.etlGroupStrategy = new DirectETLGroupStrategy();
    }

    public ETLInfo getETLInfo() {
        // An empty operator list is returned unchanged. This also keeps getETLOperatorList from
        // reading the first element of an empty list.
        if (originEtlInfo.getETLOperators().isEmpty()) {
            return originEtlInfo;
        }
        List<ETLOperator> mergeOperators = getMergeOperators();
        // When everything merged into one operator that is not a field type conversion, that
        // operator becomes the whole ETLInfo and no operators remain. The cast requires it to be
        // an ETLCriteriaOperator.
        if (mergeOperators.size() == 1) {
            ETLOperator etlOperator = getCriteriaOperator(mergeOperators);
            if (etlOperator != null) {
                return buildETLInfoWithCriteriaOperator((ETLCriteriaOperator) etlOperator);
            }
        }
        // A merged first operator not named selectTable supplies the new base criteria; otherwise
        // the original basic table criteria is kept. In both cases the first operator is then
        // removed from the list.
        if (canMergeCriteriaOperator(mergeOperators)) {
            return buildETLInfo(mergeOperators, getBaseCriteria(mergeOperators));
        }
        return buildETLInfo(mergeOperators, originEtlInfo.getBasicTableCriteria());
    }

    private BaseCriteria getBaseCriteria(List<ETLOperator> mergeOperators) {
        ETLCriteriaOperator etlCriteriaOperator = (ETLCriteriaOperator) getCriteriaOperator(mergeOperators);
        BaseCriteriaBuilder baseCriteriaBuilder = new BaseCriteriaBuilder(etlCriteriaOperator.getBaseCriteria());
        // The merged criteria keep their own parts but take the entity of the original basic table
        // criteria.
        return baseCriteriaBuilder.setEntity(originEtlInfo.getBasicTableCriteria().getEntity()).build();
    }

    private boolean canMergeCriteriaOperator(List<ETLOperator> mergeOperators) {
        return !CompareUtils.isEqual(getCriteriaOperator(mergeOperators).getName(), DEFAULT_OPERATOR_TYPE);
    }

    private ETLInfo buildETLInfo(List<ETLOperator> mergeOperators, BaseCriteria baseCriteria) {
        // Removes the first operator from the list that getMergeOperators returned, because
        // baseCriteria now stands for it.
        mergeOperators.remove(0);
        return new DefaultETLInfo(baseCriteria, mergeOperators, originEtlInfo.isPreview());
    }

    private List<ETLOperator> getMergeOperators() {
        return new ETLMergeContext(etlGroupStrategy, getETLOperatorList())
                .merge()
                .getEtlOperationList();
    }

    private ETLOperator getCriteriaOperator(List<ETLOperator> criteriaOperator) {
        if (CollectionUtils.isNotEmpty(criteriaOperator)) {
            ETLOperator etlOperator = criteriaOperator.get(0);
            // A leading field type conversion is never treated as a criteria operator, so it gets
            // null, the same as an empty list.
            if (etlOperator.getETLType() == DefaultETLType.FIELD_TRANS_TYPE) return null;
            return criteriaOperator.get(0);
        }
        return null;
    }

    private ETLOperatorList getETLOperatorList() {
        // Copies the operators so that the insertion below leaves the original ETLInfo's list
        // untouched.
        List<ETLOperator> etlOperators = new ArrayList<>(originEtlInfo.getETLOperators());
        ETLOperator criteriaOperator = etlOperators.get(0);
        // Guarantees that the list handed to grouping starts with a selectTable operator built
        // from the basic table criteria. For example, [filter, group] becomes [selectTable,
        // filter, group].
        if (!criteriaOperator.getName().equals(DEFAULT_OPERATOR_TYPE)) {
            ETLSelectTableOperator etlSelectTableOperator = new ETLSelectTableOperator(DEFAULT_OPERATOR_TYPE,
                    originEtlInfo.getBasicTableCriteria());
            etlOperators.add(0, etlSelectTableOperator);
        }
        ETLOperatorList etlOperatorList = new ETLOperatorList();
        etlOperatorList.setEtlOperationList(etlOperators);
        return etlOperatorList;
    }

    private ETLInfo buildETLInfoWithCriteriaOperator(ETLCriteriaOperator etlCriteriaOperator) {
        List<ETLOperator> nullOperators = new ArrayList<>();
        BaseCriteria baseCriteria = new BaseCriteriaBuilder(etlCriteriaOperator.getBaseCriteria())
                .setEntity(originEtlInfo.getBasicTableCriteria().getEntity()).build();
        return new DefaultETLInfo(baseCriteria, nullOperators, originEtlInfo.isPreview());
    }
}
