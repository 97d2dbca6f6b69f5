/*
 * Passes a partial load only when each table id in the context has field info in both the common
 * and the analysis bundle, looked up under the context's load context, and the two are equal. An
 * empty id list passes.
 */
package com.solberix.update.core.impl.task.relation.part;

import com.solberix.common.api.datasource.entity.build.update.LoadContext;
import com.solberix.spider.common.api.structure.fieldinfo.FieldInfo;
import com.solberix.update.core.UpdateCoreService;
import com.solberix.update.core.api.UpdateBundle;
import com.solberix.update.core.impl.task.relation.PartRelationLoadProcessor;
import com.solberix.utils.CompareUtils;

import java.util.List;
import java.util.Optional;

public class PartRelationLoadFieldValidator implements PartRelationLoadValidator {
    @Override
    public boolean validate(PartRelationLoadProcessor.DSJoinEntityContext context) {
        List<String> currentTableIds = context.getDsTableIds();
        return currentTableIds.stream().allMatch(tableId -> isNotEdited(tableId, context.getLoadContext()));
    }

    private boolean isNotEdited(String tableId, LoadContext loadContext) {
        UpdateBundle updateBundle = UpdateCoreService.bundle();
        Optional<FieldInfo> commonFieldInfo = updateBundle.common().getFieldInfo(tableId, loadContext);
        Optional<FieldInfo> analysisFieldInfo = updateBundle.analysis().getFieldInfo(tableId, loadContext);
        if (commonFieldInfo.isPresent() && analysisFieldInfo.isPresent()) {
            return CompareUtils.isEqual(commonFieldInfo.get(), analysisFieldInfo.get());
        }
        // A table missing from either bundle counts as edited, which fails the whole check through
        // allMatch.
        return false;
    }
}
