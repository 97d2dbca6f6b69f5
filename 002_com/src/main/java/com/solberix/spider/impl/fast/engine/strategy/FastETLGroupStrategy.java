/*
 * Builds a divide group by merging a leading run of operators that the stream or reduce matcher
 * accepts into one shared group, and giving every other operator a group of its own.
 * getETLDivideGroup walks the operators in order, and the canMerge flag decides whether the shared
 * group may still grow. group then drops empty lists before filling the ETLDivideGroup, so the
 * shared group comes first whenever it holds anything.
 */
package com.solberix.spider.impl.fast.engine.strategy;

import com.solberix.api.operator.ETLOperator;
import com.solberix.spider.impl.strategy.etl.ETLDivideGroup;
import com.solberix.spider.impl.strategy.etl.ETLGroupStrategy;
import com.solberix.spider.impl.strategy.etl.ETLOperatorList;
import com.solberix.spider.impl.strategy.etl.fast.matcher.ETLOperatorMatcher;
import com.solberix.spider.impl.strategy.etl.fast.matcher.ETLOperatorMatcherFactory;
import com.solberix.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 极速分组
 */
public class FastETLGroupStrategy implements ETLGroupStrategy {
    /**
     * Both matchers are fixed at construction; spider() supplies the factory's spider stream and
     * reduce matchers.
     */
    private ETLOperatorMatcher streamMatcher;
    private ETLOperatorMatcher reduceMatcher;

    private FastETLGroupStrategy(ETLOperatorMatcher streamMatcher, ETLOperatorMatcher reduceMatcher) {
        this.streamMatcher = streamMatcher;
        this.reduceMatcher = reduceMatcher;
    }

    public static FastETLGroupStrategy spider() {
        return new FastETLGroupStrategy(ETLOperatorMatcherFactory.spiderStream(), ETLOperatorMatcherFactory.spiderReduce());
    }

    @Override
    public ETLDivideGroup getETLDivideGroup(ETLOperatorList etlOperatorList) {
        List<ETLOperatorList> etlOperatorLists = new ArrayList<>();
        boolean canMerge = true;
        ETLOperatorList mergeGroup = new ETLOperatorList();
        // The merge group is added before the loop so it keeps first position, and it is filled by
        // reference as the loop runs; if it stays empty, group filters it out.
        CollectionUtils.putIfNotNull(etlOperatorLists, mergeGroup);
        for (ETLOperator etlOperator : etlOperatorList.getEtlOperationList()) {
            // Once merging has stopped, each later operator gets its own group even if a matcher
            // accepts it.
            if (!canMerge) {
                CollectionUtils.putIfNotNull(etlOperatorLists, getSingleElementList(etlOperator));
                continue;
            }
            // A reduce match or an operator neither matcher accepts closes merging after this
            // operator. For example, stream, reduce, stream gives [stream, reduce] then [stream],
            // and memory, stream gives [memory] then [stream], with the empty merge group dropped.
            if (reduceMatcher.isMatch(etlOperator) || isMemory(etlOperator)) {
                canMerge = false;
            }
            if (streamMatcher.isMatch(etlOperator) || reduceMatcher.isMatch(etlOperator)) {
                mergeGroup.addETLOperator(etlOperator);
            } else {
                CollectionUtils.putIfNotNull(etlOperatorLists, getSingleElementList(etlOperator));
            }
        }
        return group(etlOperatorLists);
    }

    private ETLDivideGroup group(List<ETLOperatorList> etlOperatorLists) {
        ETLDivideGroup etlDivideGroup = new ETLDivideGroup();
        etlOperatorLists.stream().filter(etlOperatorList -> !isEmpty(etlOperatorList)).forEach(etlDivideGroup::addETLGroup);
        return etlDivideGroup;
    }

    private ETLOperatorList getSingleElementList(ETLOperator etlOperator) {
        ETLOperatorList etlOperatorList = new ETLOperatorList();
        etlOperatorList.addETLOperator(etlOperator);
        return etlOperatorList;
    }

    private boolean isEmpty(ETLOperatorList etlOperatorList) {
        return CollectionUtils.isEmpty(etlOperatorList.getEtlOperationList());
    }

    /**
     * True when neither matcher accepts the operator, so such an operator both stops merging and
     * lands in its own group.
     */
    private boolean isMemory(ETLOperator etlOperator) {
        return !streamMatcher.isMatch(etlOperator) && !reduceMatcher.isMatch(etlOperator);
    }
}
