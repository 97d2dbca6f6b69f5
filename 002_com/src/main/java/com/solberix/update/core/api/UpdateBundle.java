/*
 * Bundles the state one update run needs: its business object, its context, and the common,
 * analysis, snapshot, transition analysis, schedule, notification and time record configs plus a
 * config provider. The interface extends Serializable, so an implementation can only be serialized
 * if every field it holds is serializable too.
 */
package com.solberix.update.core.api;

import com.solberix.update.core.api.bo.UpdateBO;
import com.solberix.update.core.api.config.AnalysisConfig;
import com.solberix.update.core.api.config.CommonConfig;
import com.solberix.update.core.api.config.SnapshotConfig;
import com.solberix.update.core.api.config.TransitionAnalysisConfig;
import com.solberix.update.core.api.config.UpdateConfProvider;
import com.solberix.update.core.api.config.UpdateNotifyConf;
import com.solberix.update.core.api.config.UpdateScheduleConf;
import com.solberix.update.core.api.config.UpdateTimeRecordConf;
import com.solberix.update.core.api.context.UpdateContext;

import java.io.Serializable;

public interface UpdateBundle extends Serializable {
    UpdateBO bo();

    UpdateContext context();

    CommonConfig common();

    AnalysisConfig analysis();

    SnapshotConfig snapshot();

    TransitionAnalysisConfig transitionAnalysis();

    UpdateConfProvider provider();

    UpdateScheduleConf schedule();

    UpdateNotifyConf notifyConf();

    UpdateTimeRecordConf timeRecord();
}
