/*
 * Simplifies a tree of conditions by merging equality comparisons on the same projection into
 * fewer equalities, IN lists or isFalse conditions. A rewriting visitor walks the tree bottom-up:
 * each CombinedCondition first has its children rewritten, then is rebuilt from the non-null
 * results and passed through five merge stages in a fixed order. A second visitor labels any node
 * with a MultiEqConditionTag: a plain equality, a container of equalities only, a group of AND
 * containers, or something else. Every stage reads those labels to decide which children can be
 * folded together. Both visitors sit in static fields, are built on first use and are shared by
 * all instances. The hardest leftover cases go to MergeMultiEqsComplexUtils.
 */
package com.solberix.direct.impl.executor.relation;

import com.solberix.api.criterion.BaseRestrictions;
import com.solberix.api.criterion.condition.Comparator;
import com.solberix.api.criterion.condition.Condition;
import com.solberix.api.criterion.condition.ConditionVisitor;
import com.solberix.api.criterion.condition.FieldCondition;
import com.solberix.api.criterion.condition.SingleCondition;
import com.solberix.api.criterion.condition.SingleConditionVisitor;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.impl.criterion.condition.CombinedCondition;
import com.solberix.impl.criterion.condition.CompareCondition;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Only the CombinedCondition overload rewrites anything; the list overload returns null.
 */
public class MergeMultiEqsStrategy implements MergeConditionStrategy {
    /**
     * Labels nodes for every merge stage; created on first call to getMultiEqConditionTagVisitor
     * and then reused.
     */
    private static ConditionVisitor<MultiEqConditionTag> tagGroupAndContainerTagVisitor = null;
    /**
     * Rewriting visitor, built once; it captures whichever tag visitor existed when it was first
     * created.
     */
    private static ConditionVisitor<Condition> dealingGroupVisitor = null;

    @Override
    public Condition merge(CombinedCondition condition) {
        // For a CombinedCondition whose children all collapse to nothing, the visitor returns
        // null, so callers can receive null here.
        return condition.accept(getMultiEqConditionDealingVisitor());
    }

    @Override
    public List<Condition> merge(List<Condition> conditions) {
        return null;
    }

    private ConditionVisitor<Condition> getMultiEqConditionDealingVisitor() {

        // The tag visitor is fetched before the anonymous class is built so that it can be
        // captured as a final local.
        if (dealingGroupVisitor == null) {
            final ConditionVisitor<MultiEqConditionTag> tagvisitor = getMultiEqConditionTagVisitor();
            dealingGroupVisitor = new ConditionVisitor<Condition>() {
                @Override
                public Condition visit(CombinedCondition condition) {
                    List<Condition> childrenConditions = condition.getConditions();
                    // A null child list is treated as empty, which makes this node itself come
                    // back as null.
                    if (childrenConditions == null) {
                        childrenConditions = new ArrayList<Condition>();
                    }
                    List<Condition> mergedChildren = new ArrayList<Condition>();
                    Condition mergedchild;
                    // Since `this` is the rewriting visitor, every subtree is simplified before
                    // its parent; children that collapse to null are left out.
                    for (Condition child : childrenConditions) {
                        mergedchild = child.accept(this);
                        if (mergedchild != null) {
                            mergedChildren.add(mergedchild);
                        }
                    }

                    // Each stage below may return a non-combined condition such as an equality, an
                    // IN or an isFalse, and the instanceof guards then skip the remaining stages,
                    // so this order decides which rewrite is applied.
                    Condition result = null;
                    if (!mergedChildren.isEmpty()) {
                        // A single survivor replaces its parent. If that child is itself combined,
                        // the stages below run on it again at this level.
                        if (mergedChildren.size() == 1) {
                            result = mergedChildren.get(0);
                        } else {
                            // The rebuilt node keeps the parent's AND/OR flag.
                            result = MergeMultiEqsComplexUtils.createCombineCondition(mergedChildren, condition.isAnd());
                        }

                        //如果是父节点，则开启合并
                        //g) a==a3 or (b==b3) --- a==a3 or b==b3
                        //合并两个以上的or组
                        if (result instanceof CombinedCondition) {
                            result = mergeOrGroupsCondition((CombinedCondition) result, tagvisitor);
                        }

                        //dealing with the and container
                        //a) a==a1 and (b==b1) and (c==c1) --- let : a==a1 and (b==b1 and c==c1) ; or a==a1 and (b==b1) and (c==c1)
                        //d) a==a1 and (a==a2) and (a==a3) is always false
                        if (result instanceof CombinedCondition) {
                            result = mergeChildAndContainerCondition((CombinedCondition) result, tagvisitor);
                        }

                        //a2) 针对or container的情况：
                        //1. splitting the equal condition into container with and condition, which the corresponding length is the same to container size
                        //2. and eliminate the equal or container [k==k1 and a==a2 and b==b1 and c==c1] ~ [() or ()], must have =result
                        //h) a==a1 and (a==a2) or (a==a3) is the same to or container && (a==a1 and (a==a2)) && (a==a1 and (a==a31))
                        //e) a==a1 and (a==a2 or a==a3) == ((a==a1) and (a==a2)) or ((a==a1) and (a==a3))
                        if (result instanceof CombinedCondition) {
                            result = mergeChildOrContainerCondition((CombinedCondition) result, tagvisitor);
                        }
                        //k) combine a==a1 and (a==a1) could merge to a==a1
                        //l) combine a==a1 and (a==a2) could merge to (a==a1) or (a==a2)
                        if (result instanceof CombinedCondition) {
                            result = mergeContainerCondition((CombinedCondition) result, tagvisitor);
                        }

                        //mergin the other condition
                        if (result instanceof CombinedCondition) {
                            // Runs last and catches its own exceptions, returning its input
                            // unchanged on failure.
                            result = mergeComplex((CombinedCondition) result, tagvisitor);
                        }
                    }
                    return result;
                }

                @Override
                public Condition visit(SingleCondition condition) {
                    // Leaves pass through unchanged; equalities are only merged when their parent
                    // is processed.
                    return condition;
                }
            };
        }


        return dealingGroupVisitor;
    }

