/*
 * Simplifies a condition tree that has been sorted into buckets of a MergeMultiEqsResults: single
 * equals, and_containers and or_containers (combined conditions whose members are compared as
 * eqs), and and_groups and or_groups (combined conditions whose members are themselves combined
 * conditions). Each merge method compares two buckets, works on copies of both lists, drops or
 * rebuilds members, writes both lists back and returns the same input object. In the first nested
 * class a member found in both buckets lets the looser side go, and clashing values on one
 * projection end the merge with an isFalse condition added through addOne2Others. The second
 * nested class drops whichever side the other already covers. isContaining and
 * isEqProjectionContaining do every comparison, and createCombineCondition builds new and/or
 * conditions while folding true and false members.
 */
package com.solberix.direct.impl.executor.relation;

import com.solberix.api.criterion.BaseRestrictions;
import com.solberix.api.criterion.condition.Condition;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.impl.criterion.condition.CombinedCondition;
import com.solberix.impl.criterion.condition.CompareCondition;
import com.solberix.impl.criterion.condition.FalseCondition;
import com.solberix.impl.criterion.condition.TrueCondition;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static helpers; both nested classes share isContaining, isEqProjectionContaining and
 * the combine helpers at the bottom.
 */
public class MergeMultiEqsComplexUtils {
    /**
     * Merges of two buckets that must hold together: a shared member makes the looser side
     * redundant, and eqs on one projection with other values can turn the whole result false.
     */
    public static class AndConditionMergingUtils {
        /**
         * Compares every or_container with every or_group. Each and_container of a group gets a
         * status from the or_container's eqs; and_containers marked -1 are cut and the group is
         * rebuilt, and the or_container is dropped once a group has no and_container left at
         * status 0. Iteration runs over the lists read on entry while changes go to the _dealt
         * copies, so later or_containers are still compared with each group as it was on entry.
         */
        public static MergeMultiEqsResults mergeOrContainer2OrGroup(MergeMultiEqsResults input) {
            List<Condition> or_containers = input.getOrContainers();
            List<Condition> or_groups = input.getOrGroups();
            // Both lists must be non-null and non-empty; otherwise input goes back untouched, as
            // in every merge method here.
            if ((or_containers != null && or_groups != null) && (!or_containers.isEmpty() && !or_groups.isEmpty())) {

                // The _dealt copies take all removals and additions, so the for-each loops over
                // the originals are not disturbed by them.
                List<Condition> or_containers_dealt = new ArrayList<Condition>();
                List<Condition> or_groups_dealt = new ArrayList<Condition>();
                or_containers_dealt.addAll(or_containers);
                or_groups_dealt.addAll(or_groups);

                for (Condition or_container_condition : or_containers) {
                    // Members of an or_container are taken as eqs and members of an or_group as
                    // and_containers; the casts to CombinedCondition throw if a bucket holds
                    // anything else.
                    List<Condition> eq_in_or_container = ((CombinedCondition) or_container_condition).getConditions();

                    for (Condition or_group_condition : or_groups) {
                        List<Condition> and_containers_in_or_group = ((CombinedCondition) or_group_condition).getConditions();

                        // One status per and_container, at the same index. 1 and -1 never meet:
                        // the eq that sets 1 breaks before it could be counted, so clashCount
                        // stays below the eq count.
                        List<Integer> and_containers_status = new ArrayList<>();

                        for (int i = 0; i < and_containers_in_or_group.size(); i++) {
                            and_containers_status.add(i, 0);
                            //0 = no relation, 1 = the and_container contains an eq, -1 = every eq has the same projection with another value
                            int clashCount = 0;
                            for (Condition eq : eq_in_or_container) {
                                // Containment is tested before the projection match, so an exact
                                // eq marks the and_container 1 and stops. The and_container is
                                // marked -1 only when every eq of the or_container clashes with it.
                                if (isContaining(eq, (CombinedCondition) and_containers_in_or_group.get(i))) {
                                    and_containers_status.set(i, 1);
                                    break;
                                } else if (isEqProjectionContaining(eq, (CombinedCondition) and_containers_in_or_group.get(i))) {
                                    clashCount++;
                                }
                            }
                            // Example: or_container (a=1 or b=2) against and_container (a=5 and
                            // b=6) gives two clashes of two, so -1; against (a=5 and c=3) only one
                            // of two, so it stays 0. The clashCount > 0 test keeps an empty
                            // or_container from marking every and_container -1.
                            if (clashCount > 0 && clashCount == eq_in_or_container.size()) {
                                and_containers_status.set(i, -1);
                            }
                        }

                        // Splits the group: and_containers at status 1 or 0 are kept in their
                        // order, those at -1 are dropped.
                        Boolean needCutGroup = false;
                        List<Condition> and_containers_cuted = new ArrayList<>();
                        for (int i = 0; i < and_containers_status.size(); i++) {
                            if (and_containers_status.get(i) < 0) {
                                // -1: this and_container is cut from the group
                                needCutGroup = true;
                            } else {
                                and_containers_cuted.add(and_containers_in_or_group.get(i));
                            }
                        }


                        if (needCutGroup) {
                            or_groups_dealt.remove(or_group_condition);
                            // The group is rebuilt from the and_containers that were not cut and
                            // appended at the end. When one is left it joins the and_containers,
                            // and when all were cut the result becomes false.
                            if (and_containers_cuted.size() > 1) {
                                // createCombineCondition keeps the group's own and/or kind and
                                // folds any true or false members among those kept.
                                or_groups_dealt.add(createCombineCondition(and_containers_cuted, ((CombinedCondition) or_group_condition).isAnd()));
                            } else if (and_containers_cuted.size() == 1) {
                                // Example: or_container (a=1 or b=2) with or_group ((a=1 and c=3)
                                // or (a=5 and b=6)) gives statuses [1, -1], so (a=1 and c=3) alone
                                // is left and moves to the and_containers; since no status is 0,
                                // the or_container is dropped below as well.
                                input.addOne2AndContainers(and_containers_cuted.get(0));
                            } else {
                                input.setOrContainers(null);
                                input.setOrGroups(null);
                                // The false condition takes the projection of the first eq of the
                                // or_container, cast to CompareCondition. Returning here skips the
                                // write-back of the _dealt lists, so both buckets stay null.
                                input.addOne2Others(BaseRestrictions.isFalse(((CompareCondition) eq_in_or_container.get(0)).getProjection()));
                                return input;
                            }
                        }
                        // needCutContainer stays true when every and_container is at 1 or -1, and
                        // also when the group has no and_containers, since the loop then never
                        // sets it false.
                        Boolean needCutContainer = true;
                        for (int i = 0; i < and_containers_status.size(); i++) {
                            if (and_containers_status.get(i) == 0) {
                                //找到需要consider的
                                needCutContainer = false;
                            }
                        }

                        if (needCutContainer) {
                            or_containers_dealt.remove(or_container_condition);
                            // The break leaves the or_group loop, so an or_container is removed at
                            // most once and is not compared with the remaining groups.
                            break;
                        }
                    }
                }

                // Written back only after both loops finish, replacing the lists read on entry.
                input.setOrContainers(or_containers_dealt);
                input.setOrGroups(or_groups_dealt);

                return input;
            } else {
                return input;
            }
        }

