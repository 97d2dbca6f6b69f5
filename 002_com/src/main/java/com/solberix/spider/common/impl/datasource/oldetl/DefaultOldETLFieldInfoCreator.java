/*
 * Builds field info for an old-ETL entry from its id and its after-fields, and leaves the
 * construction to OldETLUtils.
 */
package com.solberix.spider.common.impl.datasource.oldetl;

import com.solberix.burger.etl.impl.helper.OldETLUtils;
import com.solberix.common.api.datasource.entity.build.EntityCreateContext;
import com.solberix.common.api.datasource.field.FieldInfoCreator;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.entryinfo.oldetl.OldETLEntryInfo;
import com.solberix.spider.common.api.structure.entryinfo.oldetl.OldETLField;
import com.solberix.spider.common.api.structure.fieldinfo.FieldInfo;

import java.util.List;

public class DefaultOldETLFieldInfoCreator implements FieldInfoCreator {
    @Override
    public FieldInfo create(EntryInfo entryInfo, EntityCreateContext createContext) {
        // Any other entry kind makes check throw a type exception, so only old-ETL entries get
        // past this line.
        OldETLEntryInfo oldETLEntryInfo = OldETLDataSourceDriver.check(entryInfo);
        String entryId = oldETLEntryInfo.getId();
        List<OldETLField> afterFields = oldETLEntryInfo.getAfterFields();
        return OldETLUtils.createFieldInfo(entryId, afterFields);
    }
}
