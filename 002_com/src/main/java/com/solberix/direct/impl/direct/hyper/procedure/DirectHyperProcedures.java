/*
 * Assembles the engine's hyper query pipelines by chaining procedure stages through
 * ProcedureBuilderFactory. begin names the first stage and each link appends the next. end closes
 * the chain with directGroupProcedure, while build leaves it open. The public pipelines for group
 * trees, cross tables, text and controller trees share a tail of makeTree or makeCross, postGroup,
 * toCriteria and directGroupProcedure. They differ in the caching, paging, expansion, sorting and
 * filtering stages placed ahead of that tail. Each single-stage factory below returns a new
 * instance, so no stage object is shared between chains or between calls.
 */
package com.solberix.direct.impl.direct.hyper.procedure;

import com.solberix.api.model.Cross;
import com.solberix.api.model.CrossTab;
import com.solberix.api.model.DataModel;
import com.solberix.api.model.DataModelTree;
import com.solberix.api.model.Tree;
import com.solberix.direct.impl.direct.hyper.hypercriteria.HyperCriteria;
import com.solberix.direct.impl.direct.hyper.procedure.cache.CrossCacheProcedure;
import com.solberix.direct.impl.direct.hyper.procedure.cache.CrossPagingCacheProcedure;
import com.solberix.direct.impl.direct.hyper.procedure.cache.GroupCacheProcedure;
import com.solberix.direct.impl.direct.hyper.procedure.cache.GroupPagingCacheProcedure;
import com.solberix.direct.impl.direct.hyper.procedure.cache.StringCacheProcedure;
import com.solberix.direct.impl.direct.hyper.procedure.contoller.DirectTextControllerProcedure;
import com.solberix.direct.impl.direct.hyper.procedure.contoller.DirectTreeControllerFilterProcedure;
import com.solberix.direct.impl.direct.hyper.procedure.expand.CrossExpandFunctionProcedure;
import com.solberix.direct.impl.direct.hyper.procedure.expand.TreeExpandFunctionProdedure;
import com.solberix.direct.impl.direct.hyper.procedure.filter.HyperDropDownFilterProcedure;
import com.solberix.direct.impl.direct.hyper.procedure.make.cross.DataModelToCrassTabProcedure;
import com.solberix.direct.impl.direct.hyper.procedure.make.tree.DataModelToTreeProcedure;
import com.solberix.direct.impl.direct.hyper.procedure.multi.DirectPostGroupProcedure;
import com.solberix.direct.impl.direct.hyper.procedure.multi.FormulaMultiHyperProcedure;
import com.solberix.direct.impl.direct.hyper.procedure.operation.DirectHyperOperations;
import com.solberix.direct.impl.direct.hyper.procedure.page.CrossPageProcedure;
import com.solberix.direct.impl.direct.hyper.procedure.page.GroupPageProcedure;
import com.solberix.direct.impl.direct.hyper.procedure.sort.TreeGistSortProcedure;
import com.solberix.direct.impl.direct.hyper.procedure.sort.TreeSortProcedure;
import com.solberix.direct.impl.direct.hyper.procedure.split.CrossTierSplitProcedure;
import com.solberix.direct.impl.direct.hyper.procedure.split.GroupTierSplitProcedure;
import com.solberix.direct.impl.direct.hyper.procedure.trans.HyperTranslateDirectProcedure;
import com.solberix.procedure.PipeTagProcedure;
import com.solberix.procedure.ProcedureBuilderFactory;
import com.solberix.procedure.TagProcedure;
import com.solberix.procedure.tag.Tag;
import com.solberix.selector.api.DirectCriteria;

import static com.solberix.direct.impl.direct.DirectProcedures.directGroupProcedure;
import static com.solberix.procedure.tag.Tag.make;
import static com.solberix.procedure.tag.Tags.CROSS_PAGE;
import static com.solberix.procedure.tag.Tags.GROUP_PAGE;
import static com.solberix.procedure.tag.Tags.POST_GROUP;
import static com.solberix.procedure.tag.Tags.TREE_CONTROLLER_FILTER;
import static com.solberix.procedure.tag.Tags.Text;

public class DirectHyperProcedures {

