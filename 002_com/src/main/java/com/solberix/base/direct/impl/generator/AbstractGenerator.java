/*
 * Builds its result lazily: generate calls create only while the cached result is null, so a null
 * from create makes the next call run create again.
 */
package com.solberix.base.direct.impl.generator;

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
