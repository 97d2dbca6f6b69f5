/*
 * Assembles the procedure chains that BIRouter routes to. In each chain the first procedure
 * receives the criteria and calls its next, which is the following link, down to the terminal
 * procedure from Procedures that fetches the data. The split steps (tier tree and cross split)
 * hold suppliers that build a second copy of the chain's tail, so the steps after a split exist
 * both inline and as sub-chains. When changing a tail, both copies must be kept alike.
 */
package com.solberix.direct.impl.bi.procedure;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.api.model.Cross;
import com.solberix.api.model.CrossTab;
import com.solberix.api.model.DataModel;
import com.solberix.api.model.DataModelTree;
import com.solberix.api.model.Tree;
import com.solberix.direct.impl.bi.detail.DetailPageProcedure;
import com.solberix.direct.impl.direct.hyper.procedure.cache.old.CrossCacheProcedure;
import com.solberix.direct.impl.direct.hyper.procedure.cache.old.GroupCacheProcedure;
import com.solberix.direct.impl.direct.hyper.procedure.cache.old.StringCacheProcedure;
import com.solberix.direct.impl.procedure.Procedures;
import com.solberix.procedure.ProcedureBuilderFactory;
import com.solberix.procedure.TagProcedure;
import com.solberix.procedure.tag.Tags;
import com.solberix.spider.impl.bi.procedure.CrossTreeFunctionProcedure;
import com.solberix.spider.impl.bi.procedure.DataModelToTreeProcedure;
import com.solberix.spider.impl.bi.procedure.TreeControllerFilterProcedure;
import com.solberix.spider.impl.bi.procedure.TreeFunctionProcedure;
import com.solberix.spider.impl.bi.procedure.TreeGistSortProcedure;
import com.solberix.spider.impl.bi.procedure.TreeProcedure;
import com.solberix.spider.impl.procedure.operation.Operations;
import com.solberix.spider.impl.tree.page.procedure.CrossPageProcedure;
import com.solberix.spider.impl.tree.page.procedure.GroupPageProcedure;
import com.solberix.spider.impl.tree.page.procedure.StringPageProcedure;

public class BIProcedures {
    /**
     * Group order: page, cache, tree functions, sort, gist order, tier split, distinct count,
     * group filter, tree make, then the group data procedure. The tier split's sub-chain repeats
     * the last four steps.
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
                .end(Procedures.groupProcedure());
    }

    /**
     * Cross order: page, cache, cross tree functions, cross split, distinct count, crossing into a
     * CrossTab, then the group data procedure. crossSplit's supplier rebuilds the tail from
     * distinct count onward for each sub-criteria.
     */
    public static TagProcedure<BICriteria, Cross> BICrossProcedure() {
        return ProcedureBuilderFactory.begin(crossPage())
                .link(crossCache())
                .link(crossTreeFunctionProcedure())
                .link(crossSplit())
                .link(crossDistinct())
                .link(new BICrossProcedure())
                .end(Procedures.groupProcedure());
    }

    /**
     * Detail has only a paging step before the detail data procedure; DetailExecutor supplies the
     * cache step in front.
     */
    public static TagProcedure<BICriteria, DataModel> BIDetailProcedure() {
        return ProcedureBuilderFactory.begin(new DetailPageProcedure()).end(Procedures.detailProcedure());
    }

    /**
     * The text chain has no tier split and no distinct count, and it uses the generic tree filter
     * in place of the group tree filter.
     */
    public static TagProcedure<BICriteria, Tree> BITextProcedure() {
        return ProcedureBuilderFactory.begin(stringPage())
                .link(stringCache())
                .link(treeSort())
                .link(treeGistOrder())
                .link(treeFilter())
                .link(treeMake())
                .end(Procedures.textProcedure());
    }

    /**
     * Here a filter, not a paging step, comes first, and the tier split's sub-chain holds only
     * tree make and the group data procedure.
     */
    public static TagProcedure<BICriteria, Tree> BITreeControllerProcedure() {
        return ProcedureBuilderFactory.begin(treeControllerFilter())
                .link(groupCache())
                .link(treeSort())
                .link(treeGistOrder())
                .link(controllerTierTree())
                .link(treeMake())
                .end(Procedures.treeControllerProcedure());
    }

    /**
     * Each helper below returns a new instance on every call, so a step object is never linked
     * into two chains.
     */
    private static DataModelToTreeProcedure treeMake() {
        return new DataModelToTreeProcedure(Operations.TREE_MAKE);
    }

    private static GroupTreeFilterProcedure groupTreeFilter() {
        return new GroupTreeFilterProcedure(Operations.GROUP_TREE_FILTER, Tags.GROUP_TREE_FILTER);
    }

    private static TreeControllerFilterProcedure treeControllerFilter() {
        return new TreeControllerFilterProcedure(Operations.TREE_CONTROLLER_FILTER, Tags.TREE_CONTROLLER_FILTER);
    }

    private static TreeProcedure treeFilter() {
        return new TreeProcedure(Operations.TREE_FILTER, Tags.TREE_FILTER);
    }

    private static TierSplitTargetProcedure groupTierTree() {
        // The method reference defers building, so the sub-chain is created when the split
        // procedure asks for it, not when this chain is assembled.
        return new TierSplitTargetProcedure(BIProcedures::groupTierTreeProcedure);
    }

    private static TierSplitTargetProcedure controllerTierTree() {
        return new TierSplitTargetProcedure(BIProcedures::controllerTierTreeProcedure);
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
     * Mirrors the steps after groupTierTree in BIGroupProcedure; the two must stay in step.
     */
    private static TagProcedure<BICriteria, DataModelTree> groupTierTreeProcedure() {
        return ProcedureBuilderFactory.begin(treeDistinct())
                .link(groupTreeFilter())
                .link(treeMake())
                .end(Procedures.groupProcedure());
    }

    private static TreeDistinctCountProcedure treeDistinct() {
        return new TreeDistinctCountProcedure();
    }

    /**
     * Mirrors the tail after controllerTierTree in BITreeControllerProcedure.
     */
    private static TagProcedure<BICriteria, DataModelTree> controllerTierTreeProcedure() {
        return ProcedureBuilderFactory.begin(treeMake())
                .end(Procedures.groupProcedure());
    }

    private static CrossSplitProcedure crossSplit() {
        return new CrossSplitProcedure(BIProcedures::crossTierCrossTabProcedure);
    }

    /**
     * Mirrors the tail after crossSplit in BICrossProcedure. CrossSplitProcedure calls it once per
     * sub-criteria, each call on a worker thread, so parallel tasks get separate instances.
     */
    public static TagProcedure<BICriteria, CrossTab> crossTierCrossTabProcedure() {
        return ProcedureBuilderFactory.begin(crossDistinct())
                .link(new BICrossProcedure())
                .end(Procedures.groupProcedure());
    }

    private static CrossDistinctCountProcedure crossDistinct() {
        return new CrossDistinctCountProcedure();
    }
}
