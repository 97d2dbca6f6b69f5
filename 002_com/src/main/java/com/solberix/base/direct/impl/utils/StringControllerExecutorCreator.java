/*
 * Decides how a string widget's data is fetched by choosing which StringControllerAdapter
 * instances to wrap in a StringControllerExecutor. The choice rests on the widget's keywords after
 * null and empty entries are dropped, and on whether widget.getTimes() equals 1. With no usable
 * keyword, a plain adapter is used. With more than one, an exact-match adapter is used. With
 * exactly one, a contains-match adapter is used, unless getTimes() is 1, in which case both the
 * equal and the contains adapters are passed. Each call to create builds new adapters from the
 * same widget and entity generator.
 */
package com.solberix.base.direct.impl.utils;

import com.solberix.base.api.generator.entity.EntityGenerator;
import com.solberix.base.api.widget.StringWidget;
import com.solberix.base.direct.impl.adapter.controller.StringControllerAdapter;
import com.solberix.base.direct.impl.executor.StringControllerExecutor;
import com.solberix.base.direct.impl.generator.filter.KeywordContainsFilterGenerator;
import com.solberix.base.direct.impl.generator.filter.KeywordEqualFilterGenerator;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class StringControllerExecutorCreator {
    private StringWidget widget;
    private EntityGenerator entityGenerator;

    public StringControllerExecutorCreator(StringWidget widget, EntityGenerator entityGenerator) {
        this.widget = widget;
        this.entityGenerator = entityGenerator;
    }

    public StringControllerExecutor create() {
            // Only non-null, non-empty keywords count here, so a list such as [null, ""] still
            // takes the plain, unfiltered path.
            if (!hasKeywords()) {
                return buildExecutor(getNormalAdapter());
            }
            // For example, ["a", "", "b"] filters down to two entries, so exact matching alone is
            // chosen.
            if (hasMultiKeywords()) {
                return buildExecutor(getKeyWordEqualAdapter());
            }
            // Reaching this point means exactly one usable keyword remains.
            if (!isFirstPage()) {
                return buildExecutor(getKeyWordContainsAdapter());
            }
            // The equal adapter goes in the first argument and the contains adapter in the second,
            // matching the two-adapter overload's parameter order.
            return buildExecutor(getKeyWordEqualAdapter(), getKeyWordContainsAdapter());
    }


    private StringControllerAdapter getKeyWordEqualAdapter() {

        // The filter generator is created per projection through the lambda, and it receives the
        // widget's raw keyword list rather than the filtered one from getNoNullKeywords.
        return new StringControllerAdapter(widget, entityGenerator, projection -> new KeywordEqualFilterGenerator(projection, widget.getKeywords()));
    }

    private StringControllerAdapter getKeyWordContainsAdapter() {

        return new StringControllerAdapter(widget, entityGenerator, projection -> new KeywordContainsFilterGenerator(projection, widget.getKeywords()));
    }

    private StringControllerAdapter getNormalAdapter() {
        return new StringControllerAdapter(widget, entityGenerator);
    }


    private StringControllerExecutor buildExecutor(StringControllerAdapter adapter) {
        return new StringControllerExecutor(adapter);
    }

    private StringControllerExecutor buildExecutor(StringControllerAdapter equalAdapter, StringControllerAdapter containsAdapter) {
        return new StringControllerExecutor(equalAdapter, containsAdapter);
    }


    private boolean isFirstPage() {
        return widget.getTimes() == 1;
    }

    private boolean hasKeywords() {
        return CollectionUtils.isNotEmpty(getNoNullKeywords());
    }

    /**
     * The keyword list is filtered again on every call, so hasKeywords and this method each build
     * their own filtered copy.
     */
    private boolean hasMultiKeywords() {
        return CollectionUtils.length(getNoNullKeywords()) > 1;
    }


    /**
     * 获取去null（null和空字符串）的keywords
     */
    private List<String> getNoNullKeywords() {
        List<String> keywords = widget.getKeywords();
        // A null or empty source list yields a new empty list, so hasKeywords and hasMultiKeywords
        // both see zero entries.
        return CollectionUtils.isEmpty(keywords) ? new ArrayList<>() : keywords.stream().filter(StringUtils::isNotEmpty).collect(Collectors.toList());
    }


}