        /**
         * Makes two passes over the or_containers read on entry. The first drops each or_container
         * that has one of the equals as a member; the second looks for an or_container whose every
         * eq clashes with an equal and then turns the whole result false. The second pass also
         * visits or_containers the first pass dropped.
         */
        public static MergeMultiEqsResults mergeOrContainer2Eq(MergeMultiEqsResults input) {

            List<Condition> or_containers = input.getOrContainers();
            List<Condition> equals = input.getEquals();
            if ((or_containers != null && equals != null) && (!or_containers.isEmpty() && !equals.isEmpty())) {
                List<Condition> or_containers_dealt = new ArrayList<Condition>();
                List<Condition> equals_dealt = new ArrayList<Condition>();
                or_containers_dealt.addAll(or_containers);
                equals_dealt.addAll(equals);

                for (Condition or_container : or_containers) {
                    //or_container中含有equal中的元素,删掉,继续.
                    for (Condition eq : equals) {
                        // isContaining matches by Condition.equals, so an equal counts only when
                        // the or_container has a member equal to it.
                        if (isContaining(eq, (CombinedCondition) or_container)) {
                            or_containers_dealt.remove(or_container);
                            break;
                        }
                    }
                }

                //对于非包含关系的，or_container中拥有相同的projection的且缺少或者拥有多余的，可以直接变成false
                for (Condition or_container : or_containers) {
                    List<Condition> eqs_in_or_container = ((CombinedCondition) or_container).getConditions();
                    int falseCount = 0;
                    for (Condition eq_in_or : eqs_in_or_container) {
                        for (Condition eq : equals) {
                            // A pair counts only if both are CompareCondition, share a projection
                            // and are not equal. The break counts each eq of the or_container at
                            // most once, even when several equals match it.
                            if (!eq.equals(eq_in_or) && eq instanceof CompareCondition && eq_in_or instanceof CompareCondition
                                    && ((CompareCondition) eq).getProjection().equals(((CompareCondition) eq_in_or).getProjection())) {
                                falseCount++;
                                break;
                            }
                        }
                    }

                    // Every eq of this or_container shares a projection with an equal without being
                    // that equal. With equals a=1, b=2 and or_container (a=3 or b=4), falseCount is 2
                    // of 2 and the whole result becomes false. With (a=3 or c=5) the count is 1 of 2
                    // and nothing changes.
                    if (!eqs_in_or_container.isEmpty() && falseCount == eqs_in_or_container.size()) {
                        //false
                        input.setOrContainers(null);
                        input.setEquals(null);
                        // The isFalse condition takes the projection of the first equal, cast to
                        // CompareCondition, not that of a clashing eq; the early return leaves
                        // OrContainers and Equals null instead of the copies.
                        input.addOne2Others(BaseRestrictions.isFalse(((CompareCondition) equals.get(0)).getProjection()));
                        return input;
                    }
                }

                // Only or_containers change here; equals_dealt is a plain copy written back.
                input.setOrContainers(or_containers_dealt);
                input.setEquals(equals_dealt);
                return input;
            } else {
                return input;
            }
        }