    private ConditionVisitor<MultiEqConditionTag> getMultiEqConditionTagVisitor() {
        if (tagGroupAndContainerTagVisitor == null) {
            tagGroupAndContainerTagVisitor = new ConditionVisitor<MultiEqConditionTag>() {
                @Override
                public MultiEqConditionTag visit(CombinedCondition condition) {
                    // Children are labelled recursively with this same visitor, so a container is
                    // recognised only one level deep: its direct children must be EQUAL leaves.
                    List<Condition> childrenConditions = condition.getConditions();
                    int containerCnt = 0;
                    int eqCnt = 0;
                    //处理全部为EQ/AND_CONTAINER的情况
                    for (Condition child : childrenConditions) {
                        // A child counts toward eqCnt when it is a plain equality, and toward
                        // containerCnt when it is an AND of equalities only.
                        if (child.accept(this) == MultiEqConditionTag.EQUAL) {
                            eqCnt++;
                        }
                        if (child.accept(this) == MultiEqConditionTag.AND_CONTAINER) {
                            containerCnt++;
                        }
                    }
                    // Example: (a==1 and b==2) is AND_CONTAINER and (a==1 or b==2) is
                    // OR_CONTAINER. The eqCnt > 0 test stops an empty child list from matching,
                    // since 0 would equal the size 0.
                    if ((eqCnt > 0) && (eqCnt == childrenConditions.size())) {//全为equals
                        return condition.isAnd() ? MultiEqConditionTag.AND_CONTAINER : MultiEqConditionTag.OR_CONTAINER;
                    }
                    // Only AND containers count here: (a==1 and b==2) or (c==3) is
                    // OR_CONTAINER_GROUP, while an OR whose children are OR containers falls
                    // through to OR.
                    if ((containerCnt > 0) && (containerCnt == childrenConditions.size())) {//全为And_container
                        if (!condition.isAnd()) {
                            return MultiEqConditionTag.OR_CONTAINER_GROUP;
                        } else {
                            return MultiEqConditionTag.AND_CONTAINER_GROUP;
                        }
                    }

                    // Any mix, such as an equality beside a non-equality leaf, is labelled by the
                    // operator alone.
                    return condition.isAnd() ? MultiEqConditionTag.AND : MultiEqConditionTag.OR;
                }

                @Override
                public MultiEqConditionTag visit(SingleCondition condition) {
                    return condition.accept(new SingleConditionVisitor<MultiEqConditionTag>() {
                        @Override
                        public MultiEqConditionTag visit(FieldCondition condition) {
                            // Only a CompareCondition with the EQUALS comparator is EQUAL; every
                            // other comparator or field condition is OTHER.
                            if (condition instanceof CompareCondition) {
                                if (((CompareCondition) condition).getComparator() == Comparator.EQUALS) {
                                    return MultiEqConditionTag.EQUAL;
                                }
                            }
                            return MultiEqConditionTag.OTHER;
                        }
                    });
                }
            };
        }
        return tagGroupAndContainerTagVisitor;
    }

