/*
 * Caches the value of create. generate calls create only while result is null, so a null value is
 * recomputed on every call, and a non-null one is never refreshed.
 */
package com.solberix.base.spider.impl.generator;

import com.solberix.utils.data.NullUtils;

public abstract class AbstractGenerator<R> implements Generator<R> {
    protected R result;

    @Override
    public R generate() {
        if (needCreate()) {
            result = create();
        }
        return result;
    }

    protected abstract R create();

    private boolean needCreate() {
        return NullUtils.isNull(result);
    }
}
