/*
 * Group-widget version of the translator. The targets are replaced through GroupWidgetBuilder, and
 * the executor wrapper hands each Tree to FilterSummaryTree with the selector's indexes, mirroring
 * the cross translator.
 */
package com.solberix.base.impl.widget.targets.table.function;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.api.model.Tree;
import com.solberix.base.api.WidgetExecutor;
import com.solberix.base.api.result.GroupWidgetResult;
import com.solberix.base.api.tree.FilterSummaryTree;
import com.solberix.base.api.widget.GroupWidget;
import com.solberix.base.api.widget.builder.GroupWidgetBuilder;
import com.solberix.base.api.widget.targets.Target;
import com.solberix.utils.CommonUtils;

import java.util.List;

public class CustomPeriodFunctionGroupTranslator extends
        AbstractCustomPeriodFunctionTranslator<GroupWidget, GroupWidgetResult, Tree> {

    public CustomPeriodFunctionGroupTranslator(GroupWidget widget) {
        super(widget);
    }

    @Override
    protected GroupWidget translateEmpty(GroupWidget widget) {
        // Date-dimension path; translateEmptyTargets fills the shared selector as a side effect.
        List<Target> targets = widget.getTargets();
        return new GroupWidgetBuilder(widget).setTargets(translateEmptyTargets(targets)).build();
    }

    @Override
    protected GroupWidget translate(GroupWidget widget) {
        List<Target> targets = widget.getTargets();
        // Non-date path; after this call the selector holds the indexes the executor wrapper will
        // use.
        return new GroupWidgetBuilder(widget).setTargets(translateTargets(targets)).build();
    }

    @Override
    protected WidgetExecutor<GroupWidgetResult, Tree> translate(WidgetExecutor<GroupWidgetResult, Tree> executor) {
        return new WidgetExecutor<GroupWidgetResult, Tree>() {
            @Override
            public Tree execute() {
                Tree execute = executor.execute();
                // Indexes are fetched on every call, so the wrapper sees whatever the selector
                // holds at execution time.
                return new FilterSummaryTree(execute, CommonUtils.toPrimitive(targetSelector.getIndexes()
                        .toArray(new Integer[]{})));
            }

            @Override
            public GroupWidgetResult getResult() {
                GroupWidgetResult result = executor.getResult();
                Tree tree = result.getTree();
                FilterSummaryTree filterSummaryTree = new FilterSummaryTree(tree,
                        CommonUtils.toPrimitive(targetSelector.getIndexes()
                                .toArray(new Integer[]{})));
                // Paging flags are copied from the original result; only the tree is replaced.
                return new GroupWidgetResult(filterSummaryTree, result.isHasNextPage(), result.isHasPreviousPage());
            }

            @Override
            public BICriteria getCriteria() {
                // The wrapped executor's criteria are returned as is.
                return executor.getCriteria();
            }
        };
    }
}