    /**
     * Labels are compared by identity. The two container labels require every direct child to be
     * an equality comparison, which the stages rely on when they cast children to
     * CompareCondition.
     */
    private enum MultiEqConditionTag {
        EQUAL,//=
        AND_CONTAINER,//(),全为eq
        OR_CONTAINER,//(),全为eq
        OTHER,//..
        AND,//其他and condition
        OR,//其他or condition
        OR_CONTAINER_GROUP,//全为and container的or
        AND_CONTAINER_GROUP//全为and container的and
    }

    /**
     * For each projection, collects the distinct values it is compared with across all given
     * containers, keeping first-seen order in each list. Example: (a==1 and b==2) and (a==1 and
     * a==3) give {a:[1,3], b:[2]}. Every child is cast to CompareCondition, so only containers
     * tagged as such should be passed. Projections are grouped by their equals/hashCode.
     */
    private Map<Projection, List<Object>> getEqValuesMap(List<CombinedCondition> containerList) {
        Map<Projection, List<Object>> equalValueMap = new HashMap<Projection, List<Object>>();
        for (int i = 0; i < containerList.size(); i++) {
            CombinedCondition container = containerList.get(i);
            List<Condition> containedChildren = container.getConditions();
            //store into map to eliminate the duplicate children
            for (Condition containedChild : containedChildren) {
                Projection equalProjection = ((CompareCondition) containedChild).getProjection();
                Object equalValue = ((CompareCondition) containedChild).getValue();
                //judge the duplication
                if (equalValueMap.containsKey(equalProjection)) {
                    // Values are deduplicated with List.contains, that is, by equals.
                    if (!equalValueMap.get(equalProjection).contains(equalValue)) {
                        equalValueMap.get(equalProjection).add(equalValue);
                    }
                } else {
                    List<Object> projectionEqualValueSet = new ArrayList<Object>();
                    projectionEqualValueSet.add(equalValue);
                    equalValueMap.put(equalProjection, projectionEqualValueSet);
                }
            }
        }
        return equalValueMap;
    }

    /**
     * g) a==a3 or (b==b3) --- a==a3 or b==b3
     */
    private Condition mergeOrGroupsCondition(CombinedCondition combiCondition, ConditionVisitor<MultiEqConditionTag> tagvisitor) {
        // Folds children that are ORs of AND containers (OR_CONTAINER_GROUP) into one group.
        List<Condition> childrenConditions = combiCondition.getConditions();
        // With one child there is nothing to fold, so the child replaces the combination.
        if (childrenConditions.size() == 1) {
            return childrenConditions.get(0);
        } else {
            List<Condition> notGroupConditions = new ArrayList<Condition>();
            List<Condition> groupConditions = new ArrayList<Condition>();
            //preprocessing the simplest condition
            for (int i = 0; i < childrenConditions.size(); i++) {
                // Children are split by label: OR groups go to one list, everything else is kept
                // aside and re-added unchanged.
                MultiEqConditionTag tag = childrenConditions.get(i).accept(tagvisitor);
                if (tag == MultiEqConditionTag.OR_CONTAINER_GROUP) {
                    groupConditions.add(childrenConditions.get(i));
                } else {
                    notGroupConditions.add(childrenConditions.get(i));
                }
            }
            //clear the duplicated between two groups : a==a1 and (a==a1 or b==b2), ==> a==a1
            if (!groupConditions.isEmpty() && groupConditions.size() >= 2) {
                // The first group's child list is the accumulator and is edited directly, not
                // copied.
                List<Condition> joincontainers = ((CombinedCondition) groupConditions.get(0)).getConditions();
                if (combiCondition.isAnd()) {
                    // Under AND, only the containers found in every group are kept, which holds only
                    // when one group's containers all appear in the other. For example, groups
                    // [X, Y] and [X, Y, Z] leave [X, Y], while [X, Y] and [Y, Z] are left as they
                    // are. Under OR, the lists are united, giving [X, Y, Z].
                    for (int i = 1; i < groupConditions.size(); i++) {
                        List<Condition> containers2merge = ((CombinedCondition) groupConditions.get(i)).getConditions();
                        if (!containers2merge.containsAll(joincontainers) && !joincontainers.containsAll(containers2merge)) {
                            return combiCondition;
                        }
                        List<Condition> containersmerged = new ArrayList<Condition>();
                        // The loop runs over a copy so that removing from joincontainers during
                        // iteration does not break the iterator.
                        containersmerged.addAll(joincontainers);
                        for (Condition container : containersmerged) {
                            if (!containers2merge.contains(container)) {
                                joincontainers.remove(container);
                            }
                        }
                        // Once no container is shared, later groups cannot add any back under AND,
                        // so the loop stops early.
                        if (joincontainers.size() == 0) {
                            break;
                        }
                    }
                } else {
                    for (int i = 1; i < groupConditions.size(); i++) {
                        List<Condition> containers2merge = ((CombinedCondition) groupConditions.get(i)).getConditions();
                        for (Condition container : containers2merge) {
                            // Containers are compared by equals, so a container found in several
                            // groups is added only once and order of first appearance is kept.
                            if (!joincontainers.contains(container)) {
                                joincontainers.add(container);
                            }
                        }
                    }
                }

                // An empty result means no container is shared under AND, so every group is
                // dropped and only the other children are rebuilt.
                if (joincontainers.isEmpty()) {
                    return MergeMultiEqsComplexUtils.createCombineCondition(notGroupConditions, combiCondition.isAnd());
                } else {
                    List<Condition> allmerged = new ArrayList<Condition>();
                    allmerged.addAll(notGroupConditions);

                    // The surviving containers become one OR group, or stand alone if only one
                    // remains.
                    if (joincontainers.size() == 1) {
                        allmerged.add(joincontainers.get(0));
                    } else {
                        allmerged.add(BaseRestrictions.or(joincontainers));
                    }

                    // Example: (X or Y) and (X or Y or Z) with no other children leave allmerged =
                    // [X or Y], which is returned on its own.
                    if (allmerged.size() == 1) {
                        return allmerged.get(0);
                    } else {
                        return MergeMultiEqsComplexUtils.createCombineCondition(allmerged, combiCondition.isAnd());
                    }
                }


            } else {
                return combiCondition;
            }
        }
    }

