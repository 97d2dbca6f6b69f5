/*
 * Adapts an EngineManager to the procedure interface: each criteria is routed to the engine the
 * manager picks, timed and logged. Any failure on the way is converted by the engine exception
 * handler and rethrown.
 */
package com.solberix.spider.engine.base;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.model.DataModel;
import com.solberix.exception.handler.EngineExceptionHandlerManager;
import com.solberix.procedure.TagProcedure;
import com.solberix.procedure.tag.Tag;
import com.solberix.spider.direct.BaseCriteriaPrintHelper;
import com.fr.log.FineLoggerFactory;

import java.util.Objects;

public class EngineProcedure implements TagProcedure<BaseCriteria, DataModel> {
    protected EngineManager engineManager;

    public EngineProcedure(EngineManager engineManager) {
        this.engineManager = engineManager;
    }

    /**
     * Without an explicit manager, the local manager is built.
     */
    public EngineProcedure() {
        engineManager = EngineManagerBuilder.buildLocalManager();
    }

    @Override
    public Tag handleTag(BaseCriteria criteria) {
        return Tag.make();
    }

    @Override
    public DataModel process(BaseCriteria criteria) {
        try {
            Engine engine = engineManager.pickEngine(criteria);
            FineLoggerFactory.getLogger().info(BaseCriteriaPrintHelper.print(criteria));
            // Log correlation id: Objects.hash of one value is 31 plus its hashCode, e.g. a
            // hashCode of 5 gives 36, and a null criteria gives 31.
            int id = Objects.hash(criteria);
            FineLoggerFactory.getLogger().info("{}(id:{}) choose {} engine\n", tag(), id, engine.getName());
            long time = System.currentTimeMillis();
            final DataModel dataModel = engine.process(criteria);
            FineLoggerFactory.getLogger().info("{}(id:{}) by engine {} cost{}ms", tag(), id, engine.getName(), System.currentTimeMillis() - time);
            return dataModel;
        } catch (Throwable error) {
            throw EngineExceptionHandlerManager.INSTANCE.handle(error);
        }
    }

    public EngineManager getEngineManager() {
        return engineManager;
    }

    /**
     * Label at the start of the log lines; subclasses can override it.
     */
    protected String tag() {
        return "Query";
    }
}
