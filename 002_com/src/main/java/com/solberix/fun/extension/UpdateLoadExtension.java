/*
 * Runs the stages of an update load through UpdateLoadProvider plugins before the built-in action.
 * For each stage the plugins are asked in turn, and the first that returns true takes over. The
 * remaining plugins are then skipped and the built-in runnable does not run. If no plugin returns
 * true, or none is registered, the runnable runs. rename also asks the plugins for onEnd
 * afterwards, whatever happened. Exceptions from plugins or from the action are not caught here.
 */
package com.solberix.fun.extension;

import com.solberix.common.api.datasource.entity.build.update.LoadContext;
import com.solberix.fun.UpdateLoadProvider;
import com.solberix.update.core.api.bo.TaskInfoBO;
import com.solberix.update.core.load.AbstractLoad;
import com.solberix.update.core.load.propety.AbstractLoadProperty;
import com.fr.plugin.ExtraClassManager;

import java.util.Set;
import java.util.function.Function;

public class UpdateLoadExtension {

    /**
     * Called once per runExtension call; the result is not cached in this class.
     */
    private static Set<UpdateLoadProvider> getExtra() {
        return ExtraClassManager.getInstance().getArray(UpdateLoadProvider.XML_TAG);
    }

    public static <T extends AbstractLoadProperty> void record(TaskInfoBO taskInfoBO,
                                                               LoadContext loadContext,
                                                               AbstractLoad<T> load,
                                                               Runnable runnable) {
        // record maps to the onStart hook.
        before(loadExtra -> loadExtra.onStart(taskInfoBO, loadContext, load), runnable);
    }

    public static <T extends AbstractLoadProperty> void commit(TaskInfoBO taskInfoBO,
                                                               LoadContext loadContext,
                                                               AbstractLoad<T> load,
                                                               Runnable runnable) {
        before(loadExtra -> loadExtra.onCommit(taskInfoBO, loadContext, load), runnable);
    }

    public static <T extends AbstractLoadProperty> void load(TaskInfoBO taskInfoBO,
                                                             LoadContext loadContext,
                                                             AbstractLoad<T> load,
                                                             Process runnable) throws Exception {
        // Uses Process rather than Runnable, so the built-in load step may throw checked
        // exceptions, which propagate to the caller.
        if (!runExtension(loadExtra -> loadExtra.onLoad(taskInfoBO, loadContext, load))) {
            runnable.run();
        }
    }

    public static <T extends AbstractLoadProperty> void rollback(TaskInfoBO taskInfoBO,
                                                                 LoadContext loadContext,
                                                                 AbstractLoad<T> load,
                                                                 Throwable throwable,
                                                                 Runnable runnable) {
        // Plugins receive the throwable that caused the rollback; returning true replaces the
        // built-in rollback.
        before(loadExtra -> loadExtra.onRollback(taskInfoBO, loadContext, load, throwable), runnable);
    }

    public static <T extends AbstractLoadProperty> void rename(TaskInfoBO taskInfoBO,
                                                               LoadContext loadContext,
                                                               AbstractLoad<T> load,
                                                               Runnable runnable) {
        // onEnd runs after the rename step even when a plugin's onRename took over it.
        process(loadExtra -> loadExtra.onRename(taskInfoBO, loadContext, load),
                loadExtra -> loadExtra.onEnd(taskInfoBO, loadContext, load),
                runnable);
    }

    private static void process(Function<UpdateLoadProvider, Boolean> before,
                                Function<UpdateLoadProvider, Boolean> after,
                                Runnable process) {
        if (!runExtension(before)) {
            process.run();
        }
        // The result is ignored here: a true from after only stops later plugins and cannot undo
        // the step.
        runExtension(after);
    }

    private static void before(Function<UpdateLoadProvider, Boolean> before,
                               Runnable process) {
        if (!runExtension(before)) {
            process.run();
        }
    }

    // return whether overwrite the previous action.
    private static boolean runExtension(Function<UpdateLoadProvider, Boolean> before) {
        for (UpdateLoadProvider loadExtra : getExtra()) {
            if (before.apply(loadExtra)) {
                return true;
            }
        }
        return false;
    }
}
