/*
 * Contract for registering weighted load visitors and building a Load from a main property;
 * DEFAULT_SPIDER_LOAD_WIGHT is zero.
 */
package com.solberix.update.core.api;

import com.solberix.update.core.load.Load;
import com.solberix.update.core.load.propety.LoadProperty;
import com.solberix.update.core.load.propety.LoadPropertyVisitor;

public interface LoadService {
    int DEFAULT_SPIDER_LOAD_WIGHT = 0;

    void register(Integer weight, LoadPropertyVisitor<Load> visitor);

    Load create(LoadProperty mainLoadProperty);
}
