/*
 * Each hook returns whether the plugin has handled that stage. In UpdateLoadExtension, a true from
 * onStart, onLoad, onCommit, onRename or onRollback skips the remaining plugins and the built-in
 * step. onEnd is called after the rename step, and its true only stops later plugins; onRollback
 * also receives the failure that caused it.
 */
package com.solberix.fun;

import com.solberix.common.api.datasource.entity.build.update.LoadContext;
import com.solberix.update.core.api.bo.TaskInfoBO;
import com.solberix.update.core.load.AbstractLoad;
import com.solberix.update.core.load.propety.AbstractLoadProperty;
import com.fr.stable.fun.mark.Mutable;

/**
 * Provides: hooks into the stages of an update load.
 */
public interface UpdateLoadProvider extends Mutable {
    /**
     * Key under which ExtraClassManager looks up these providers.
     */
    String XML_TAG = "UpdateLoadProvider";
    int CURRENT_LEVEL = 1;

    <T extends AbstractLoadProperty>
    boolean onStart(TaskInfoBO taskInfoBO,
                    LoadContext loadContext,
                    AbstractLoad<T> load);

    <T extends AbstractLoadProperty>
    boolean onLoad(TaskInfoBO taskInfoBO,
                   LoadContext loadContext,
                   AbstractLoad<T> load);

    <T extends AbstractLoadProperty>
    boolean onCommit(TaskInfoBO taskInfoBO,
                     LoadContext loadContext,
                     AbstractLoad<T> load);

    <T extends AbstractLoadProperty>
    boolean onRename(TaskInfoBO taskInfoBO,
                     LoadContext loadContext,
                     AbstractLoad<T> load);

    <T extends AbstractLoadProperty>
    boolean onEnd(TaskInfoBO taskInfoBO,
                  LoadContext loadContext,
                  AbstractLoad<T> load);

    <T extends AbstractLoadProperty>
    boolean onRollback(TaskInfoBO taskInfoBO,
                       LoadContext loadContext,
                       AbstractLoad<T> load,
                       Throwable throwable);
}
