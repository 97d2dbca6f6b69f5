/*
 * Base provider that answers NoEffect, API level 1 and its runtime class name as its mark;
 * subclasses override the answer to return ForceOn or ForceOff.
 */
package com.solberix.fun;

import com.fr.stable.fun.mark.API;

@API(level = 1)
public abstract class AbstractUpdateStartupProvider implements UpdateStartupProvider {

    @Override
    public UpdateStartupState onUpdateStartupProcess() {
        return UpdateStartupState.NoEffect;
    }

    @Override
    public int currentAPILevel() {
        return 1;
    }

    @Override
    public String mark4Provider() {
        return this.getClass().getName();
    }
}
