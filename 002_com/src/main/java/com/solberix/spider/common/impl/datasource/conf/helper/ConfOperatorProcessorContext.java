/*
 * Holds what the processors built for one entry share: the entity create context, an alias
 * checker, the entry id and the entity alias.
 */
package com.solberix.spider.common.impl.datasource.conf.helper;

import com.solberix.common.api.datasource.entity.build.EntityCreateContext;
import com.solberix.common.api.datasource.entity.build.EntityCreateContextBuilder;
import com.solberix.utils.AliasChecker;

import org.jetbrains.annotations.NotNull;

public class ConfOperatorProcessorContext {
    private EntityCreateContext context;
    private AliasChecker checker;
    private String entityAlias;
    private String entryId;

    /**
     * Starts with an empty built context and a new alias checker; instances come only from create.
     */
    private ConfOperatorProcessorContext() {
        context = new EntityCreateContextBuilder().build();
        checker = new AliasChecker();
    }

    public static ConfOperatorProcessorContext create(String entryId, String entityAlias) {
        ConfOperatorProcessorContext processorContext = new ConfOperatorProcessorContext();
        processorContext.entryId = entryId;
        processorContext.entityAlias = entityAlias;
        return processorContext;
    }

    public EntityCreateContext getContext() {
        return context;
    }

    /**
     * Replaces the context for every holder of this object and returns this for chaining.
     */
    public ConfOperatorProcessorContext setContext(@NotNull EntityCreateContext entityCreateContext) {
        this.context = entityCreateContext;
        return this;
    }

    public AliasChecker getChecker() {
        return checker;
    }

    public String getEntityAlias() {
        return entityAlias;
    }

    public String getEntryId() {
        return entryId;
    }
}
