/*
 * Picks how to build a Load by weight: register stores creators in a WeightMap, and create hands
 * the property to the creator with the highest weight.
 */
package com.solberix.update.core.impl;

import com.solberix.update.core.api.LoadService;
import com.solberix.update.core.impl.base.api.engine.WeightMap;
import com.solberix.update.core.load.Load;
import com.solberix.update.core.load.propety.LoadProperty;
import com.solberix.update.core.load.propety.LoadPropertyVisitor;

public class LoadServiceImpl implements LoadService {
    public static final LoadService INSTANCE = new LoadServiceImpl();

    /**
     * Shared by INSTANCE; all registrations land in this one map.
     */
    public WeightMap<LoadPropertyVisitor<Load>> factory = new WeightMap<>();

    @Override
    public void register(Integer wight, LoadPropertyVisitor<Load> creator) {
        // A null creator is rejected before it can reach the weight map.
        if (creator == null) throw new IllegalArgumentException("creator must be no empty");
        factory.register(wight, creator);
    }

    @Override
    public Load create(LoadProperty property) {
        // Only the highest-weight creator is used, so lower-weight registrations never build a
        // Load.
        LoadPropertyVisitor<Load> max = factory.getMax();
        if (max == null) {
            // Calling create before any register fails here.
            throw new RuntimeException("no update load factory register");
        }
        // The property dispatches to the visitor, which builds the Load for that property type.
        return property.accept(max);
    }
}