        /**
         * Compares each or_container with each and_container. An eq of the or_container that is
         * also a member of the and_container makes the or_container redundant, and it is dropped.
         * An or_container whose every eq shares a projection with the and_container without being
         * a member of it turns the whole result false. Example: and_container (a=1 and b=2) with
         * or_container (a=1 or c=5) drops the or_container; with (a=3 or b=4) both eqs clash,
         * count is 2 of 2, and the false condition is built on b, the last clashing projection.
         */
        public static MergeMultiEqsResults mergeOrContainer2AndContainer(MergeMultiEqsResults input) {
            List<Condition> or_containers = input.getOrContainers();
            List<Condition> and_containers = input.getAndContainers();

            if ((or_containers != null && and_containers != null) && (!or_containers.isEmpty() && !and_containers.isEmpty())) {
                List<Condition> or_containers_dealt = new ArrayList<Condition>();
                List<Condition> and_containers_dealt = new ArrayList<Condition>();
                or_containers_dealt.addAll(or_containers);
                and_containers_dealt.addAll(and_containers);
                for (Condition or_container : or_containers) {
                    boolean isUseLess = false;
                    for (Condition and_container : and_containers) {

                        //判断两个合并condition中的eq , 是否存在 相同projection, 且是否可以直接判断

                        //得到所有的eq
                        List<Condition> eqs_in_or_container = ((CombinedCondition) or_container).getConditions();

                        //统计eqs中,相同projection但值不同的出现了几次
                        int count = 0;
                        Projection falseProj = null;
                        for (Condition eq : eqs_in_or_container) {
                            if (isEqProjectionContaining(eq, (CombinedCondition) and_container)) {
                                //如果出现projection时,类型为true的话,删除掉这个or_container.
                                if (isContaining(eq, (CombinedCondition) and_container)) {
                                    isUseLess = true;
                                } else {
                                    count++;
                                    falseProj = ((CompareCondition) eq).getProjection();
                                }
                            }
                            // isUseLess and a full count exclude each other: the eq that sets
                            // isUseLess is not counted and the loop stops there.
                            if (isUseLess) {
                                break;
                            }
                        }

                        if (count == eqs_in_or_container.size()) {
                            //说明每个都有相同projection,则不需要继续了
                            input.setOrContainers(null);
                            input.setAndContainers(null);
                            // falseProj holds the projection of the last clashing eq. Returning
                            // skips the write-back below, so both buckets stay null.
                            input.addOne2Others(BaseRestrictions.isFalse(falseProj));
                            return input;
                        }
                        // The first and_container that makes the or_container redundant ends the
                        // search over and_containers.
                        if (isUseLess) {
                            break;
                        }
                    }
                    if (isUseLess) {
                        or_containers_dealt.remove(or_container);
                    }
                }

                input.setOrContainers(or_containers_dealt);
                // and_containers are never changed here; only or_containers lose members.
                input.setAndContainers(and_containers_dealt);
                return input;
            } else {
                return input;
            }
        }


        /**
         * Returns input as it is; or_containers and and_groups are not compared.
         */
        public static MergeMultiEqsResults mergeOrContainer2AndGroup(MergeMultiEqsResults input) {
            return input;
        }