    /**
     * a) a==a1 and (b==b1) and (c==c1) --- let : a==a1 and (b==b1 and c==c1) ; or a==a1 and (b==b1) and (c==c1)
     * d) a==a1 and (a==a2) and (a==a3) is always false == a==a1 and false ==false
     * e) a==a1 and (a==a2 or a==a3) == ((a==a1) and (a==a2)) or (())
     * //a2) 针对or container的情况，分离出不含&container的部分和只含&groups的部分
     * //1. splitting the equal condition into container with and condition, which the corresponding length is the same to container size
     * //2. and eliminate the equal or container [k==k1 and a==a2 and b==b1 and c==c1] ~ [() or ()], must have =result
     * h) a==a1 and (a==a2) or (a==a3) is the same to or container && (a==a1 and (a==a2)) && (a==a1 and (a==a31))
     * l) combine a==a1 and (a==a2) could merge to (a==a1) or (a==a2)
     */
    private Condition mergeChildAndContainerCondition(CombinedCondition combiCondition, ConditionVisitor<MultiEqConditionTag> tagvisitor) {
        // Nothing changes unless at least one child is an AND container; the label is worked out
        // again in the split loop below.
        List<Condition> childrenConditions = combiCondition.getConditions();
        int containerCount = 0;
        MultiEqConditionTag childTag;
        for (int i = 0; i < childrenConditions.size(); i++) {
            childTag = childrenConditions.get(i).accept(tagvisitor);
            if (childTag == MultiEqConditionTag.AND_CONTAINER) {
                containerCount++;
            }
        }

        if (containerCount > 0) {

            List<Condition> conditionsNotContainer = new ArrayList<Condition>();
            List<CombinedCondition> conditionsContainer = new ArrayList<CombinedCondition>();
            Condition child;
            for (int i = 0; i < childrenConditions.size(); i++) {
                child = childrenConditions.get(i);
                if (child.accept(tagvisitor) == MultiEqConditionTag.AND_CONTAINER) {
                    // A container equal to one already collected is kept only once.
                    if (!conditionsContainer.contains(child)) {//保证与原来condition不同（不一致）
                        conditionsContainer.add((CombinedCondition) child);
                    }
                } else {
                    conditionsNotContainer.add(child);
                }
            }

            //a) a==a1 and (b==b1) and (c==c1) --- let : a==a1 and (b==b1 and c==c1)
            if (combiCondition.isAnd()) {
                //进行一下去重处理
                Map<Projection, List<Object>> equalValueMap = getEqValuesMap(conditionsContainer);

                // Example under AND: containers (b==2 and c==3) and (b==2) give {b:[2], c:[3]}.
                // The result is b==2 and c==3, joined with the children that are not containers.
                if (equalValueMap.size() > 0) {
                    // A single projection with several values cannot match all of them at once, so
                    // the whole AND becomes isFalse, including the non-container children, because
                    // false dominates AND.
                    if (equalValueMap.size() == 1) {
                        Projection mergedProjection = equalValueMap.keySet().iterator().next();
                        Object[] values = equalValueMap.get(mergedProjection).toArray();
                        //d) a==a1 and (a==a2) and (a==a3) is always false == a==a1 and false ==false
                        if (values.length > 1) {
                            return BaseRestrictions.isFalse(mergedProjection);
                        } else {
                            // Example: containers (a==1) and (a==1 and a==1) reduce to a==1, which
                            // then stands alone or is joined under AND with the other children.
                            Condition equalConditionMerged = BaseRestrictions.eq(mergedProjection, values[0]);
                            if (conditionsNotContainer.isEmpty()) {
                                return equalConditionMerged;
                            } else {
                                return MergeMultiEqsComplexUtils.combiningCondition(true, conditionsNotContainer, equalConditionMerged);
                            }
                        }
                    } else {
                        List<Condition> mergedEqualConditions = new ArrayList<Condition>();
                        for (Map.Entry<Projection, List<Object>> entryset : equalValueMap.entrySet()) {
                            // The first projection found with conflicting values ends the merge
                            // with isFalse. HashMap order decides which projection is named, but
                            // the result is false either way.
                            if (entryset.getValue().size() > 1) {
                                //d) a==a1 and (a==a2) and (a==a3) is always false
                                return BaseRestrictions.isFalse(entryset.getKey());
                            } else if (entryset.getValue().size() == 1) {
                                mergedEqualConditions.add(BaseRestrictions.eq(entryset.getKey(), entryset.getValue().get(0)));
                            }//when emptyset
                        }

                        //每侧2个或以上equal
                        return MergeMultiEqsComplexUtils.combiningCondition(true, conditionsNotContainer, mergedEqualConditions);
                    }

                } else {
                    //单侧没有equal
                    return BaseRestrictions.and(conditionsNotContainer);
                }

            } else {

                //a2) 针对or container的情况，分离出不含&container的部分和只含&groups的部分
                List<Condition> conditionsContainer_dealt = new ArrayList<Condition>();
                conditionsContainer_dealt.addAll(conditionsContainer);
                //1. splitting the equal condition into container with and condition, which the corresponding length is the same to container size
                //2. and eliminate the equal or container [k==k1 and a==a2 and b==b1 and c==c1] ~ [() or ()]

                if (containerCount > 1) {
                    Condition left;
                    Condition right;
                    List<Condition> leftEqs;
                    List<Condition> rightEqs;
                    // Every pair is compared both ways; of two holding the same equalities only the
                    // later one goes. A container is removed from the copy, not from the list being
                    // iterated, so later pairs still see it.
                    for (int i = 0; i < conditionsContainer.size(); i++) {
                        for (int j = i + 1; j < conditionsContainer.size(); j++) {
                            left = conditionsContainer.get(i);
                            right = conditionsContainer.get(j);
                            leftEqs = ((CombinedCondition) left).getConditions();
                            rightEqs = ((CombinedCondition) right).getConditions();
                            // Under OR, (A) or (A and B) equals A, so a container whose equalities
                            // include all of another's is the narrower one and is dropped.
                            // Example: (a==1) or (a==1 and b==2) keeps only (a==1).
                            if (rightEqs.containsAll(leftEqs)) {
                                conditionsContainer_dealt.remove(right);
                            } else if (leftEqs.containsAll(rightEqs)) {
                                conditionsContainer_dealt.remove(left);
                            }
                        }
                    }
                }

                // Survivors are rebuilt as an OR of the non-container children plus the remaining
                // containers.
                return MergeMultiEqsComplexUtils.combiningCondition(false, conditionsNotContainer, conditionsContainer_dealt);
            }

        } else {
            //not combine the and condition
            return combiCondition;
        }
    }

