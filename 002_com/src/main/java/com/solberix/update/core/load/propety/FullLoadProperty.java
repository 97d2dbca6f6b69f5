/*
 * Load property for full loads, adding no fields to the base; its only role is to dispatch to the
 * full overload of a LoadPropertyVisitor.
 */
package com.solberix.update.core.load.propety;

import com.solberix.common.api.datasource.entity.build.update.LoadContext;
import com.solberix.update.core.api.bo.TaskInfoBO;
import com.solberix.update.core.load.grammar.TableReadCheckTempService;
import com.solberix.update.impl.schedule.meta.TriggerInfo;

import java.util.Set;

public class FullLoadProperty extends AbstractLoadProperty {
    public FullLoadProperty(TaskInfoBO taskInfo, LoadContext loadContext, TableReadCheckTempService checkService,Set<TriggerInfo> mergeAllTrigger) {
        super(taskInfo, loadContext, checkService,mergeAllTrigger);
    }

    /**
     * The static type of this makes the call pick the FullLoadProperty overload.
     */
    @Override
    public <T> T accept(LoadPropertyVisitor<T> visitor) {
        return visitor.visit(this);
    }
}
