/*
 * Common builder contract: build a new model, restore one from Input, or start from an existing
 * model.
 */
package com.solberix.spider.db.builder;

import com.solberix.io.Input;
import com.solberix.spider.db.basic.DBModelInfo;

public interface DBInfoBuilder<T extends DBModelInfo, TB extends DBInfoBuilder<T, TB>> {
    T build();

    T buildFrom(Input input);

    TB from(T info);

    TB cloneFrom(T info);
}
