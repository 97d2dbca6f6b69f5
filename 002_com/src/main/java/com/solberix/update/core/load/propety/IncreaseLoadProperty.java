/*
 * Load property for incremental loads: it carries the base fields plus a DirectUpdateInfo, and
 * dispatches to the incremental overload of a LoadPropertyVisitor.
 */
package com.solberix.update.core.load.propety;

import com.solberix.common.api.datasource.entity.build.update.LoadContext;
import com.solberix.update.core.api.bo.TaskInfoBO;
import com.solberix.update.core.load.grammar.TableReadCheckTempService;
import com.solberix.update.impl.schedule.meta.DirectUpdateInfo;
import com.solberix.update.impl.schedule.meta.TriggerInfo;

import java.util.Set;

public class IncreaseLoadProperty extends AbstractLoadProperty {

    /**
     * Set once in the constructor and exposed through getIncreaseInfo, not a getter named after
     * the field.
     */
    private DirectUpdateInfo updateInfo;

    public IncreaseLoadProperty(TaskInfoBO taskInfo, LoadContext loadContext, TableReadCheckTempService checkService, DirectUpdateInfo updateInfo,Set<TriggerInfo> mergeAllTrigger) {
        super(taskInfo, loadContext, checkService,mergeAllTrigger);
        this.updateInfo = updateInfo;
    }

    public DirectUpdateInfo getIncreaseInfo() {
        return updateInfo;
    }

    @Override
    public <T> T accept(LoadPropertyVisitor<T> visitor) {
        return visitor.visit(this);
    }
}
