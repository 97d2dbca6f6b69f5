/*
 * This rule matches a filter above a join and moves filter conditions into the join's inputs where
 * the join types allow. The upper conditions are split into conjuncts, and simplifyJoin may
 * rewrite the join types given those conditions. analyzeIsPush marks which inputs may take
 * conditions, and classifyFilters fills one condition list per input. The join is rebuilt over the
 * filtered inputs with the new join types and the old relation conditions and table mapping.
 * Whatever aboveFilters then holds becomes a filter above the new join.
 */
package com.solberix.selector.optimize.rules;

import com.solberix.api.criterion.condition.Condition;
import com.solberix.api.criterion.entity.Combination;
import com.solberix.api.criterion.entity.CombinationImpl;
import com.solberix.api.criterion.entity.CombineType;
import com.solberix.selector.optimize.plan.QueryRule;
import com.solberix.selector.optimize.plan.QueryRuleCall;
import com.solberix.selector.optimize.relation.QueryFilter;
import com.solberix.selector.optimize.relation.QueryJoin;
import com.solberix.selector.optimize.relation.QueryNode;
import com.solberix.selector.optimize.utils.QueryNodeBuilders;
import com.solberix.selector.optimize.utils.QueryNodeUtils;
import com.solberix.utils.CollectionUtils;
import com.fr.general.ComparatorUtils;
import com.fr.third.guava.collect.ImmutableList;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.IntStream;

import org.jetbrains.annotations.NotNull;

/**
 * filter always in  where clause
 * query group always in  having clause
 * <p>
 * 将filter 向join下推,如果遇到left join,right join,那么等号右边的字段可见部分为用null来代表.
 */
public class FilterPushJoinRule extends QueryRule<FilterPushJoinRule.Config> {


    public FilterPushJoinRule(Config config) {
        super(config);
    }

    @Override
    public void onMatch(QueryRuleCall call) {
        QueryFilter filter = (QueryFilter) call.rel(0);
        QueryJoin join = (QueryJoin) call.rel(1);
        //获取join下所有的表
        List<QueryNode> inputs = join.getInputs();
        //获取在上面的filter
        List<Condition> aboveFilters = QueryNodeUtils.conjunctions(filter.getFilter());
        // combineTypes lines up with combinations by index; getCombinations relies on that order
        // when rebuilding them.
        List<CombineType> combineTypes = new ArrayList<>();
        List<Combination> combinations = join.getCombinations();
        for (Combination combination : combinations) {
            //从join中获取所有的连接条件,得到一个CombineType的list.
            combineTypes.add(combination.getCombineType());
        }
        /*
         *将Join语句简化,并且返回下推需要注意哪些表
         */
        List<CombineType> newCombineTypes = QueryNodeUtils
                .simplifyJoin(combineTypes, aboveFilters, join);
        //分析哪些表可以下推
        boolean[] isPush = QueryNodeUtils.analyzeIsPush(newCombineTypes);
        //如果任何一张表都不能满足filter下推,那么直接退出就行了
        if (IntStream.range(0, isPush.length).mapToObj(idx -> isPush[idx])
                .noneMatch(push -> push)) {
            return;
        }
        // One list per input, indexed like isPush and the join's inputs, for classifyFilters to
        // fill.
        List<List<Condition>> pushFilters = new ArrayList<>();
        for (int i = 0; i < isPush.length; i++) {
            pushFilters.add(new ArrayList<>());
        }
        // True when simplifyJoin returned types equal to the originals, that is, when the join
        // types did not change.
        boolean isCombineTypeChange = ComparatorUtils.equals(newCombineTypes, combineTypes);
        /*
         * 对filter进行分类,并且整理,得到所有应该下推的语句
         */
        boolean isFilterPush = QueryNodeUtils
                .classifyFilters(join, aboveFilters, isPush, pushFilters, call.getPlanner().getRules());
        //Join 没变化并不代表where语句没有变化,语句可能需要下推,
        //因此这个join所需满足的条件是这两个东西不能同时为false.
        if (isCombineTypeChange && !isFilterPush) {
            return;
        }

        QueryNodeBuilders builders = new QueryNodeBuilders();
        // Input i gets a new filter node only when its list is non-empty. Inputs are scanned in
        // order, so the join sees them at their original positions.
        for (int i = 0; i < pushFilters.size(); i++) {
            QueryNode inputNode = inputs.get(i);
            List<Condition> pushFilter = pushFilters.get(i);
            if (!pushFilter.isEmpty()) {
                QueryNode build = new QueryNodeBuilders().scan(inputNode).filter(pushFilter).build();
                builders.scan(build);
            } else {
                builders.scan(inputNode);
            }
        }
        List<Combination> newCombinations = getCombinations(newCombineTypes, combinations);
        // The relation conditions, table index and origin name lookups carry over from the old
        // join; only the combine types may differ.
        builders = builders.join(newCombinations, join.getRelationConditions(), join.getTableIndex(),
                join::getOriginTableName, join::getOriginFieldName);
        // Conditions still in aboveFilters after classification go into a filter over the rebuilt
        // join; an empty list adds no filter.
        if (CollectionUtils.isNotEmpty(aboveFilters)) {
            builders = builders.filter(aboveFilters);
        }
        call.transformTo(builders.build());
    }

    @NotNull
    private List<Combination> getCombinations(List<CombineType> combineTypes, List<Combination> combinations) {
        List<Combination> newCombinations = new ArrayList<>();
        for (int i = 0; i < combinations.size(); i++) {
            CombineType combineType = combineTypes.get(i);
            Combination combination = combinations.get(i);
            Combination newCombination = new CombinationImpl(combineType, combination.getLeftTableFields(), combination.getRightTableFields());
            newCombinations.add(newCombination);
        }
        return newCombinations;
    }

    public static class Config extends QueryRule.Config {
        /**
         * Matches a filter whose single input is a join.
         */
        public static Config DEFAULT = new Config().withOperandSupplier(b ->
                b.operand(QueryFilter.class).oneInput(b0 -> b0.operand(QueryJoin.class).anyInputs()))
                .as(Config.class);

        @Override
        public List<QueryRule> toRules() {
            return ImmutableList.of(new FilterPushJoinRule(this));
        }
    }
}