    /**
     * The group pipeline has the most stages. Paging cache and page come first, then the group
     * cache, tree expansion, both sorts and tier splitting, before hyperGroupFilter and makeTree
     * produce the Tree. multi sits between postGroup and toCriteria here, while the text and
     * controller tree pipelines leave it out.
     */
    public static TagProcedure<HyperCriteria, Tree> hyperGroupProcedure() {
        return ProcedureBuilderFactory.
                begin(groupPagingCache()).
                link(groupPage()).

                link(groupCache()).
                link(treeExpand()).
                link(treeSort()).
                link(treeGistOrder()).

                link(tierSplit()).

                link(hyperGroupFilter()).
                link(makeTree()).
                link(postGroup()).
                link(multi()).
                link(toCriteria()).
                end(directGroupProcedure());
    }

    /**
     * Cross counterpart of the group pipeline: it swaps in the cross paging cache, page, cache,
     * expand and split stages and builds a CrossTab through makeCross. It has no sort stages and
     * no hyperGroupFilter.
     */
    public static TagProcedure<HyperCriteria, Cross> hyperCrossProcedure() {
        return ProcedureBuilderFactory.
                begin(crossPagingCache()).
                link(crossPage()).
                link(crossCache()).
                link(crossExpand()).
                link(crossSplit()).

                link(makeCross()).
                link(postGroup()).
                link(multi()).
                link(toCriteria()).
                end(directGroupProcedure());
    }

    /**
     * The text pipeline starts at the string cache and has no paging, expansion, tier split or
     * multi stage. It still runs both sorts and hyperGroupFilter before makeTree, and its result
     * type is DataModelTree rather than Tree.
     */
    public static TagProcedure<HyperCriteria, DataModelTree> hyperTextProcedure() {
        return ProcedureBuilderFactory.
                begin(stringCache()).

                link(treeSort()).
                link(treeGistOrder()).
                link(hyperGroupFilter()).
                link(makeTree()).


                link(postGroup()).
                link(toCriteria()).
                end(directGroupProcedure());
    }


    /**
     * In the controller tree pipeline, the tree controller filter runs first, ahead of the group
     * cache. It has no hyperGroupFilter, paging, expansion or multi stage.
     */
    public static TagProcedure<HyperCriteria, Tree> hyperTreeProcedure() {

        return ProcedureBuilderFactory.
                begin(treeControllerFilter()).
                link(groupCache()).
                link(treeSort()).
                link(treeGistOrder()).

                link(makeTree()).
                link(postGroup()).
                link(toCriteria()).
                end(directGroupProcedure());
    }

    private static TreeExpandFunctionProdedure treeExpand() {
        return new TreeExpandFunctionProdedure();
    }


    /**
     * Stages built with an operation from DirectHyperOperations also carry the tag of the same
     * name from Tags; here both are TREE_CONTROLLER_FILTER.
     */
    private static DirectTreeControllerFilterProcedure treeControllerFilter() {
        return new DirectTreeControllerFilterProcedure(DirectHyperOperations.TREE_CONTROLLER_FILTER, TREE_CONTROLLER_FILTER);
    }

    /**
     * The split stage receives a method reference rather than a built chain, so each invocation of
     * the reference builds a fresh sub-chain from groupTierSplitProcedure.
     */
    private static GroupTierSplitProcedure tierSplit() {
        return new GroupTierSplitProcedure(DirectHyperProcedures::groupTierSplitProcedure);
    }

    private static CrossTierSplitProcedure crossSplit() {
        return new CrossTierSplitProcedure(DirectHyperProcedures::crossTierSplitProcedure);
    }

    private static CrossExpandFunctionProcedure crossExpand() {
        return new CrossExpandFunctionProcedure();
    }

    /**
     * Sub-chain for group tier splitting. It repeats the stages that follow tierSplit in
     * hyperGroupProcedure, except hyperGroupFilter, and yields a DataModelTree.
     */
    private static TagProcedure<HyperCriteria, DataModelTree> groupTierSplitProcedure() {
        return ProcedureBuilderFactory.
                begin(makeTree()).
                link(postGroup()).
                link(multi()).
                link(toCriteria()).
                end(directGroupProcedure());
    }