        /**
         * Checks each and_container of each or_group against every equal. An equal that is a
         * member is taken out of the and_container, and an equal whose projection appears there
         * with another value makes that and_container false. The group is then dropped, shrunk,
         * moved to the and_containers, or the result turns false. Example: equals a=1 and or_group
         * ((a=1 and b=2) or (a=3 and c=4)): the first becomes (b=2), the second is false, and the
         * single survivor (b=2) moves to the and_containers.
         */
        public static MergeMultiEqsResults mergeOrGroup2Eq(MergeMultiEqsResults input) {
            List<Condition> or_groups = input.getOrGroups();
            List<Condition> equals = input.getEquals();

            if ((or_groups != null && equals != null) && (!or_groups.isEmpty() && !equals.isEmpty())) {
                List<Condition> or_groups_dealt = new ArrayList<Condition>();
                List<Condition> equals_dealt = new ArrayList<Condition>();
                or_groups_dealt.addAll(or_groups);
                equals_dealt.addAll(equals);
                for (Condition or_group : or_groups) {
                    List<Condition> and_containers_in_or_group = ((CombinedCondition) or_group).getConditions();
                    // purified keeps the and_containers that are not false. simplified keeps one
                    // slot per index, holding the shortened container, the original, or null for
                    // false.
                    List<Condition> and_containers_purified = new ArrayList<>();
                    List<Condition> and_containers_simplified = new ArrayList<>();
                    and_containers_purified.addAll(and_containers_in_or_group);
                    and_containers_simplified.addAll(and_containers_in_or_group);

                    Projection falseProj = null;

                    for (int k = 0; k < and_containers_in_or_group.size(); k++) {
                        for (int i = 0; i < equals.size(); i++) {
                            //or_group中的and_container们依次, 和所有eq比较. 相同projection的值相同则去掉该eq, 不同则该and_container为false
                            Condition eq1 = equals.get(i);
                            // Each comparison reads the and_container from the original group, not
                            // its shortened form in simplified.
                            Condition and_container_in_or_group = and_containers_in_or_group.get(k);
                            if (isEqProjectionContaining(eq1, (CombinedCondition) and_container_in_or_group)) {
                                if (isContaining(eq1, (CombinedCondition) and_container_in_or_group)) {
                                    // The equal is removed from the list that getConditions
                                    // returns, and the rest is combined again with the container's
                                    // own and/or kind, without the true/false folding of
                                    // createCombineCondition.
                                    List<Condition> eqs_in_container = ((CombinedCondition) and_container_in_or_group).getConditions();
                                    eqs_in_container.remove(eq1);
                                    Condition new_container = createJustCombineCondition(eqs_in_container, ((CombinedCondition) and_container_in_or_group).isAnd());

                                    and_containers_simplified.set(k, new_container);
                                } else {
                                    // A clash makes this and_container false under the equals, so
                                    // it leaves purified, its slot becomes null, and the break
                                    // moves on to the next and_container.
                                    and_containers_purified.remove(and_container_in_or_group);
                                    and_containers_simplified.set(k, null);
                                    falseProj = ((CompareCondition) eq1).getProjection();
                                    break;
                                }
                            }
                        }
                    }

                    // No and_container survived, so the whole or_group is false and with it the
                    // result; falseProj is the projection of the last clash found.
                    if (and_containers_purified.isEmpty()) {
                        input.setOrGroups(null);
                        input.setEquals(null);
                        input.addOne2Others(BaseRestrictions.isFalse(falseProj));
                        return input;
                    }

                    boolean isUseLess = false;
                    List<Condition> and_containers_dealt = new ArrayList<>();
                    //判断 or_group 是否被消除
                    for (Condition simpled : and_containers_simplified) {
                        //null marks an and_container that became false
                        if (simpled == null) {
                            continue;
                        }

                        List<Condition> eqs_in_simpled = ((CombinedCondition) simpled).getConditions();
                        // An and_container that lost every member is already met by the equals,
                        // which meets the whole or_group, so the group is dropped.
                        if (eqs_in_simpled.isEmpty()) {
                            isUseLess = true;
                            break;
                        }

                        and_containers_dealt.add(simpled);
                    }

                    // A group in which nothing changed is still rebuilt through
                    // createCombineCondition and moved to the end of or_groups.
                    if (!isUseLess) {
                        // and_containers_dealt has at least one entry here, since its non-null
                        // slots match the non-empty purified list.
                        if (and_containers_dealt.size() > 1) {
                            //中含有多个条件的
                            or_groups_dealt.remove(or_group);
                            or_groups_dealt.add(createCombineCondition(and_containers_dealt, ((CombinedCondition) or_group).isAnd()));
                        } else if (and_containers_dealt.size() == 1) {
                            //只剩一个条件
                            or_groups_dealt.remove(or_group);
                            input.addOne2AndContainers(and_containers_dealt.get(0));
                        }
                    } else {
                        or_groups_dealt.remove(or_group);
                    }
                }

                input.setOrGroups(or_groups_dealt);
                // equals are not changed; results go only to or_groups and the and_containers.
                input.setEquals(equals_dealt);
                return input;
            } else {
                return input;
            }
        }


