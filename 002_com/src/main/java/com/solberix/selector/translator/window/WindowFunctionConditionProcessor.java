/*
 * Wraps a grouped criteria in an outer query so window-based conditions can filter its rows. The
 * conditions are translated against the inner query and the window projections they need are added
 * to it. The outer query then selects the original columns by alias and applies the translated
 * conditions and the original limit.
 */
package com.solberix.selector.translator.window;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.BaseCriteriaBuilder;
import com.solberix.api.criterion.BaseProjections;
import com.solberix.api.criterion.limit.Limit;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.selector.api.condition.Condition;
import com.solberix.selector.api.projection.Dimension;
import com.solberix.selector.translator.helper.IndexCounter;
import com.solberix.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

public class WindowFunctionConditionProcessor {

    private BaseCriteriaBuilder criteriaBuilder;

    private List<Condition> havingConditions;

    private Function<Dimension, Projection> callback;

    IndexCounter counter = new IndexCounter();


    public WindowFunctionConditionProcessor(Condition condition, BaseCriteriaBuilder criteria, Function<Dimension, Projection> callback){
        // The single condition is wrapped in an immutable one-element list.
        this.havingConditions = Collections.singletonList(condition);
        this.criteriaBuilder = criteria;
        this.callback = callback;
    }


    public WindowFunctionConditionProcessor(List<Condition> havingConditions, BaseCriteriaBuilder criteria, Function<Dimension, Projection> callback) {
        this.havingConditions = havingConditions;
        this.criteriaBuilder = criteria;
        this.callback = callback;
    }

    public BaseCriteria process(){
        // Built before any window projections are added to the builder, so the outer select
        // exposes only the original columns, each referenced by its inner alias and keeping that
        // alias.
        List<Projection> selectProjection = criteriaBuilder.getProjections().stream()
                .map(projection -> BaseProjections.field(projection.getAlias(), projection.getType(), projection.getAlias())).collect(Collectors.toList());
        List<Projection> rankProjections = new ArrayList<>();
        List<com.solberix.api.criterion.condition.Condition> transConditions = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(havingConditions)) {
            transConditions = havingConditions.stream()
                    .map(condition -> condition.accept(new ConditionByWindowFunctionVisitor(callback,rankProjections,criteriaBuilder,counter))).collect(Collectors.toList());
        }
        rankProjections.stream().forEach(projection -> criteriaBuilder.addProjection(projection));
        // The limit moves from the inner query to the outer one, so rows are cut after window
        // filtering rather than before ranking; criteriaBuilder is left without its limit and with
        // the added window projections.
        Limit limit = criteriaBuilder.getLimit();
        criteriaBuilder.setLimit(null);
        return new BaseCriteriaBuilder().setEntity(criteriaBuilder.build())
                .setProjections(selectProjection).setConditions(transConditions).setLimit(limit)
                .setTableName(WindowAliasGenerator.generate()).build();
    }

}
