/*
 * Bundles the strategy functions a job uses to work out its part of a query plan: selected
 * dimensions, groups, summaries, conditions, join and union information, a recursive table and a
 * limit. Every strategy is optional. Each getter wraps the stored function in an Optional that is
 * empty when the function was never set. Each job shown unwraps only the strategies it needs and
 * throws through buildIllegalArgumentException when a required one is absent. Builder(JobSeed)
 * copies all strategies from an existing seed, so a caller can replace some and build a new seed.
 */
package com.solberix.direct.impl.flow.plan.job;

import com.solberix.api.criterion.Table;
import com.solberix.base.tuple.Pair;
import com.solberix.direct.helper.TableNameGenerator;
import com.solberix.direct.impl.flow.schema.Schema;
import com.solberix.impl.operator.join.MultiJoinInfo;
import com.solberix.impl.operator.union.UnionEtlMeta;
import com.solberix.selector.api.condition.Condition;
import com.solberix.selector.api.limit.Limit;
import com.solberix.selector.api.projection.Dimension;

import java.util.List;
import java.util.Optional;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.function.Supplier;

public class JobSeed {
    /**
     * Maps the current schema to the dimensions to select. Select and then-select jobs apply it to
     * the context's schema.
     */
    private Function<Schema, List<Dimension>> howToGetSelectDimensions;
    private Function<Schema, List<Dimension>> howToGetGroups;
    private BiFunction<Schema, List<Dimension>, List<Dimension>> howToGetSummaries;
    private Function<Schema, List<Condition>> howToGetConditions;
    /**
     * Takes a table name drawn from the context's TableNameGenerator and returns the right-hand
     * table of a join, paired with the join description. The join job uses it.
     */
    private Function<String, Pair<Table, MultiJoinInfo>> howToGetJoinInfo;
    /**
     * Receives the name generator itself rather than a single name, so the function can draw any
     * number of table names for the tables it returns.
     */
    private Function<TableNameGenerator, Pair<List<Table>, UnionEtlMeta>> howToGetUnionInfo;
    /**
     * Receives the context's name generator and current schema, and returns the table that the
     * recursive job switches to.
     */
    private BiFunction<TableNameGenerator, Schema, Table> howToGetRecursiveTable;

    /**
     * Evaluated lazily. The limit job calls get() on each run, the then-select job calls it only
     * when present, and the join job passes the Optional to its join helper without unwrapping it.
     */
    private Supplier<Limit> howToGetLimit;

    /**
     * Private, so seeds come only from Builder.build().
     */
    private JobSeed(Function<Schema, List<Dimension>> howToGetSelectDimensions,
                    Function<Schema, List<Dimension>> howToGetGroups,
                    BiFunction<Schema, List<Dimension>, List<Dimension>> howToGetSummaries,
                    Function<Schema, List<Condition>> howToGetConditions,
                    Function<String, Pair<Table, MultiJoinInfo>> howToGetJoinInfo,
                    Function<TableNameGenerator, Pair<List<Table>, UnionEtlMeta>> howToGetUnionInfo,
                    BiFunction<TableNameGenerator, Schema, Table> howToGetRecursiveTable,
                    Supplier<Limit> howToGetLimit) {
        this.howToGetSelectDimensions = howToGetSelectDimensions;
        this.howToGetGroups = howToGetGroups;
        this.howToGetSummaries = howToGetSummaries;
        this.howToGetConditions = howToGetConditions;
        this.howToGetJoinInfo = howToGetJoinInfo;
        this.howToGetUnionInfo = howToGetUnionInfo;
        this.howToGetRecursiveTable = howToGetRecursiveTable;
        this.howToGetLimit = howToGetLimit;
    }

    /**
     * Each getter below returns Optional.empty() for a strategy left null in the builder. The
     * caller decides whether that absence is an error or is simply skipped.
     */
    public Optional<BiFunction<TableNameGenerator, Schema, Table>> howToGetRecursiveTable() {
        return Optional.ofNullable(howToGetRecursiveTable);
    }

    public Optional<Function<Schema, List<Dimension>>> howToGetSelectDimensions() {
        return Optional.ofNullable(this.howToGetSelectDimensions);
    }

    public Optional<Function<Schema, List<Dimension>>> howToGetGroups() {
        return Optional.ofNullable(this.howToGetGroups);
    }