        /**
         * Drops an or_group when one of its members equals an and_container, since that
         * and_container already meets the group; and_containers stay.
         */
        public static MergeMultiEqsResults mergeOrGroup2AndContainer(MergeMultiEqsResults input) {
            List<Condition> or_groups = input.getOrGroups();
            List<Condition> and_containers = input.getAndContainers();

            if ((or_groups != null && and_containers != null) && (!or_groups.isEmpty() && !and_containers.isEmpty())) {
                List<Condition> or_groups_dealt = new ArrayList<Condition>();
                List<Condition> and_containers_dealt = new ArrayList<Condition>();
                or_groups_dealt.addAll(or_groups);
                and_containers_dealt.addAll(and_containers);
                for (Condition or_group : or_groups) {
                    for (Condition and_container : and_containers) {
                        if (isContaining(and_container, (CombinedCondition) or_group)) {
                            or_groups_dealt.remove(or_group);
                            break;
                        }
                    }
                }
                input.setOrGroups(or_groups_dealt);
                input.setAndContainers(and_containers_dealt);
                return input;
            } else {
                return input;
            }
        }


        /**
         * Returns input as it is; or_groups and and_groups are not compared.
         */
        public static MergeMultiEqsResults mergeOrGroup2AndGroup(MergeMultiEqsResults input) {
            return input;
        }

        /**
         * Drops an and_container that is itself a member of some and_group, leaving it to the
         * group; and_groups are written back unchanged.
         */
        public static MergeMultiEqsResults mergeAndContainer2AndGroup(MergeMultiEqsResults input) {
            List<Condition> and_containers = input.getAndContainers();
            List<Condition> and_groups = input.getAndGroups();

            if ((and_containers != null && and_groups != null) && (!and_containers.isEmpty() && !and_groups.isEmpty())) {
                List<Condition> and_containers_dealt = new ArrayList<Condition>();
                List<Condition> and_groups_dealt = new ArrayList<Condition>();
                and_containers_dealt.addAll(and_containers);
                and_groups_dealt.addAll(and_groups);

                for (Condition and_container : and_containers) {
                    for (Condition and_group : and_groups) {
                        if (isContaining(and_container, (CombinedCondition) and_group)) {
                            and_containers_dealt.remove(and_container);
                            break;
                        }
                    }
                }

                input.setAndContainers(and_containers_dealt);
                input.setAndGroups(and_groups_dealt);

                return input;
            } else {
                return input;
            }
        }


        /**
         * Drops each equal that is a member of some and_container, which already requires it; the
         * and_containers stay as they were.
         */
        public static MergeMultiEqsResults mergeEq2AndContainer(MergeMultiEqsResults input) {
            List<Condition> equals = input.getEquals();
            List<Condition> and_containers = input.getAndContainers();

            if ((equals != null && and_containers != null) && (!equals.isEmpty() && !and_containers.isEmpty())) {
                List<Condition> equals_dealt = new ArrayList<Condition>();
                List<Condition> and_containers_dealt = new ArrayList<Condition>();
                equals_dealt.addAll(equals);
                and_containers_dealt.addAll(and_containers);

                for (Condition eq : equals) {
                    //equals中每个都是and_container中的子集  ->  多余,真.
                    for (Condition and_container : and_containers) {
                        if (isContaining(eq, (CombinedCondition) and_container)) {
                            equals_dealt.remove(eq);
                            break;
                        }
                    }
                }
                input.setEquals(equals_dealt);
                input.setAndContainers(and_containers_dealt);

                return input;
            } else {
                return input;
            }
        }


        /**
         * Looks one level deeper than mergeEq2AndContainer: the members of each and_group are cast
         * to CombinedCondition as and_containers, and the equal is dropped on the first one that
         * has it as a member.
         */
        public static MergeMultiEqsResults mergeEq2AndGroup(MergeMultiEqsResults input) {
            List<Condition> equals = input.getEquals();
            List<Condition> and_groups = input.getAndGroups();

            if ((equals != null && and_groups != null) && (!equals.isEmpty() && !and_groups.isEmpty())) {
                List<Condition> equals_dealt = new ArrayList<Condition>();
                List<Condition> and_groups_dealt = new ArrayList<Condition>();
                equals_dealt.addAll(equals);
                and_groups_dealt.addAll(and_groups);

                //直接跳过and_group, 把每个and_container提出来,和eq比较.
                for (Condition eq : equals) {
                    // isUseless carries the hit out of the inner loop so the search over the
                    // remaining groups stops too.
                    boolean isUseless = false;
                    for (Condition and_group : and_groups) {
                        List<Condition> and_containers_in_and_group = ((CombinedCondition) and_group).getConditions();
                        for (Condition and_container : and_containers_in_and_group) {
                            if (isContaining(eq, (CombinedCondition) and_container)) {
                                equals_dealt.remove(eq);
                                isUseless = true;
                                break;
                            }
                        }
                        if (isUseless) {
                            break;
                        }
                    }
                }
                input.setEquals(equals_dealt);
                input.setAndGroups(and_groups_dealt);

                return input;
            } else {
                return input;
            }
        }

    }

