/*
 * Assembles the procedure chains for BI dashboard queries of five kinds: group tree, cross table,
 * detail, text and tree controller. Each public factory begins with a page or filter step, links
 * further steps in the order written and ends with DashboardBasicProcedures.dataModel(). The
 * private helpers create a fresh procedure instance on every call, so no two chains share step
 * objects. The group and cross chains also take nested sub-chains through method references, and
 * both reuse the refactoring pipe just before the data-model end.
 */
package com.solberix.spider.impl.bi;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.model.Cross;
import com.solberix.api.model.CrossTab;
import com.solberix.api.model.DataModel;
import com.solberix.api.model.DataModelTree;
import com.solberix.api.model.Tree;
import com.solberix.procedure.PipeTagProcedure;
import com.solberix.procedure.ProcedureBuilderFactory;
import com.solberix.procedure.TagProcedure;
import com.solberix.procedure.tag.Tags;
import com.solberix.spider.impl.bi.detail.DetailPageProcedure;
import com.solberix.spider.impl.bi.procedure.BICrossProcedure;
import com.solberix.spider.impl.bi.procedure.CrossCacheProcedure;
import com.solberix.spider.impl.bi.procedure.CrossDistinctCountProcedure;
import com.solberix.spider.impl.bi.procedure.CrossSplitProcedure;
import com.solberix.spider.impl.bi.procedure.CrossTreeFunctionProcedure;
import com.solberix.spider.impl.bi.procedure.DataModelToTreeProcedure;
import com.solberix.spider.impl.bi.procedure.GroupTreeFilterProcedure;
import com.solberix.spider.impl.bi.procedure.TierSplitTargetProcedure;
import com.solberix.spider.impl.bi.procedure.TreeControllerFilterProcedure;
import com.solberix.spider.impl.bi.procedure.TreeDistinctCountProcedure;
import com.solberix.spider.impl.bi.procedure.TreeFunctionProcedure;
import com.solberix.spider.impl.bi.procedure.TreeGistSortProcedure;
import com.solberix.spider.impl.bi.procedure.TreeProcedure;
import com.solberix.spider.impl.executor.calculate.AggregateCalculateDataModelProcedure;
import com.solberix.spider.impl.executor.refactoring.AggFormulaGroupProcedure;
import com.solberix.spider.impl.procedure.DashboardBasicProcedures;
import com.solberix.spider.impl.procedure.operation.Operations;
import com.solberix.spider.impl.tree.page.procedure.CrossPageProcedure;
import com.solberix.spider.impl.tree.page.procedure.GroupCacheProcedure;
import com.solberix.spider.impl.tree.page.procedure.GroupPageProcedure;
import com.solberix.spider.impl.tree.page.procedure.StringCacheProcedure;
import com.solberix.spider.impl.tree.page.procedure.StringPageProcedure;

public class BIProcedures {
    /**
     * Group-table chain. Distinct count, group tree filter and tree making appear here directly
     * and again inside groupTierTreeProcedure, which the tier-split step receives.
     */
    public static TagProcedure<BICriteria, Tree> BIGroupProcedure() {
        return ProcedureBuilderFactory.begin(groupPage())
                .link(groupCache())
                .link(treeFunctionProcedure())
                .link(treeSort())
                .link(treeGistOrder())
                .link(groupTierTree())
                .link(treeDistinct())
                .link(groupTreeFilter())
                .link(treeMake())
                .link(refactoring())
                .end(DashboardBasicProcedures.dataModel());
    }

    /**
     * The detail chain has only its page step before the data-model end, with no tree, sort or
     * refactoring stages.
     */
    public static TagProcedure<BICriteria, DataModel> BIDetailProcedure() {
        return ProcedureBuilderFactory.begin(new DetailPageProcedure())
                .end(DashboardBasicProcedures.dataModel());
    }

    /**
     * Built with build() rather than end(), so the result is a pipe that can be linked into the
     * middle of other chains. It pairs AggFormulaGroupProcedure, tagged REFACTORING, with
     * AggregateCalculateDataModelProcedure.
     */
    public static PipeTagProcedure<BaseCriteria, BaseCriteria, DataModel, DataModel> refactoring() {
        return ProcedureBuilderFactory.begin(new AggFormulaGroupProcedure(Tags.REFACTORING))
                .link(new AggregateCalculateDataModelProcedure())
                .build();
    }

    /**
     * Mirrors the group chain for cross tables. crossDistinct and BICrossProcedure run directly
     * here and again inside crossTierCrossTabProcedure, which crossSplit receives.
     */
    public static TagProcedure<BICriteria, Cross> BICrossProcedure() {
        return ProcedureBuilderFactory.begin(crossPage())
                .link(crossCache())
                .link(crossTreeFunctionProcedure())
                .link(crossSplit())
                .link(crossDistinct())
                .link(new BICrossProcedure())
                .link(refactoring())
                .end(DashboardBasicProcedures.dataModel());
    }

