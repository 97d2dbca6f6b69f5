/*
 * Answers a string controller with two lists. The main tree comes from the contains adapter, which
 * is the inherited adapter. When an equal adapter is given, the non-null values of its top-level
 * nodes are added as strings. Each adapter runs its own text query.
 */
package com.solberix.base.spider.impl.executor;

import com.solberix.api.model.Tree;
import com.solberix.base.api.result.StringWidgetResult;
import com.solberix.base.spider.impl.adapter.controller.StringControllerAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

public class StringControllerExecutor extends StringWidgetExecutor<StringWidgetResult> {

    private StringControllerAdapter equalAdapter;

    public StringControllerExecutor(StringControllerAdapter adapter) {
        // With one adapter, that adapter serves as the contains adapter and no equal query runs.
        this(null, adapter);
    }

    public StringControllerExecutor(StringControllerAdapter equalAdapter, StringControllerAdapter containsAdapter) {
        super(containsAdapter);
        this.equalAdapter = equalAdapter;
    }

    @Override
    protected StringWidgetResult getRealResult() {
        return new StringWidgetResult(this.execute(), adapter.getTimes(), getEqualList());
    }

    private List<String> getEqualList() {
        if (equalAdapter == null) {
            // Returns a new empty list rather than null, so the result always holds a list.
            return new ArrayList<>();
        }
        Tree equalTree = getTreeByCriteria(equalAdapter);
        return IntStream.range(0, equalTree.getSize())
                .mapToObj(equalTree::getNode)
                .map(Tree::getValue)
                .filter(Objects::nonNull)
                .map(Object::toString)
                .collect(Collectors.toList());
    }
}