    /**
     * Merges of two buckets where either may hold: the side the other covers is dropped, an
     * and_container or and_group that includes an equal or an and_container, or an equal or
     * and_container already listed in an or_container or or_group. None of these methods adds a
     * false condition.
     */
    public static class OrConditionMergingUtils {


        /**
         * Drops an and_group that has one of the and_containers as a direct member; the
         * and_containers stay.
         */
        public static MergeMultiEqsResults mergeAndGroup2AndContainer(MergeMultiEqsResults input) {

            List<Condition> and_containers = input.getAndContainers();
            List<Condition> and_groups = input.getAndGroups();

            if ((and_containers != null && and_groups != null) && (!and_containers.isEmpty() && !and_groups.isEmpty())) {
                List<Condition> and_containers_dealt = new ArrayList<Condition>();
                List<Condition> and_groups_dealt = new ArrayList<Condition>();
                and_containers_dealt.addAll(and_containers);
                and_groups_dealt.addAll(and_groups);

                for (Condition and_group : and_groups) {
                    for (Condition and_container : and_containers) {
                        if (isContaining(and_container, (CombinedCondition) and_group)) {
                            and_groups_dealt.remove(and_group);
                            break;
                        }
                    }
                }

                input.setAndContainers(and_containers_dealt);
                input.setAndGroups(and_groups_dealt);

                return input;
            } else {
                return input;
            }

        }



        /**
         * Drops an and_group when any of its member and_containers has one of the equals as a
         * member; isUseless stops the search over equals after the first hit.
         */
        public static MergeMultiEqsResults mergeAndGroup2Eq(MergeMultiEqsResults input) {

            List<Condition> equals = input.getEquals();
            List<Condition> and_groups = input.getAndGroups();

            if ((equals != null && and_groups != null) && (!equals.isEmpty() && !and_groups.isEmpty())) {
                List<Condition> equals_dealt = new ArrayList<Condition>();
                List<Condition> and_groups_dealt = new ArrayList<Condition>();
                equals_dealt.addAll(equals);
                and_groups_dealt.addAll(and_groups);

                for (Condition and_group : and_groups) {
                    boolean isUseless = false;
                    for (Condition eq : equals) {
                        List<Condition> and_containers_in_and_group = ((CombinedCondition) and_group).getConditions();
                        for (Condition and_container : and_containers_in_and_group) {
                            if (isContaining(eq, (CombinedCondition) and_container)) {
                                and_groups_dealt.remove(and_group);
                                isUseless = true;
                                break;
                            }
                        }
                        if (isUseless) {
                            break ;
                        }
                    }
                }

                input.setEquals(equals_dealt);
                input.setAndGroups(and_groups_dealt);

                return input;
            } else {
                return input;
            }

        }

        public static MergeMultiEqsResults mergeAndGroup2OrGroup(MergeMultiEqsResults input) {
            return input;
        }

        public static MergeMultiEqsResults mergeAndGroup2OrContainer(MergeMultiEqsResults input) {
            return input;
        }



        /**
         * Drops each and_container that has one of the equals as a member; equals stay. Example:
         * equal a=1 with and_container (a=1 and b=2) removes the and_container.
         */
        public static MergeMultiEqsResults mergeAndContainer2Eq(MergeMultiEqsResults input) {

            List<Condition> equals = input.getEquals();
            List<Condition> and_containers = input.getAndContainers();

            if ((equals != null && and_containers != null) && (!equals.isEmpty() && !and_containers.isEmpty())) {
                List<Condition> equals_dealt = new ArrayList<Condition>();
                List<Condition> and_containers_dealt = new ArrayList<Condition>();
                equals_dealt.addAll(equals);
                and_containers_dealt.addAll(and_containers);

                for (Condition and_container : and_containers) {
                    for (Condition eq : equals) {
                        if (isContaining(eq, (CombinedCondition) and_container)) {
                            and_containers_dealt.remove(and_container);
                            break;
                        }
                    }
                }

                input.setEquals(equals_dealt);
                input.setAndContainers(and_containers_dealt);

                return input;
            } else {
                return input;
            }

        }


