/*
 * Chooses how a string widget's values will be queried, by building a StringControllerExecutor
 * around one or two StringControllerAdapters. Keywords are first stripped of empty entries, and
 * the count that remains, together with the widget's times counter, picks the case. Keyword
 * adapters receive a lambda that builds an exact-match or contains filter generator for a
 * projection from the widget's keyword list. Widget state is read when create runs, so each call
 * reflects the keywords and page at that moment.
 */
package com.solberix.base.spider.impl.utils;

import com.solberix.base.api.generator.entity.EntityGenerator;
import com.solberix.base.api.widget.StringWidget;
import com.solberix.base.spider.impl.adapter.controller.StringControllerAdapter;
import com.solberix.base.spider.impl.executor.StringControllerExecutor;
import com.solberix.base.spider.impl.generator.filter.KeywordContainsFilterGenerator;
import com.solberix.base.spider.impl.generator.filter.KeywordEqualFilterGenerator;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class StringControllerExecutorCreator {
    /**
     * The widget and entity generator are shared by every adapter this creator builds.
     */
    private StringWidget widget;
    private EntityGenerator entityGenerator;

    public StringControllerExecutorCreator(StringWidget widget, EntityGenerator entityGenerator) {
        this.widget = widget;
        this.entityGenerator = entityGenerator;
    }

    /*
     * 无关键字时普通查询；多个关键字时只做精确匹配；
     * 单个关键字时首页先精确匹配再包含匹配，其余页只做包含匹配
     * */
    public StringControllerExecutor create() {
        if (!hasKeywords()) {
            return buildExecutor(getNormalAdapter());
        } else if (hasMultiKeywords()) {
            return buildExecutor(getKeyWordEqualAdapter());
        }
        if (isFirstPage()) {
            // The exact-match adapter is passed first and the contains adapter second, matching
            // the constructor's parameter order.
            return buildExecutor(getKeyWordEqualAdapter(), getKeyWordContainsAdapter());
        } else {
            return buildExecutor(getKeyWordContainsAdapter());
        }
    }

    private StringControllerAdapter getKeyWordEqualAdapter() {
        // The filter generator gets widget.getKeywords() as-is, not the filtered list used to
        // choose the case, so empty entries dropped from the count still reach the filter.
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
        // A times value of 0 or 1 both count as the first page.
        return widget.getTimes() <= 1;
    }

    private boolean hasKeywords() {
        return CollectionUtils.isNotEmpty(getNoNullKeywords());
    }

    private boolean hasMultiKeywords() {
        // The count is taken after dropping empty keywords, so a list such as ["abc", ""] goes
        // down the single-keyword path.
        return CollectionUtils.length(getNoNullKeywords()) > 1;
    }

    private List<String> getNoNullKeywords() {
        List<String> keywords = widget.getKeywords();
        // A null or empty list becomes a new empty list. Otherwise only the entries that
        // StringUtils.isNotEmpty accepts are kept, collected into a new list that leaves the
        // widget's own list unchanged.
        return CollectionUtils.isEmpty(keywords) ? new ArrayList<>() : keywords.stream().filter(StringUtils::isNotEmpty).collect(Collectors.toList());
    }
}
