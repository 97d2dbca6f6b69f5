/*
 * Acts as both the UpdateBundle and its BundleProvider, handing out config, context and BO objects
 * for the update module. Every accessor except timeRecord builds a new object on each call, so no
 * instance is reused between calls. timeRecord returns a shared instance from getInstance, and
 * updateBundle returns this bundle itself.
 */
package com.solberix.update.core.impl;

import com.solberix.update.core.api.UpdateBundle;
import com.solberix.update.core.api.bo.UpdateBO;
import com.solberix.update.core.api.bundle.BundleProvider;
import com.solberix.update.core.api.config.AnalysisConfig;
import com.solberix.update.core.api.config.CommonConfig;
import com.solberix.update.core.api.config.SnapshotConfig;
import com.solberix.update.core.api.config.TransitionAnalysisConfig;
import com.solberix.update.core.api.config.UpdateConfProvider;
import com.solberix.update.core.api.config.UpdateNotifyConf;
import com.solberix.update.core.api.config.UpdateScheduleConf;
import com.solberix.update.core.api.config.UpdateTimeRecordConf;
import com.solberix.update.core.api.context.UpdateContext;
import com.solberix.update.core.impl.bo.DefaultUpdateBO;
import com.solberix.update.core.impl.config.AnalysisConfigImpl;
import com.solberix.update.core.impl.config.CommonConfigImpl;
import com.solberix.update.core.impl.config.SnapshotConfigImpl;
import com.solberix.update.core.impl.config.TransitionAnalysisConfigImpl;
import com.solberix.update.core.impl.config.UpdateConfProviderImpl;
import com.solberix.update.core.impl.config.UpdateNotifyConfImpl;
import com.solberix.update.core.impl.config.UpdateScheduleConfImpl;
import com.solberix.update.core.impl.config.UpdateTimeRecordConfImpl;
import com.solberix.update.core.impl.context.DefaultUpdateContext;

public class DefaultUpdateBundle implements UpdateBundle, BundleProvider {
    /**
     * Fixed serialization id; changing it makes instances serialized under the old id unreadable.
     */
    private static final long serialVersionUID = -8960860083618109183L;

    @Override
    public UpdateBO bo() {
        // A new BO factory on each call; callers should not rely on getting the same object twice.
        return new DefaultUpdateBO();
    }

    @Override
    public UpdateContext context() {
        // A new, empty context on each call, so nothing from an earlier update carries over.
        return new DefaultUpdateContext();
    }

    @Override
    public CommonConfig common() {
        return new CommonConfigImpl();
    }

    @Override
    public AnalysisConfig analysis() {
        return new AnalysisConfigImpl();
    }

    @Override
    public SnapshotConfig snapshot() {
        return new SnapshotConfigImpl();
    }

    @Override
    public TransitionAnalysisConfig transitionAnalysis() {
        return new TransitionAnalysisConfigImpl();
    }

    @Override
    public UpdateConfProvider provider() {
        return new UpdateConfProviderImpl();
    }

    @Override
    public UpdateScheduleConf schedule() {
        return new UpdateScheduleConfImpl();
    }

    @Override
    public UpdateNotifyConf notifyConf() {
        return new UpdateNotifyConfImpl();
    }

    @Override
    public UpdateTimeRecordConf timeRecord() {
        // The only accessor that hands out a shared instance, so time records are seen by every
        // caller.
        return UpdateTimeRecordConfImpl.getInstance();
    }

    @Override
    public UpdateBundle updateBundle() {
        // The bundle implements UpdateBundle directly, so the provider hands out itself.
        return this;
    }
}