    /**
     * The text chain uses the string page and string cache steps plus the generic treeFilter. It
     * has no distinct count, tier split or refactoring.
     */
    public static TagProcedure<BICriteria, Tree> BITextProcedure() {
        return ProcedureBuilderFactory.begin(stringPage())
                .link(stringCache())
                .link(treeSort())
                .link(treeGistOrder())
                .link(treeFilter())
                .link(treeMake())
                .end(DashboardBasicProcedures.dataModel());
    }

    /**
     * Starts with the tree-controller filter instead of a page step, then reuses the group cache,
     * sort and tree-making steps.
     */
    public static TagProcedure<BICriteria, Tree> BITreeControllerProcedure() {
        return ProcedureBuilderFactory.begin(treeControllerFilter())
                .link(groupCache())
                .link(treeSort())
                .link(treeGistOrder())
                .link(treeMake())
                .end(DashboardBasicProcedures.dataModel());
    }

    private static DataModelToTreeProcedure treeMake() {
        return new DataModelToTreeProcedure(Operations.TREE_MAKE);
    }

    private static GroupTreeFilterProcedure groupTreeFilter() {
        return new GroupTreeFilterProcedure(Operations.GROUP_TREE_FILTER, Tags.GROUP_TREE_FILTER);
    }

    private static TreeControllerFilterProcedure treeControllerFilter() {
        return new TreeControllerFilterProcedure(Operations.TREE_CONTROLLER_FILTER, Tags.TREE_CONTROLLER_FILTER);
    }

    /**
     * TreeProcedure serves both filtering and sorting (see treeSort). The two uses differ only in
     * the Operations and Tags constants passed in.
     */
    private static TreeProcedure treeFilter() {
        return new TreeProcedure(Operations.TREE_FILTER, Tags.TREE_FILTER);
    }

    private static TierSplitTargetProcedure groupTierTree() {
        // Passes a method reference rather than a built chain. When, and how often, the sub-chain
        // is built is up to TierSplitTargetProcedure.
        return new TierSplitTargetProcedure(BIProcedures::groupTierTreeProcedure);
    }

    private static TreeProcedure treeSort() {
        return new TreeProcedure(Operations.TREE_SORT, Tags.TREE_SORT);
    }

    private static TreeFunctionProcedure treeFunctionProcedure() {
        return new TreeFunctionProcedure();
    }

    private static CrossTreeFunctionProcedure crossTreeFunctionProcedure() {
        return new CrossTreeFunctionProcedure();
    }

    private static GroupPageProcedure groupPage() {
        return new GroupPageProcedure(Operations.GROUP_PAGE, Tags.GROUP_PAGE);
    }

    private static CrossPageProcedure crossPage() {
        return new CrossPageProcedure(Operations.CROSS_PAGE, Tags.CROSS_PAGE);
    }

    private static GroupCacheProcedure groupCache() {
        return new GroupCacheProcedure();
    }

    private static CrossCacheProcedure crossCache() {
        return new CrossCacheProcedure();
    }

    private static StringPageProcedure stringPage() {
        return new StringPageProcedure(Operations.STRING_PAGE, Tags.STRING_PAGE);
    }

    private static StringCacheProcedure stringCache() {
        return new StringCacheProcedure();
    }

    private static TreeGistSortProcedure treeGistOrder() {
        return new TreeGistSortProcedure();
    }

    /**
     * Sub-chain for tiers: it is the tail of the group chain from distinct count onward, without
     * the refactoring step.
     */
    private static TagProcedure<BICriteria, DataModelTree> groupTierTreeProcedure() {
        return ProcedureBuilderFactory.begin(treeDistinct())
                .link(groupTreeFilter())
                .link(treeMake())
                .end(DashboardBasicProcedures.dataModel());
    }

    private static TreeDistinctCountProcedure treeDistinct() {
        return new TreeDistinctCountProcedure();
    }

    private static CrossSplitProcedure crossSplit() {
        // Passes a method reference in the same way as groupTierTree. CrossSplitProcedure decides
        // when to build the nested cross-tab chain.
        return new CrossSplitProcedure(BIProcedures::crossTierCrossTabProcedure);
    }

    /**
     * Sub-chain for cross tiers: distinct count, then BICrossProcedure, then the data-model end,
     * without refactoring.
     */
    private static TagProcedure<BICriteria, CrossTab> crossTierCrossTabProcedure() {
        return ProcedureBuilderFactory.begin(crossDistinct())
                .link(new BICrossProcedure())
                .end(DashboardBasicProcedures.dataModel());
    }

    private static CrossDistinctCountProcedure crossDistinct() {
        return new CrossDistinctCountProcedure();
    }
}
