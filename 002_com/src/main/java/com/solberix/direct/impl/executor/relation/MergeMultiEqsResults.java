/*
 * A mutable holder that sorts Condition objects into six separate lists: equals, and-containers,
 * or-containers, or-groups, and-groups and others. Setters replace a whole list and return this,
 * so calls can be chained. Only the and-containers and others lists also take single items,
 * through add methods that create the list on first use.
 */
package com.solberix.direct.impl.executor.relation;

import com.solberix.api.criterion.condition.Condition;

import java.util.ArrayList;
import java.util.List;

public class MergeMultiEqsResults {
    /**
     * Every list starts as null rather than empty, so a getter returns null for any bucket that
     * was never set or added to.
     */
    private List<Condition> equals=null;
    private List<Condition> and_containers=null;
    private List<Condition> or_containers=null;
    private List<Condition> or_groups=null;
    private List<Condition> and_groups=null;
    private List<Condition> others=null;

    public List<Condition> getEquals() {
        return equals;
    }

    public List<Condition> getAndContainers() {
        return and_containers;
    }

    public List<Condition> getOrContainers() {
        return or_containers;
    }

    public List<Condition> getOrGroups() {
        return or_groups;
    }

    public List<Condition> getAndGroups() {
        return and_groups;
    }

    public List<Condition> getOthers() {
        return others;
    }

    /**
     * Setters keep the caller's list itself rather than a copy, so a later addOne2AndContainers or
     * addOne2Others call appends to that same caller-owned list.
     */
    public MergeMultiEqsResults setEquals(List<Condition> equals) {
        this.equals = equals;
        return this;
    }

    public MergeMultiEqsResults setAndContainers(List<Condition> and_containers) {
        this.and_containers = and_containers;
        return this;
    }

    public MergeMultiEqsResults setOrContainers(List<Condition> or_containers) {
        this.or_containers = or_containers;
        return this;
    }

    public MergeMultiEqsResults setOrGroups(List<Condition> or_groups) {
        this.or_groups = or_groups;
        return this;
    }

    public MergeMultiEqsResults setAndGroups(List<Condition> and_groups) {
        this.and_groups = and_groups;
        return this;
    }

    public MergeMultiEqsResults setOthers(List<Condition> others) {
        this.others = others;
        return this;
    }

    /**
     * The ArrayList is created on first use, so the first call after construction leaves a
     * one-element list. A null argument is appended as it is.
     */
    public MergeMultiEqsResults addOne2AndContainers(Condition todo){
        if(this.and_containers==null){
            this.and_containers= new ArrayList<>();
        }
        this.and_containers.add(todo);
        return this;
    }

    /**
     * The parameter has the same name as the field, so this.others is needed to reach the field.
     */
    public MergeMultiEqsResults addOne2Others(Condition others) {
        if(this.others==null){
            this.others= new ArrayList<>();
        }
        this.others.add(others);
        return this;
    }
}
