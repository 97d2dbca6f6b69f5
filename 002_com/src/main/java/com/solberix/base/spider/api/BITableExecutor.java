/*
 * Static entry points that run BI table queries. Each execute method first rewrites the criteria
 * through the shared parse pipeline, then runs the matching executor from TableExecutorManager and
 * logs the time it took. Group and cross results are wrapped with an index array built from the
 * aliases of the caller's criteria and from the rewritten criteria; detail, text, max/min and
 * tree-controller results are returned as the executor gives them.
 */
package com.solberix.base.spider.api;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.api.model.BITableKey;
import com.solberix.api.model.Cross;
import com.solberix.api.model.DataModel;
import com.solberix.api.model.Tree;
import com.solberix.base.api.cross.FilterSummaryCross;
import com.solberix.base.api.tree.FilterSummaryTree;
import com.solberix.base.spider.api.property.CriteriaProperty;
import com.solberix.base.spider.condition.ConditionParser;
import com.solberix.base.spider.cricle.SelfCircleParser;
import com.solberix.base.spider.customgroup.CustomGroupParser;
import com.solberix.base.spider.formula.FormulaParser;
import com.solberix.base.spider.impl.alias.CriteriaAliasCreator;
import com.solberix.base.spider.impl.expand.CriteriaFieldExpander;
import com.solberix.base.spider.impl.model.FilterFieldIndexCreator;
import com.solberix.base.spider.impl.utils.BICriteriaPrintHelper;
import com.solberix.base.spider.multi.MultiEntityParser;
import com.solberix.config.SystemConfigManager;
import com.solberix.spider.api.bi.TableExecutorManager;
import com.solberix.spider.generate.entity.TimeRecorder;
import com.solberix.utils.ConditionCountChecker;
import com.fr.common.annotations.Open;
import com.fr.log.FineLoggerFactory;

import java.util.List;

@Open
public class BITableExecutor {

    public static Tree executeGroup(BITableKey key, BICriteria biCriteria, CriteriaProperty criteriaProperty) {
        BICriteria parse = parse(biCriteria, criteriaProperty);
        // Aliases come from the caller's original criteria, not the rewritten one, so the index
        // built after execution can relate the original fields to the rewritten query.
        List<String> fieldAlias = createFieldAlias(biCriteria);
        // Timing starts after parsing, so the logged cost covers only the executor run.
        TimeRecorder timeRecorder = new TimeRecorder(System.currentTimeMillis());
        Tree execute = TableExecutorManager.getGroupExecutor().execute(parse);
        FineLoggerFactory.getLogger().info("BI Group Executor cast time : {}ms", timeRecorder.getCost());
        // FilterFieldIndexCreator gets the original criteria, its aliases and the parsed criteria;
        // FilterSummaryTree wraps the result with the index array it returns.
        int[] index = new FilterFieldIndexCreator().create(biCriteria, fieldAlias, parse);
        return new FilterSummaryTree(execute, index);
    }

    private static List<String> createFieldAlias(BICriteria biCriteria) {
        return new CriteriaAliasCreator().getAlias(biCriteria);
    }

    public static DataModel executeDetail(BICriteria biCriteria, CriteriaProperty criteriaProperty) {
        BICriteria parse = parse(biCriteria, criteriaProperty);
        TimeRecorder timeRecorder = new TimeRecorder(System.currentTimeMillis());
        DataModel execute = TableExecutorManager.getDetailExecutor().execute(parse);
        FineLoggerFactory.getLogger().info("BI Detail Executor cast time : {}ms", timeRecorder.getCost());
        return execute;
    }


    public static Cross executeCross(BITableKey key, BICriteria biCriteria, CriteriaProperty criteriaProperty) {
        BICriteria parse = parse(biCriteria, criteriaProperty);
        List<String> fieldAlias = createFieldAlias(biCriteria);
        TimeRecorder timeRecorder = new TimeRecorder(System.currentTimeMillis());
        Cross execute = TableExecutorManager.getCrossExecutor().execute(parse);
        FineLoggerFactory.getLogger().info("BI Cross Executor cast time : {}ms", timeRecorder.getCost());
        int[] index = new FilterFieldIndexCreator().create(biCriteria, fieldAlias, parse);
        // Same wrapping as the group query, applied to a cross-table result.
        return new FilterSummaryCross(execute, index);
    }

    public static Tree executeText(BITableKey key, BICriteria biCriteria, CriteriaProperty criteriaProperty) {
        BICriteria parse = parse(biCriteria, criteriaProperty);
        TimeRecorder timeRecorder = new TimeRecorder(System.currentTimeMillis());
        Tree execute = TableExecutorManager.getTextExecutor().execute(parse);
        FineLoggerFactory.getLogger().info("BI Text Executor cast time : {}ms", timeRecorder.getCost());
        return execute;
    }

    public static Tree executeMaxMin(BITableKey key, BICriteria biCriteria, CriteriaProperty criteriaProperty) {
        BICriteria parse = parse(biCriteria, criteriaProperty);
        TimeRecorder timeRecorder = new TimeRecorder(System.currentTimeMillis());
        Tree execute = TableExecutorManager.getMaxMinExecutor().execute(parse);
        FineLoggerFactory.getLogger().info("BI MaxMin Executor cast time : {}ms", timeRecorder.getCost());
        return execute;
    }

    public static Tree executeTreeController(BITableKey key, BICriteria biCriteria, CriteriaProperty criteriaProperty) {
        BICriteria parse = parse(biCriteria, criteriaProperty);
        TimeRecorder timeRecorder = new TimeRecorder(System.currentTimeMillis());
        Tree execute = TableExecutorManager.getTreeControllerExecutor().execute(parse);
        FineLoggerFactory.getLogger().info("BI TreeController Executor cast time : {}ms", timeRecorder.getCost());
        return execute;
    }

    /**
     * Rewrites criteria in a fixed order: formulas, field expansion, self-circle, multi-entity,
     * conditions, custom groups. Each stage takes the previous stage's output. Expansion and
     * self-circle also return updated properties, and the later stages read those rather than the
     * caller's criteriaProperty; only the formula stage uses the caller's formula property. The
     * final criteria are logged and then passed to the condition-count check.
     */
    private static BICriteria parse(BICriteria biCriteria, CriteriaProperty criteriaProperty) {
        BICriteria formulaCriteria = new FormulaParser().parse(biCriteria, criteriaProperty.getFormulaProperty());
        CriteriaFieldExpander.ExpandResult expandResult = new CriteriaFieldExpander().expand(formulaCriteria, criteriaProperty);
        SelfCircleParser.Result result = new SelfCircleParser().parse(expandResult.getBiCriteria(), expandResult.getCriteriaProperty());
        BICriteria parse = new MultiEntityParser().parse(result.getBiCriteria(), result.getCriteriaProperty().getMultiProperty());
        BICriteria conditionCriteria = new ConditionParser().parse(parse, result.getCriteriaProperty());
        BICriteria customGroupCriteria =  new CustomGroupParser().parse(conditionCriteria);
        FineLoggerFactory.getLogger().info(BICriteriaPrintHelper.print(customGroupCriteria));
        return restrictionCondition(customGroupCriteria);
    }

    /**
     * Applies ConditionCountChecker, built with the configured query-condition limit, to the base
     * criteria and returns the same criteria object.
     */
    private static BICriteria restrictionCondition(BICriteria biCriteria) {
        new ConditionCountChecker(SystemConfigManager.getSystemConfig().getQueryConditionCountRestriction()).apply(biCriteria.getBaseCriteria());
        return biCriteria;
    }

}
