/*
 * Has one visit overload per job kind, so CustomJob.accept picks the method by the concrete job
 * type and each caller gets back its own result type T.
 */
package com.solberix.update.impl.schedule.meta;

import com.fr.engine.distribute.local.scheduler.job.GlobalTableLoadJob;
import com.fr.engine.distribute.local.scheduler.job.PackageLoadJob;
import com.fr.engine.distribute.local.scheduler.job.TableLoadJob;

/**
 * Visits an update job by its kind: the update of all tables, of a package, or of a table.
 */
public interface CustomJobVisitor<T> {

    T visit(GlobalTableLoadJob job);

    T visit(PackageLoadJob job);

    T visit(TableLoadJob job);
}
