/*
 * Base for builders that restore a model from an Input. buildFrom takes an empty instance from the
 * supplier and lets it deserialize itself. It turns an IOException into the exception returned by
 * the engine's exception handler and throws that.
 */
package com.solberix.spider.db.builder;

import com.solberix.exception.handler.EngineExceptionHandlerManager;
import com.solberix.io.Input;
import com.solberix.spider.db.basic.DBModelInfo;

import java.io.IOException;
import java.util.function.Supplier;

public abstract class AbstractBuilder<T extends DBModelInfo, TB extends DBInfoBuilder<T, TB>>
        implements DBInfoBuilder<T, TB> {
    private final Supplier<T> emptySupplier;

    protected AbstractBuilder(Supplier<T> emptySupplier) {
        this.emptySupplier = emptySupplier;
    }

    @Override
    public T buildFrom(Input input) {
        try {
            T t = emptySupplier.get();
            t.deserialize(input);
            return t;
        } catch (IOException e) {
            throw EngineExceptionHandlerManager.INSTANCE.handle(e);
        }
    }
}