    /**
     * Counterpart of the AND-container stage for OR containers. It runs only when two or more
     * children are OR containers.
     */
    private Condition mergeChildOrContainerCondition(CombinedCondition combiCondition, ConditionVisitor<MultiEqConditionTag> tagvisitor) {
        List<Condition> childrenConditions = combiCondition.getConditions();
        int containerCount = 0;
        MultiEqConditionTag childTag;
        for (int i = 0; i < childrenConditions.size(); i++) {
            childTag = childrenConditions.get(i).accept(tagvisitor);
            if (childTag == MultiEqConditionTag.OR_CONTAINER) {
                containerCount++;
            }
        }
        //k) combine a==a1 and (a==a1) could merge to a==a1, a==a1 or (a==a1) could merge to a==a1
        if (containerCount > 1) {
            List<Condition> conditionsNotContainer = new ArrayList<Condition>();
            List<CombinedCondition> conditionsContainer = new ArrayList<CombinedCondition>();
            Condition child;
            for (int i = 0; i < childrenConditions.size(); i++) {
                child = childrenConditions.get(i);
                if (child.accept(tagvisitor) == MultiEqConditionTag.OR_CONTAINER) {
                    // Duplicate OR containers are kept once.
                    if (!conditionsContainer.contains(child)) {//保证与原来condition不同（不一致）
                        conditionsContainer.add((CombinedCondition) child);
                    }
                } else {
                    conditionsNotContainer.add(child);
                }
            }

            //a) a==a1 or (b==b1) or (c==c1) --- let : a==a1 or (b==b1 or c==c1)
            if (combiCondition.isOr()) {
                // Under OR, the OR containers are flattened by projection. Example: (a==1 or a==2)
                // or (a==3 or b==4) give {a:[1,2,3], b:[4]}, which becomes a IN (1,2,3) or b==4,
                // joined under OR with the other children.
                Map<Projection, List<Object>> equalValueMap = getEqValuesMap(conditionsContainer);
                if (equalValueMap.size() > 0) {
                    if (equalValueMap.size() == 1) {
                        Projection mergedProjection = equalValueMap.keySet().iterator().next();
                        Object[] values = equalValueMap.get(mergedProjection).toArray();

                        // Several values for the one projection become an IN, and a single value
                        // becomes an equality.
                        Condition equalConditionMerged = (values.length > 1) ? BaseRestrictions.in(mergedProjection, values) : BaseRestrictions.eq(mergedProjection, values[0]);

                        if (conditionsNotContainer.isEmpty()) {
                            return equalConditionMerged;
                        } else {
                            return MergeMultiEqsComplexUtils.combiningCondition(false, conditionsNotContainer, equalConditionMerged);
                        }
                    } else {
                        List<Condition> mergedEqualConditions = new ArrayList<Condition>();
                        for (Map.Entry<Projection, List<Object>> entryset : equalValueMap.entrySet()) {
                            if (entryset.getValue().size() > 1) {
                                // For more than one projection, each entry becomes its own IN or
                                // equality; HashMap order decides their sequence.
                                mergedEqualConditions.add(BaseRestrictions.in(entryset.getKey(), entryset.getValue().toArray()));
                            } else if (entryset.getValue().size() == 1) {
                                mergedEqualConditions.add(BaseRestrictions.eq(entryset.getKey(), entryset.getValue().get(0)));
                            }//when emptyset
                        }
                        return MergeMultiEqsComplexUtils.combiningCondition(false, conditionsNotContainer, mergedEqualConditions);
                    }
                } else {
                    //单侧没有equal
                    return BaseRestrictions.and(conditionsNotContainer);
                }
            } else {
                // Under AND the OR containers are not merged; with duplicates removed, they are
                // rejoined under AND with the other children.
                return MergeMultiEqsComplexUtils.combiningCondition(true, conditionsNotContainer, conditionsContainer);
            }
        } else {
            //not combine the or condition
            return combiCondition;
        }
    }