    /**
     * Sub-chain for cross tier splitting. Its stages match those after crossSplit in
     * hyperCrossProcedure, and it yields a CrossTab.
     */
    private static TagProcedure<HyperCriteria, CrossTab> crossTierSplitProcedure() {
        return ProcedureBuilderFactory.
                begin(makeCross()).
                link(postGroup()).
                link(multi()).
                link(toCriteria()).
                end(directGroupProcedure());
    }


    /**
     * Shortest closed chain: toCriteria followed directly by directGroupProcedure, with no
     * caching, tree or cross building around the DataModel result.
     */
    public static TagProcedure<HyperCriteria, DataModel> multiProcedure() {
        return ProcedureBuilderFactory.

                begin(toCriteria()).
                end(directGroupProcedure());
    }

    /**
     * Uses build instead of end, so the chain stops after toCriteria and no directGroupProcedure
     * is attached. The result is a pipe typed by HyperCriteria, DirectCriteria, DataModel and
     * DataModelTree rather than a closed TagProcedure.
     */
    public static PipeTagProcedure<HyperCriteria, DirectCriteria, DataModel, DataModelTree> hitDataModelCacheWithoutFilter() {
        return ProcedureBuilderFactory.

                begin(makeTree()).
                link(postGroup()).
                link(multi()).
                link(toCriteria()).
                build();
    }


    /**
     * Pairs the TEXT_CONTROLLER operation with the Text tag, in the same way as the other
     * controller and page stages.
     */
    private static DirectTextControllerProcedure text() {
        return new DirectTextControllerProcedure(DirectHyperOperations.TEXT_CONTROLLER, Text);
    }

    private static TreeSortProcedure treeSort() {
        return new TreeSortProcedure();
    }

    private static TreeGistSortProcedure treeGistOrder() {
        return new TreeGistSortProcedure();
    }

    /**
     * makeTree takes the TREE_MAKE operation but, unlike the page, controller and post group
     * stages, it gets no tag.
     */
    private static DataModelToTreeProcedure makeTree() {
        return new DataModelToTreeProcedure(DirectHyperOperations.TREE_MAKE);
    }

    private static DataModelToCrassTabProcedure makeCross() {
        return new DataModelToCrassTabProcedure();
    }

    private static GroupCacheProcedure groupCache() {
        return new GroupCacheProcedure();
    }

    private static CrossCacheProcedure crossCache() {
        return new CrossCacheProcedure();
    }

    private static StringCacheProcedure stringCache() {
        return new StringCacheProcedure();
    }

    /**
     * toCriteria appears in every chain in this class, always as the last stage linked before end
     * or build.
     */
    private static HyperTranslateDirectProcedure toCriteria() {
        return new HyperTranslateDirectProcedure();
    }


    private static GroupPageProcedure groupPage() {
        return new GroupPageProcedure(DirectHyperOperations.GROUP_PAGE, GROUP_PAGE);
    }

    private static CrossPageProcedure crossPage() {
        return new CrossPageProcedure(DirectHyperOperations.CROSS_PAGE, CROSS_PAGE);
    }

    /**
     * multi and hyperGroupFilter get tags created by name through Tag.make instead of constants
     * from Tags.
     */
    private static FormulaMultiHyperProcedure multi() {
        return new FormulaMultiHyperProcedure(make("multi"));
    }

    /**
     * postGroup appears in every chain here except multiProcedure, each time as a new instance
     * with the POST_GROUP operation and tag.
     */
    private static DirectPostGroupProcedure postGroup() {
        return new DirectPostGroupProcedure(DirectHyperOperations.POST_GROUP, POST_GROUP);
    }

    /**
     * Paging caches lead only the group and cross pipelines; the text and tree pipelines start at
     * other stages.
     */
    private static GroupPagingCacheProcedure groupPagingCache() {
        return new GroupPagingCacheProcedure();
    }

    private static CrossPagingCacheProcedure crossPagingCache() {
        return new CrossPagingCacheProcedure();
    }

    private static HyperDropDownFilterProcedure hyperGroupFilter(){
        return new HyperDropDownFilterProcedure(Tag.make("hyperGroupFilter"));
    }
}
