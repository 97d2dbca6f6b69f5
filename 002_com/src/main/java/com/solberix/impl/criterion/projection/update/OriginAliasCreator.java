/*
 * Identity alias creator: returns every name unchanged, null included, and keeps no state, so one
 * instance can be shared.
 */
package com.solberix.impl.criterion.projection.update;

import com.solberix.api.criterion.projection.update.AliasCreator;

/**
 * Keeps names as they are.
 */
public class OriginAliasCreator implements AliasCreator {
    @Override
    public String getAlias(String name) {
        return name;
    }
}
