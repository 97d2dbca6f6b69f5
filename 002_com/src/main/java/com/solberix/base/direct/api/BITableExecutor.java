/*
 * Runs BI table queries through the executors held by TableExecutorManager after a shared
 * preparation step. parse rewrites the incoming criteria in a fixed order: formulas, field
 * expansion, relation entities and multi-entity handling, then logging and the condition-count
 * check. Group and cross queries also take field aliases from the unparsed criteria. They build an
 * index array from those aliases and the parsed criteria, then wrap the executor's result in a
 * filtering summary model. Detail, text, max-min and tree-controller queries return the executor's
 * result directly.
 */
package com.solberix.base.direct.api;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.api.model.BITableKey;
import com.solberix.api.model.Cross;
import com.solberix.api.model.DataModel;
import com.solberix.api.model.Tree;
import com.solberix.base.direct.api.property.CriteriaProperty;
import com.solberix.base.direct.formula.FormulaParser;
import com.solberix.base.direct.impl.alias.CriteriaAliasCreator;
import com.solberix.base.direct.impl.expand.CriteriaFieldExpander;
import com.solberix.base.direct.impl.model.FilterFieldIndexCreator;
import com.solberix.base.direct.impl.model.FilterSummaryCross;
import com.solberix.base.direct.impl.model.FilterSummaryTree;
import com.solberix.base.direct.impl.utils.BICriteriaPrintHelper;
import com.solberix.base.direct.multi.MultiEntityParser;
import com.solberix.base.direct.relation.RelationEntityParser;
import com.solberix.config.SystemConfigManager;
import com.solberix.direct.api.bi.TableExecutorManager;
import com.solberix.utils.ConditionCountChecker;
import com.fr.log.FineLoggerFactory;
import com.fr.log.FineLoggerProvider;

import java.util.List;

public class BITableExecutor {

    public static Tree executeGroup(BITableKey key, BICriteria biCriteria, CriteriaProperty criteriaProperty) {
        BICriteria parse = parse(biCriteria, criteriaProperty);
        // The aliases come from the criteria as passed in, before parsing; both the original and
        // the parsed criteria then go to the index creator.
        List<String> fieldAlias = createFieldAlias(biCriteria);
        Tree execute = TableExecutorManager.getGroupExecutor().execute(key, parse);
        int[] index = new FilterFieldIndexCreator().create(biCriteria, fieldAlias, parse);
        // The raw tree and the index array from FilterFieldIndexCreator are combined in
        // FilterSummaryTree.
        return new FilterSummaryTree(execute, index);
    }

    private static List<String> createFieldAlias(BICriteria biCriteria) {
        return new CriteriaAliasCreator().getAlias(biCriteria);
    }

    /**
     * Skips alias and index work; the detail executor's model is returned as is.
     */
    public static DataModel executeDetail(BITableKey key, BICriteria biCriteria, CriteriaProperty criteriaProperty) {
        BICriteria parse = parse(biCriteria, criteriaProperty);
        return TableExecutorManager.getDetailExecutor().execute(key, parse);

    }

    public static Cross executeCross(BITableKey key, BICriteria biCriteria, CriteriaProperty criteriaProperty) {
        BICriteria parse = parse(biCriteria, criteriaProperty);
        List<String> fieldAlias = createFieldAlias(biCriteria);
        Cross execute = TableExecutorManager.getCrossExecutor().execute(key, parse);
        int[] index = new FilterFieldIndexCreator().create(biCriteria, fieldAlias, parse);
        return new FilterSummaryCross(execute, index);
    }

    public static Tree executeText(BITableKey key, BICriteria biCriteria, CriteriaProperty criteriaProperty) {
        return TableExecutorManager.getTextExecutor().execute(key, parse(biCriteria, criteriaProperty));
    }

    public static Tree executeMaxMin(BITableKey key, BICriteria biCriteria, CriteriaProperty criteriaProperty) {
        return TableExecutorManager.getMaxMinExecutor().execute(key, parse(biCriteria, criteriaProperty));
    }

    public static Tree executeTreeController(BITableKey key, BICriteria biCriteria, CriteriaProperty criteriaProperty) {
        return TableExecutorManager.getTreeControllerExecutor().execute(key, parse(biCriteria, criteriaProperty));
    }

    private static BICriteria parse(BICriteria biCriteria, CriteriaProperty criteriaProperty) {
        BICriteria formulaCriteria = new FormulaParser().parse(biCriteria, criteriaProperty.getFormulaProperty());
        // Expansion can yield a different criteria property, and the relation step reads its
        // relation property from that result rather than from the argument.
        CriteriaFieldExpander.ExpandResult expandResult = new CriteriaFieldExpander().expand(formulaCriteria, criteriaProperty);
        BICriteria relation = new RelationEntityParser().parse(expandResult.getBiCriteria(), expandResult.getCriteriaProperty().getRelationProperty());
        // The multi-entity step uses the multi property of the original criteriaProperty, not the
        // expanded one.
        BICriteria parse = new MultiEntityParser().parse(relation, criteriaProperty.getMultiProperty());
        // Logging comes after every rewrite and before the count check, so the logged criteria is
        // the one that gets checked.
        logCriteria(parse);
        return restrictionCondition(parse);
    }

    /**
     * Reads the restriction from the system config on every call and applies the checker to the
     * base criteria; the same object is returned, so callers go on with the parsed criteria.
     */
    private static BICriteria restrictionCondition(BICriteria biCriteria) {
        new ConditionCountChecker(SystemConfigManager.getSystemConfig().getQueryConditionCountRestriction())
                .apply(biCriteria.getBaseCriteria());
        return biCriteria;
    }


    /**
     * Logs, at info level, the text BICriteriaPrintHelper produces for the parsed criteria of each
     * call.
     */
    private static void logCriteria(BICriteria biCriteria) {
        FineLoggerProvider logger = FineLoggerFactory.getLogger();
        logger.info(BICriteriaPrintHelper.print(biCriteria));
    }
}