        /**
         * Drops an and_container that is a member of some or_group; this is the reverse of
         * mergeOrGroup2AndContainer, which removes the group instead.
         */
        public static MergeMultiEqsResults mergeAndContainer2OrGroup(MergeMultiEqsResults input) {

            List<Condition> or_groups = input.getOrGroups();
            List<Condition> and_containers = input.getAndContainers();

            if ((or_groups != null && and_containers != null) && (!or_groups.isEmpty() && !and_containers.isEmpty())) {
                List<Condition> or_groups_dealt = new ArrayList<Condition>();
                List<Condition> and_containers_dealt = new ArrayList<Condition>();
                or_groups_dealt.addAll(or_groups);
                and_containers_dealt.addAll(and_containers);

                for (Condition and_container : and_containers) {
                    for (Condition or_group : or_groups) {
                        if (isContaining(and_container, (CombinedCondition) or_group)) {
                            and_containers_dealt.remove(and_container);
                            break;
                        }
                    }
                }

                input.setOrGroups(or_groups_dealt);
                input.setAndContainers(and_containers_dealt);

                return input;
            } else {
                return input;
            }

        }

        /**
         * Drops an and_container whose members match an or_container's: both lists must be the
         * same size and each member of the and_container must appear in the or_container, in any
         * order. Example: (a=1 and b=2) against (b=2 or a=1) counts 2 of 2 and is dropped; against
         * (a=1 or c=3) it counts 1 and stays.
         */
        public static MergeMultiEqsResults mergeAndContainer2OrContainer(MergeMultiEqsResults input) {
            List<Condition> or_containers = input.getOrContainers();
            List<Condition> and_containers = input.getAndContainers();

            if ((or_containers != null && and_containers != null) && (!or_containers.isEmpty() && !and_containers.isEmpty())) {
                List<Condition> or_containers_dealt = new ArrayList<Condition>();
                List<Condition> and_containers_dealt = new ArrayList<Condition>();
                or_containers_dealt.addAll(or_containers);
                and_containers_dealt.addAll(and_containers);

                for (Condition and_container : and_containers) {
                    for (Condition or_container : or_containers) {
                        //比较具体内容是不是相同
                        int same_count = 0;
                        List<Condition> eqs_in_or = ((CombinedCondition) or_container).getConditions();
                        List<Condition> eqs_in_and = ((CombinedCondition) and_container).getConditions();

                        if (eqs_in_or.size() == eqs_in_and.size()) {
                            for (Condition eq : eqs_in_and) {
                                if (eqs_in_or.contains(eq)) {
                                    same_count++;
                                }
                            }
                            if (same_count == eqs_in_or.size() ) {
                                and_containers_dealt.remove(and_container);
                                break;
                            }
                        }
                    }
                }

                input.setOrContainers(or_containers_dealt);
                input.setAndContainers(and_containers_dealt);
                return input;
            } else {
                return input;
            }
        }


        /**
         * Returns input as it is; equals and or_groups are not compared.
         */
        public static MergeMultiEqsResults mergeEq2OrGroup(MergeMultiEqsResults input) {
            return input;
        }


        /**
         * Drops each equal that is a member of some or_container, which already allows it;
         * or_containers stay.
         */
        public static MergeMultiEqsResults mergeEq2OrContainer(MergeMultiEqsResults input) {

            List<Condition> or_containers = input.getOrContainers();
            List<Condition> equals = input.getEquals();

            if ((or_containers != null && equals != null) && (!or_containers.isEmpty() && !equals.isEmpty())) {
                List<Condition> or_containers_dealt = new ArrayList<Condition>();
                List<Condition> equals_dealt = new ArrayList<Condition>();
                or_containers_dealt.addAll(or_containers);
                equals_dealt.addAll(equals);

                for (Condition eq : equals) {
                    //eq是or_container中的元素,删掉eq,继续.
                    for (Condition or_container : or_containers) {
                        if (isContaining(eq, (CombinedCondition) or_container)) {
                            equals_dealt.remove(eq);
                            break;
                        }
                    }
                }

                input.setOrContainers(or_containers_dealt);
                input.setEquals(equals_dealt);
                return input;
            } else {
                return input;
            }
        }



        /**
         * Returns input as it is; or_groups and or_containers are not compared.
         */
        public static MergeMultiEqsResults mergeOrGroup2OrContainer(MergeMultiEqsResults input) {
            return input;
        }

    }




