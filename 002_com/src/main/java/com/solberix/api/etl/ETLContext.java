/*
 * The fields are final and are set only from a Builder, which copies its own values in through the
 * private constructor. Later builder calls therefore do not change a context that is already
 * built. A Builder can also start from a context to derive a variant of it.
 */
package com.solberix.api.etl;

import com.solberix.api.criterion.entity.Entity;
import com.solberix.api.operator.ETLOperator;
import com.solberix.constant.ETLEngineType;

import java.util.ArrayList;
import java.util.List;

/**
 * What an ETL run works on: the steps, the entity of the first step, the row limit (negative: no
 * limit), the engine, and whether it is a fast or an editing run.
 */
public class ETLContext {

    /**
     * Never null once built, because the builder swaps null for an empty list. The list itself is
     * held without a copy.
     */
    private final List<ETLOperator> etlOperatorList;
    private final Entity entity;
    private final int limit;
    private final ETLEngineType engineType;
    private final boolean fastETL;
    private final boolean edit;

    private ETLContext(Builder builder) {
        this.etlOperatorList = builder.etlOperatorList;
        this.entity = builder.entity;
        this.limit = builder.limit;
        this.engineType = builder.engineType;
        this.fastETL = builder.fastETL;
        this.edit = builder.edit;
    }

    public List<ETLOperator> getETLOperatorList() {
        return etlOperatorList;
    }

    public Entity getEntity() {
        return entity;
    }

    public int getLimit() {
        return limit;
    }

    /**
     * Zero counts as a limit: limit(0) makes this true, while the default -1 makes it false.
     */
    public boolean hasLimit() {
        return limit >= 0;
    }

    public ETLEngineType getEngineType() {
        return engineType;
    }

    public boolean isFastETL() {
        return fastETL;
    }

    public boolean isEdit() {
        return edit;
    }

    public static class Builder {
        private List<ETLOperator> etlOperatorList;
        private Entity entity;
        private int limit = -1;
        private ETLEngineType engineType;
        private boolean fastETL;
        private boolean edit;

        public Builder(List<ETLOperator> etlOperatorList) {
            this.etlOperatorList = etlOperatorList == null ? new ArrayList<ETLOperator>() : etlOperatorList;
        }

        /**
         * Starts from every setting of the given context.
         */
        public Builder(ETLContext context) {
            // The step list is the same object as the context's until addEtlOperator or
            // setETLOperatorList replaces it.
            this.etlOperatorList = context.etlOperatorList;
            this.entity = context.entity;
            this.limit = context.limit;
            this.engineType = context.engineType;
            this.fastETL = context.fastETL;
            this.edit = context.edit;
        }

        public Builder setETLOperatorList(List<ETLOperator> etlOperatorList) {
            this.etlOperatorList = etlOperatorList == null ? new ArrayList<ETLOperator>() : etlOperatorList;
            return this;
        }

        /**
         * Appends a step after the others. The list is copied first, so the context this builder
         * started from keeps its own steps.
         */
        public Builder addEtlOperator(ETLOperator etlOperator) {
            // E.g. starting from a context with steps [a, b], adding c gives the builder [a, b,
            // c], while the context still reads [a, b].
            List<ETLOperator> operators = new ArrayList<ETLOperator>(etlOperatorList);
            operators.add(etlOperator);
            this.etlOperatorList = operators;
            return this;
        }

        public Builder setEntity(Entity entity) {
            this.entity = entity;
            return this;
        }

        public Builder limit(int limit) {
            this.limit = limit;
            return this;
        }

        public Builder withEngineType(ETLEngineType engineType) {
            this.engineType = engineType;
            return this;
        }

        /**
         * fastETL and edit can only be switched on, so a builder started from a context with
         * either flag set cannot clear it.
         */
        public Builder fastETL() {
            this.fastETL = true;
            return this;
        }

        public Builder edit() {
            this.edit = true;
            return this;
        }

        /**
         * Each call makes a new context from the current settings, so one builder can produce
         * several contexts. They share the step list unless it is replaced between calls.
         */
        public ETLContext build() {
            return new ETLContext(this);
        }
    }
}
