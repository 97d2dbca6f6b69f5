/*
 * Base for named engines that answer a criteria by running a Procedure built once in the
 * constructor. Equality and hashing use only the name, and each handled increment block bumps a
 * data version counter.
 */
package com.solberix.spider.engine.base;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.model.DataModel;
import com.solberix.procedure.Procedure;
import com.solberix.procedure.tag.Tag;
import com.solberix.spider.engine.event.EngineEventSubscriber;
import com.solberix.spider.engine.increment.IncrementDataBlock;

import java.util.Objects;

import javax.annotation.concurrent.ThreadSafe;

@ThreadSafe
public abstract class BasicEngine implements Engine, EngineEventSubscriber {
    protected final String name;
    protected final Tag tag;
    protected Procedure<BaseCriteria, DataModel> procedure;
    protected long dataVersion = 0;

    public BasicEngine(String name, Tag tag) {
        this.name = name;
        this.tag = tag;
        // buildProcedure runs from this constructor, before subclass field initialisers, so it
        // must not rely on subclass instance fields.
        procedure = buildProcedure();
    }

    protected abstract Procedure<BaseCriteria, DataModel> buildProcedure();

    @Override
    public long computeCost(BaseCriteria baseCriteria) {
        // Default cost, one below Long.MAX_VALUE, for subclasses that don't provide their own
        // estimate.
        return Long.MAX_VALUE - 1;
    }

    @Override
    public String getName() {
        if (name != null && !name.equals("")) {
            return name;
        } else {
            // Falls back to the class description, such as "class x.y.Z", when the name is null or
            // empty.
            return this.getClass().toString();
        }
    }

    @Override
    public DataModel process(BaseCriteria baseCriteria) {
        // Yields null when buildProcedure produced no procedure.
        return procedure != null ? procedure.process(baseCriteria) : null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof rather than exact class, so engines of different subclasses with the same
        // name are equal.
        if (!(o instanceof BasicEngine)) return false;
        BasicEngine that = (BasicEngine) o;
        return Objects.equals(name, that.name);
    }

    @Override
    public int hashCode() {
        return name != null ? name.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "engine:" + getName();
    }

    /**
     * Each incoming block adds one to dataVersion; the block's contents are not read.
     */
    public void handle(IncrementDataBlock incrementDataBlock) {
        dataVersion++;
    }
}