    /**
     * Acts only when the node itself is a container of equalities. It collapses repeated
     * equalities on one projection.
     */
    private Condition mergeContainerCondition(CombinedCondition combiCondition, ConditionVisitor<MultiEqConditionTag> tagvisitor) {
        MultiEqConditionTag tag = combiCondition.accept(tagvisitor);
        if (tag == MultiEqConditionTag.AND_CONTAINER || tag == MultiEqConditionTag.OR_CONTAINER) {
            List<Condition> conditions = combiCondition.getConditions();
            List<Condition> simpledConditions = new ArrayList<Condition>();
            for (Condition condition : conditions) {
                // Identical equalities are removed first, by equals.
                if (!simpledConditions.contains(condition)) {
                    simpledConditions.add(condition);
                }
            }

            List<Condition> mergedList = new ArrayList<Condition>();
            // The list cannot be empty here, because the container labels require at least one
            // equality. The first projection is kept for the isFalse fallback below.
            Projection firstProjection = ((CompareCondition) simpledConditions.get(0)).getProjection();

            // AND container: each projection can hold only one value. A second, different value
            // sets the entry to null, marking a conflict. Example: a==1 and a==2 and b==3 give
            // {a:null, b:3}.
            if (tag != MultiEqConditionTag.OR_CONTAINER) {
                Map<Projection, Object> eqMap = new HashMap<Projection, Object>();

                for (Condition condition : simpledConditions) {
                    Projection projection = ((CompareCondition) condition).getProjection();
                    Object value = ((CompareCondition) condition).getValue();
                    if (eqMap.containsKey(projection)) {
                        // Once an entry is null, any further value still differs from it, because
                        // equals(null) is false, so the conflict marker stays.
                        if (!value.equals(eqMap.get(projection))) {//有不一致的equal，则整个条件恒false
                            eqMap.put(projection, null);
                        }
                    } else {
                        eqMap.put(projection, value);
                    }
                }

                for (Projection projection : eqMap.keySet()) {
                    Object value = eqMap.get(projection);
                    // On a conflict an isFalse is added and the loop stops. Entries visited
                    // earlier remain, so the AND may read b==3 and isFalse(a), which is false as a
                    // whole.
                    if (value == null) {//有不一致的equal，则整个条件恒false
                        mergedList.add(BaseRestrictions.isFalse(projection));
                        break;
                    }
                    mergedList.add(BaseRestrictions.eq(projection, value));
                }
            } else {
                // OR container: the values of each projection are collected without duplicates.
                // Example: a==1 or a==2 or b==3 give a IN (1,2) or b==3.
                Map<Projection, List<Object>> eqMap = new HashMap<Projection, List<Object>>();

                for (Condition condition : simpledConditions) {
                    Projection projection = ((CompareCondition) condition).getProjection();
                    Object value = ((CompareCondition) condition).getValue();
                    if (eqMap.containsKey(projection)) {
                        List<Object> valuesSaved = eqMap.get(projection);
                        if (!valuesSaved.contains(value)) {
                            valuesSaved.add(value);
                        }
                    } else {
                        List<Object> values = new ArrayList<Object>();
                        values.add(value);
                        eqMap.put(projection, values);
                    }
                }

                for (Projection projection : eqMap.keySet()) {
                    List<Object> values = eqMap.get(projection);

                    if (values.size() == 1) {
                        mergedList.add(BaseRestrictions.eq(projection, values.get(0)));
                    } else {
                        mergedList.add(BaseRestrictions.in(projection, values.toArray()));
                    }

                }

            }


            // A single merged condition replaces the container; several are rejoined with the
            // container's own AND/OR flag.
            if (mergedList.isEmpty()) {
                return BaseRestrictions.isFalse(firstProjection);
            } else if (mergedList.size() == 1) {
                return mergedList.get(0);
            } else {
                return MergeMultiEqsComplexUtils.createCombineCondition(mergedList, combiCondition.isAnd());
            }

        }
        return combiCondition;
    }


