/*
 * Decides whether update startup happens by polling UpdateStartupProvider plugins and falling back
 * to a supplied default. The first plugin that returns ForceOn or ForceOff decides and ends the
 * poll. If every plugin returns NoEffect or null, or there are no plugins, the choice is left to
 * defaultFunc.
 */
package com.solberix.fun.extension;

import com.solberix.base.lambda.BoolFunc0;
import com.solberix.fun.UpdateStartupProvider;
import com.solberix.fun.UpdateStartupState;
import com.solberix.utils.CollectionUtils;
import com.fr.log.FineLoggerFactory;
import com.fr.plugin.ExtraClassManager;

import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class UpdateStartupExtension {

    private static Set<UpdateStartupProvider> getExtra() {
        return ExtraClassManager.getInstance().getArray(UpdateStartupProvider.XML_TAG);
    }

    public static boolean onUpdateStartup(BoolFunc0 defaultFunc) {
        Set<UpdateStartupProvider> extra = getExtra();
        UpdateStartupState result = UpdateStartupState.NoEffect;
        if (CollectionUtils.isNotEmpty(extra)) {
            FineLoggerFactory.getLogger().info("[UpdateStartupExtension] find plugins : {}.", extra.size());
            for (UpdateStartupProvider start : extra) {
                UpdateStartupState newState = start.onUpdateStartupProcess();
                result = mergeState(result, newState);
                // Example: answers NoEffect, null, ForceOff stop the loop at the third plugin,
                // later plugins are never asked, and the method returns false.
                if (result == UpdateStartupState.ForceOn || result == UpdateStartupState.ForceOff) {
                    break;
                }
            }
        }
        FineLoggerFactory.getLogger().info("[UpdateStartupExtension] plugins calc result: {}.", result);
        switch (result) {
            case ForceOn:
                return true;
            case ForceOff:
                return false;
            default:
                // defaultFunc is evaluated only when no plugin forced a result.
                return defaultFunc.apply();
        }
    }

    @NotNull
    private static UpdateStartupState mergeState(@NotNull UpdateStartupState oldState, @Nullable UpdateStartupState newState) {
        // A null answer counts as NoEffect.
        if (newState == null) {
            newState = UpdateStartupState.NoEffect;
        }
        // the first state other than NoEffect is kept
        switch (oldState) {
            case NoEffect:
                return newState;
            case ForceOn:
            case ForceOff:
            default:
                return oldState;
        }
    }
}