    public Optional<BiFunction<Schema, List<Dimension>, List<Dimension>>> howToGetSummaries() {
        return Optional.ofNullable(this.howToGetSummaries);
    }

    public Optional<Function<Schema, List<Condition>>> howToGetConditions() {
        return Optional.ofNullable(this.howToGetConditions);
    }

    public Optional<Function<String, Pair<Table, MultiJoinInfo>>> howToGetJoinInfo() {
        return Optional.ofNullable(this.howToGetJoinInfo);
    }

    public Optional<Function<TableNameGenerator, Pair<List<Table>, UnionEtlMeta>>> howToGetUnionInfo() {
        return Optional.ofNullable(this.howToGetUnionInfo);
    }

    public Optional<Supplier<Limit>> howToGetLimit() {
        return Optional.ofNullable(this.howToGetLimit);
    }

    /**
     * Mutable collector for the eight strategies. A strategy never set stays null and later shows
     * up as an empty Optional.
     */
    public static class Builder {
        private Function<Schema, List<Dimension>> howToGetSelectDimensions;
        private Function<Schema, List<Dimension>> howToGetGroups;
        private BiFunction<Schema, List<Dimension>, List<Dimension>> howToGetSummaries;
        private Function<Schema, List<Condition>> howToGetConditions;
        private Function<String, Pair<Table, MultiJoinInfo>> howToGetJoinInfo;
        private Function<TableNameGenerator, Pair<List<Table>, UnionEtlMeta>> howToGetUnionInfo;
        private BiFunction<TableNameGenerator, Schema, Table> howToGetRecursiveTable;
        private Supplier<Limit> howToGetLimit;

        /**
         * Copies every strategy reference from an existing seed, so a caller can override some
         * before build(). The two seeds then share the same function objects.
         */
        public Builder(JobSeed seed) {
            this.howToGetSelectDimensions = seed.howToGetSelectDimensions;
            this.howToGetGroups = seed.howToGetGroups;
            this.howToGetSummaries = seed.howToGetSummaries;
            this.howToGetConditions = seed.howToGetConditions;
            this.howToGetJoinInfo = seed.howToGetJoinInfo;
            this.howToGetUnionInfo = seed.howToGetUnionInfo;
            this.howToGetRecursiveTable = seed.howToGetRecursiveTable;
            this.howToGetLimit = seed.howToGetLimit;
        }

        public Builder() {

        }

        public Builder howToGetRecursiveTable(BiFunction<TableNameGenerator, Schema, Table> howToGetRecursiveTable) {
            this.howToGetRecursiveTable = howToGetRecursiveTable;
            return this;
        }

        public Builder howToGetSelectDimensions(Function<Schema, List<Dimension>> howToGetSelectDimensions) {
            this.howToGetSelectDimensions = howToGetSelectDimensions;
            return this;
        }

        public Builder howToGetGroups(Function<Schema, List<Dimension>> howToGetGroups) {
            this.howToGetGroups = howToGetGroups;
            return this;
        }

        public Builder howToGetSummaries(BiFunction<Schema, List<Dimension>, List<Dimension>> howToGetSummaries) {
            this.howToGetSummaries = howToGetSummaries;
            return this;
        }

        public Builder howToGetConditions(Function<Schema, List<Condition>> howToGetConditions) {
            this.howToGetConditions = howToGetConditions;
            return this;
        }

        public Builder howToGetJoinInfo(Function<String, Pair<Table, MultiJoinInfo>> howToGetJoinInfo) {
            this.howToGetJoinInfo = howToGetJoinInfo;
            return this;
        }

        public Builder howToGetUnionInfo(Function<TableNameGenerator, Pair<List<Table>, UnionEtlMeta>> howToGetUnionInfo) {
            this.howToGetUnionInfo = howToGetUnionInfo;
            return this;
        }

        public Builder howToGetLimit(Supplier<Limit> howToGetLimit) {
            this.howToGetLimit = howToGetLimit;
            return this;
        }

        /**
         * Checks nothing. A missing strategy is found only when a job asks for it.
         */
        public JobSeed build() {
            return new JobSeed(howToGetSelectDimensions, howToGetGroups, howToGetSummaries,
                    howToGetConditions, howToGetJoinInfo, howToGetUnionInfo, howToGetRecursiveTable, howToGetLimit);
        }
    }
}
