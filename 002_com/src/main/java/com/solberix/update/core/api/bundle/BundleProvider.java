/*
 * Mixin whose default method returns the bundle from the static UpdateCoreService.bundle call, so
 * implementers get it without storing any state.
 */
package com.solberix.update.core.api.bundle;

import com.solberix.update.core.UpdateCoreService;
import com.solberix.update.core.api.UpdateBundle;

public interface BundleProvider {

    default UpdateBundle updateBundle() {
        return UpdateCoreService.bundle();
    }
}
