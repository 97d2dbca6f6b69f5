/*
 * Runs the text query through the contains adapter to get the main tree. When an equal adapter is
 * given, it also runs a second text query whose top-level node values become a list of strings.
 * The result bundles the main tree, the contains adapter's times value and that list.
 */
package com.solberix.base.direct.impl.executor;

import com.solberix.api.model.Tree;
import com.solberix.base.api.result.StringWidgetResult;
import com.solberix.base.direct.impl.adapter.controller.StringControllerAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

/**
 * The string type executor can support the equivalent condition of the data list of tree
 */
public class StringControllerExecutor extends StringWidgetExecutor<StringWidgetResult> {
    private StringControllerAdapter equalAdapter;

    public StringControllerExecutor(StringControllerAdapter adapter) {
        // With a single adapter there is no equal query, and the equal list is always empty.
        this(null, adapter);
    }

    public StringControllerExecutor(StringControllerAdapter equalAdapter, StringControllerAdapter containsAdapter) {
        super(containsAdapter);
        this.equalAdapter = equalAdapter;
    }

    @Override
    protected StringWidgetResult getRealResult() {
        return new StringWidgetResult(execute(), adapter.getTimes(), getEqualList());
    }

    private List<String> getEqualList() {
        if (equalAdapter == null) {
            return new ArrayList<>();
        }
        Tree tree = getTreeByCriteria(equalAdapter);
        // Only top-level nodes are read. Null values are dropped and the rest are converted with
        // toString, so the values "a", null and 3 give ["a", "3"].
        return IntStream.range(0, tree.getSize())
                .mapToObj(tree::getNode)
                .map(Tree::getValue)
                .filter(Objects::nonNull)
                .map(Object::toString)
                .collect(Collectors.toList());
    }
}
