/*
 * Registers the update task and update detail table classes as mutables under the metric key
 * during prepare; start and stop do nothing.
 */
package com.solberix.activate.extension;

import com.solberix.activate.api.ExtensionActivator;
import com.solberix.update.monitor.log.detail.UpdateDetailTable;
import com.solberix.update.monitor.log.task.UpdateTaskTable;
import com.fr.common.annotations.Careful;
import com.fr.intelli.record.scene.MetricKey;
import com.fr.module.Activator;

@Careful
public class SwiftUpdateTableActivator implements ExtensionActivator {

    @Override
    public void prepare(Activator activator) {
        activator.addMutable(MetricKey.KEY, UpdateTaskTable.class, UpdateDetailTable.class);

    }

    @Override
    public void start(Activator activator) {

    }

    @Override
    public void stop(Activator activator) {

    }
}
