/*
 * Chooses which adapters a string widget executor gets, based on the widget's non-empty keywords
 * and its times value, and builds the executor from them.
 */
package com.solberix.base.direct.executor.impl.controller.text;

import com.solberix.base.api.generator.entity.EntityGenerator;
import com.solberix.base.api.widget.StringWidget;
import com.solberix.base.direct.adapter.impl.controller.DirectStringControllerAdapter;
import com.solberix.base.direct.generator.impl.condition.dimension.HyperKeyWordConditainsDimensionConditionGenerator;
import com.solberix.base.direct.generator.impl.condition.dimension.HyperKeywordEqualDimensionConditionGenerator;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class DirectStringControllerExecutorCreator {
    private StringWidget widget;
    private EntityGenerator entityGenerator;

    public DirectStringControllerExecutorCreator(StringWidget widget, EntityGenerator entityGenerator) {
        this.widget = widget;
        this.entityGenerator = entityGenerator;
    }

    /**
     * Decision order: no non-empty keyword gives the plain adapter; more than one gives the
     * equal-match adapter only; exactly one with times other than 1 gives the contains adapter
     * only; exactly one with times equal to 1 gives both, equal first. For example keywords ["ab",
     * ""] count as one keyword, so on times 1 both queries run.
     */
    public DirectStringControllerExecutor create() {
        if (!hasKeywords()) {
            return buildExecutor(getNormalAdapter());
        }
        if (hasMultiKeywords()) {
            return buildExecutor(getKeyWordEqualAdapter());
        }
        if (!isFirstPage()) {
            return buildExecutor(getKeyWordContainsAdapter());
        }
        return buildExecutor(getKeyWordEqualAdapter(), getKeyWordContainsAdapter());
    }

    private DirectStringControllerAdapter getKeyWordEqualAdapter() {
        // The condition generator receives widget.getKeywords() as is, not the filtered list used
        // for the decisions in create.
        return new DirectStringControllerAdapter(widget, entityGenerator, e -> new HyperKeywordEqualDimensionConditionGenerator(e, widget.getKeywords()));
    }

    private DirectStringControllerAdapter getKeyWordContainsAdapter() {
        return new DirectStringControllerAdapter(widget, entityGenerator, e -> new HyperKeyWordConditainsDimensionConditionGenerator(e, widget.getKeywords()));
    }

    private DirectStringControllerAdapter getNormalAdapter() {
        return new DirectStringControllerAdapter(widget, entityGenerator);
    }


    private DirectStringControllerExecutor buildExecutor(DirectStringControllerAdapter adapter) {
        return new DirectStringControllerExecutor(adapter);
    }

    private DirectStringControllerExecutor buildExecutor(DirectStringControllerAdapter equalAdapter, DirectStringControllerAdapter containsAdapter) {
        return new DirectStringControllerExecutor(equalAdapter, containsAdapter);
    }


    /**
     * Times equal to 1 counts as the first page; only then is the extra equal-match query added.
     */
    private boolean isFirstPage() {
        return widget.getTimes() == 1;
    }

    private boolean hasKeywords() {
        return CollectionUtils.isNotEmpty(getNoNullKeywords());
    }

    private boolean hasMultiKeywords() {
        return CollectionUtils.length(getNoNullKeywords()) > 1;
    }


    private List<String> getNoNullKeywords() {
        List<String> keywords = widget.getKeywords();
        // Returns a new list of the entries StringUtils.isNotEmpty accepts; a keyword list that
        // CollectionUtils.isEmpty reports as empty gives a fresh empty list.
        return CollectionUtils.isEmpty(keywords) ? new ArrayList<String>() : keywords.stream().filter
                (StringUtils::isNotEmpty).collect(Collectors.toList());
    }

}
