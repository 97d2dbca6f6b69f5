/*
 * Gathers name fragments and criteria into pending state, and turns that state into an
 * ETLCriteriaOperator in an ordered operator list when build runs. appendName and the current
 * criteria builder collect the pending operator. build, buildAndAdd and getOperationList flush it,
 * so the pending criteria operator is added before any operator appended after it. handle lets a
 * caller-supplied handler decide how an operator is merged, and uses buildAndAdd when the handler
 * is null.
 */
package com.solberix.spider.impl.strategy.etl.util;

import com.solberix.api.criterion.BaseCriteriaBuilder;
import com.solberix.api.operator.ETLOperator;
import com.solberix.impl.operator.ETLCriteriaOperator;
import com.solberix.utils.data.NullUtils;

import java.util.ArrayList;
import java.util.List;

public class ETLCriteriaOperatorBuilder {

    private List<ETLOperator> operatorList;


    private BaseCriteriaBuilder criteriaBuilder;
    private StringBuilder nameBuilder;

    public ETLCriteriaOperatorBuilder() {
        operatorList = new ArrayList<>();
        criteriaBuilder = new BaseCriteriaBuilder();
        nameBuilder = new StringBuilder();
    }

    public void setCriteriaBuilder(BaseCriteriaBuilder criteriaBuilder) {
        this.criteriaBuilder = criteriaBuilder;
    }

    public BaseCriteriaBuilder getCriteriaBuilder() {
        return criteriaBuilder;
    }

    /**
     * Flushes pending state first, unlike getOperators, which can miss a half-built criteria
     * operator.
     */
    public List<ETLOperator> getOperationList() {
        build();
        return operatorList;
    }

    public List<ETLOperator> getOperators() {
        return operatorList;
    }

    public String getName() {
        return nameBuilder.toString();
    }


    /**
     * Emits only after at least one appendName; criteria set without a name stay pending for the
     * next operator. Both builders are replaced afterwards, so a builder taken earlier from
     * getCriteriaBuilder no longer feeds this object.
     */
    public void build() {
        if (nameBuilder.length() > 0) {
            formatNameBuilder();
            operatorList.add(new ETLCriteriaOperator(nameBuilder.toString(), criteriaBuilder.build()));
            nameBuilder = new StringBuilder();
            criteriaBuilder = new BaseCriteriaBuilder();
        }
    }

    /**
     * Drops the leading underscore added by appendName, then caps the name at 100 characters, e.g.
     * "_a_b" becomes "a_b".
     */
    private void formatNameBuilder() {
        nameBuilder.deleteCharAt(0);
        if (nameBuilder.length() > 100) {
            nameBuilder.delete(100, nameBuilder.length());
        }
    }

    public void appendName(String name) {
        nameBuilder.append("_").append(name);
    }

    public void buildAndAdd(ETLOperator etlOperator) {
        build();
        operatorList.add(etlOperator);
    }

    public <T extends ETLOperator> void handle(ETLCriteriaOperatorBuilderHandler<T> handler, T operator) {
        if (NullUtils.isNull(handler)) {
            buildAndAdd(operator);
        } else {
            handler.build(this, operator);
        }
    }

}