    //综合处理长and或长or  f)
    private Condition mergeComplex(CombinedCondition combiCondition, ConditionVisitor<MultiEqConditionTag> tagvisitor) {
        // Children are sorted into buckets by label, and duplicates in each bucket are dropped by
        // equals.
        List<Condition> children = combiCondition.getConditions();
        List<Condition> equals = new ArrayList<Condition>();
        List<Condition> and_containers = new ArrayList<Condition>();
        List<Condition> or_containers = new ArrayList<Condition>();
        List<Condition> or_groups = new ArrayList<Condition>();
        List<Condition> and_groups = new ArrayList<Condition>();
        List<Condition> others = new ArrayList<Condition>();

        for (Condition child : children) {
            MultiEqConditionTag tag = child.accept(tagvisitor);
            if (tag == MultiEqConditionTag.EQUAL) {
                if (!equals.contains(child)) {
                    equals.add(child);
                }
            } else if (tag == MultiEqConditionTag.AND_CONTAINER) {
                if (!and_containers.contains(child)) {
                    and_containers.add(child);
                }
            } else if (tag == MultiEqConditionTag.OR_CONTAINER) {
                if (!or_containers.contains(child)) {
                    or_containers.add(child);
                }
            } else if (tag == MultiEqConditionTag.OR_CONTAINER_GROUP) {
                if (!or_groups.contains(child)) {
                    or_groups.add(child);
                }
            } else if (tag == MultiEqConditionTag.AND_CONTAINER_GROUP) {
                if (!and_groups.contains(child)) {
                    and_groups.add(child);
                }
            } else {
                if (!others.contains(child)) {
                    others.add(child);
                }
            }
        }

        try {
            // OTHER children are not counted. With at most one mergeable child there is nothing to
            // pair, so the node is returned unchanged.
            if ((or_containers.size() + or_groups.size() + equals.size() + and_containers.size() + and_groups.size()) <= 1) {
                return combiCondition;
            } else {
                MergeMultiEqsResults results = new MergeMultiEqsResults();
                // The setters are chained, so each returns the same results object.
                results.setEquals(equals).setAndContainers(and_containers).setOrContainers(or_containers).setOrGroups(or_groups).setAndGroups(and_groups).setOthers(others);
                // Under AND, passes fold one kind into another in a fixed order: OR containers,
                // then OR groups, equalities and AND containers. Each pass receives the results of
                // the one before it.
                if (combiCondition.isAnd()) {
                    //mergeOrContainer
                    if (results.getOrContainers() != null && results.getOrContainers().size() > 0) {

                        results = MergeMultiEqsComplexUtils.AndConditionMergingUtils.mergeOrContainer2OrGroup(results);
                        results = MergeMultiEqsComplexUtils.AndConditionMergingUtils.mergeOrContainer2Eq(results);
                        results = MergeMultiEqsComplexUtils.AndConditionMergingUtils.mergeOrContainer2AndContainer(results);
                        results = MergeMultiEqsComplexUtils.AndConditionMergingUtils.mergeOrContainer2AndGroup(results);
                    }

                    //mergeOrGroup
                    if (results.getOrGroups() != null && results.getOrGroups().size() > 0) {

                        results = MergeMultiEqsComplexUtils.AndConditionMergingUtils.mergeOrGroup2Eq(results);
                        results = MergeMultiEqsComplexUtils.AndConditionMergingUtils.mergeOrGroup2AndContainer(results);
                        results = MergeMultiEqsComplexUtils.AndConditionMergingUtils.mergeOrGroup2AndGroup(results);
                    }


                    //mergeEqs
                    if (results.getEquals() != null && results.getEquals().size() > 0) {
                        results = MergeMultiEqsComplexUtils.AndConditionMergingUtils.mergeEq2AndContainer(results);
                        results = MergeMultiEqsComplexUtils.AndConditionMergingUtils.mergeEq2AndGroup(results);
                    }


                    //mergeAndContainer
                    if (results.getAndContainers() != null && results.getAndContainers().size() > 0) {
                        results = MergeMultiEqsComplexUtils.AndConditionMergingUtils.mergeAndContainer2AndGroup(results);
                    }


                } else {
                    //mergeAndGroup
                    if (results.getAndGroups() != null && results.getAndGroups().size() > 0) {
                        results = MergeMultiEqsComplexUtils.OrConditionMergingUtils.mergeAndGroup2AndContainer(results);
                        results = MergeMultiEqsComplexUtils.OrConditionMergingUtils.mergeAndGroup2Eq(results);
                        results = MergeMultiEqsComplexUtils.OrConditionMergingUtils.mergeAndGroup2OrGroup(results);
                        results = MergeMultiEqsComplexUtils.OrConditionMergingUtils.mergeAndGroup2OrContainer(results);
                    }
                    //mergeAndContainer
                    if (results.getAndContainers() != null && results.getAndContainers().size() > 0) {
                        results = MergeMultiEqsComplexUtils.OrConditionMergingUtils.mergeAndContainer2Eq(results);
                        results = MergeMultiEqsComplexUtils.OrConditionMergingUtils.mergeAndContainer2OrGroup(results);
                        results = MergeMultiEqsComplexUtils.OrConditionMergingUtils.mergeAndContainer2OrContainer(results);
                    }

                    //mergeEq
                    if (results.getEquals() != null && results.getEquals().size() > 0) {
                        results = MergeMultiEqsComplexUtils.OrConditionMergingUtils.mergeEq2OrGroup(results);
                        results = MergeMultiEqsComplexUtils.OrConditionMergingUtils.mergeEq2OrContainer(results);
                    }
                    //mergeOrGroup
                    if (results.getOrGroups() != null && results.getOrGroups().size() > 0) {
                        results = MergeMultiEqsComplexUtils.OrConditionMergingUtils.mergeOrGroup2OrContainer(results);
                    }

                }


                // Whatever is left in all six buckets is rebuilt with the parent's AND/OR flag.
                return MergeMultiEqsComplexUtils.combiningCondition(combiCondition.isAnd(), results.getEquals(), results.getAndContainers(), results.getAndGroups(), results.getOrContainers(), results.getOrGroups(), results.getOthers());
            }
        } catch (Exception e) {
            // Any exception from a pass is logged at debug level, and the original combination is
            // returned, so a failed merge leaves the condition as it was.
            FineLoggerFactory.getLogger().debug("merging complex eqs occurs an error");
            return combiCondition;
        }
    }
}