    /**
     * @param condition contained
     * @param combinedCondition container
     * @return whether it is contained
     */
    public static boolean isContaining(Condition condition, CombinedCondition combinedCondition) {
        // Only direct members are searched, through List.contains and so Condition.equals;
        // conditions nested inside those members are not looked at.
        List<Condition> conditions = combinedCondition.getConditions();
        return conditions.contains(condition);
    }

    /**
     * judge whether the equal projection is contained
     * @param condition contained
     * @param combinedCondition container
     * @return whether it is contained
     */
    public static boolean isEqProjectionContaining(Condition condition, CombinedCondition combinedCondition) {
        // Scans every member without stopping early and is true when any member's projection
        // equals that of condition. Both sides are cast to CompareCondition; a ClassCastException
        // at any member makes the result false, even after an earlier match.
        boolean status = false;
        try {
            List<Condition> eqs_combined = combinedCondition.getConditions();
            for (Condition eq : eqs_combined) {
                if (((CompareCondition) condition).getProjection().equals(((CompareCondition) eq).getProjection())) {
                    status = true;
                }
            }
        } catch (ClassCastException e) {
            status = false;
        }
        return status;
    }

    /**
     * Combines the conditions by and/or through BaseRestrictions. A false condition decides an and condition,
     * a true condition decides an or condition; other true and false conditions are left out.
     *
     * @param conditions the conditions to combine
     * @param isAnd      whether to combine by and
     * @return the combined condition, null for no conditions
     */
    public static Condition createCombineCondition(List<Condition> conditions, boolean isAnd) {
        // Empty input gives null, and a single condition is returned as it is, whatever its kind,
        // with no folding.
        if (conditions.isEmpty()) {
            return null;
        } else if (conditions.size() == 1) {
            return conditions.get(0);
        } else {
            List<Condition> excludeTrueFalseConditions = new ArrayList<Condition>();

            int falsecount = 0;
            int truecount = 0;
            // Example with and: [a=1, True, b=2] skips the True and gives and(a=1, b=2), while
            // [a=1, False] returns the False at once. With or the roles of True and False swap.
            for (Condition condition : conditions) {
                if (condition instanceof FalseCondition && isAnd) {
                    //and条件 false才是false
                    return condition;
                } else if (condition instanceof TrueCondition && !isAnd) {
                    //or条件 true就是true
                    return condition;
                } else if (condition instanceof FalseCondition) {
                    falsecount++;
                } else if (condition instanceof TrueCondition) {
                    truecount++;
                } else {
                    excludeTrueFalseConditions.add(condition);
                }
            }

            // Only one count can reach the size: with and a False returns early, so all-false
            // arises only for or and all-true only for and. When one ordinary condition is left,
            // it is still wrapped in a one-member combination.
            if (falsecount == conditions.size() || truecount == conditions.size()) { //全为true或全为false
                return conditions.get(0);
            }

            return createJustCombineCondition(excludeTrueFalseConditions, isAnd);

        }
    }

    /**
     * Combines the list as given, without the empty, single or true/false handling of
     * createCombineCondition.
     */
    public static Condition createJustCombineCondition(List<Condition> conditions, boolean isAnd) {
        return isAnd ? BaseRestrictions.and(conditions) : BaseRestrictions.or(conditions);
    }

    /**
     * Appends the extra conditions after list and folds the result through createCombineCondition,
     * so empty input gives null.
     */
    public static Condition combiningCondition(boolean isAnd, List<? extends Condition> list, Condition... conditions) {
        List<Condition> dealtconditions = new ArrayList<>();
        dealtconditions.addAll(list);
        for (int i = 0; i < conditions.length; i++) {
            dealtconditions.add(conditions[i]);
        }
        return createCombineCondition(dealtconditions, isAnd);
    }

    /**
     * With exactly two lists Java picks this fixed-arity overload before the varargs ones; unlike
     * the varargs form, a null list here is not skipped.
     */
    public static Condition combiningCondition(boolean isAnd, List<? extends Condition> list, List<? extends Condition> list2) {
        List<Condition> dealtconditions = new ArrayList<>();
        dealtconditions.addAll(list);
        dealtconditions.addAll(list2);
        return createCombineCondition(dealtconditions, isAnd);
    }

    /**
     * Null lists are skipped and the order of the remaining lists is kept; a call with no lists
     * gives null.
     */
    public static Condition combiningCondition(boolean isAnd, List<? extends Condition>... lists) {
        List<Condition> dealtconditions = new ArrayList<>();
        for (List<? extends Condition> list : lists) {
            if (list != null) {
                dealtconditions.addAll(list);
            }
        }
        return createCombineCondition(dealtconditions, isAnd);
    }
}
