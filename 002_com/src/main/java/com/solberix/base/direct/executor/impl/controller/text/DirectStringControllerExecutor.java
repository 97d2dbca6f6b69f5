/*
 * Builds a string widget result from up to two queries: execute runs the contains (or only)
 * adapter, and when an equal-match adapter is present a second query yields the exact-match
 * values.
 */
package com.solberix.base.direct.executor.impl.controller.text;

import com.solberix.api.model.Tree;
import com.solberix.base.api.result.StringWidgetResult;
import com.solberix.base.direct.adapter.impl.controller.DirectStringControllerAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

/**
 * 控件执行
 *
 */
public class DirectStringControllerExecutor extends AbstractStringWidgetExecutor<StringWidgetResult> {

    /**
     * Optional; null when the one-argument constructor is used, in which case no exact-match query
     * is run.
     */
    private DirectStringControllerAdapter equalAdapter;

    public DirectStringControllerExecutor(DirectStringControllerAdapter adapter) {
        this(null, adapter);
    }

    public DirectStringControllerExecutor(DirectStringControllerAdapter equalAdapter, DirectStringControllerAdapter containsAdapter) {
        super(containsAdapter);
        this.equalAdapter = equalAdapter;
    }

    @Override
    public StringWidgetResult getResult() {
        return new StringWidgetResult(execute(), adapter.getTimes(), getEqualList());
    }

    private List<String> getEqualList() {
        if (equalAdapter == null) {
            return new ArrayList<String>();
        }
        Tree tree = getTreeByCriteria(equalAdapter);
        // Walks the tree's nodes by index, skips nodes whose value is null and converts the rest
        // to strings; for example node values "a", null and 3 give ["a", "3"].
        return IntStream.range(0, tree.getSize()).mapToObj(tree::getNode).map(Tree::getValue).filter(Objects::nonNull).
                map(Object::toString).collect(Collectors.toList());
    }
}
