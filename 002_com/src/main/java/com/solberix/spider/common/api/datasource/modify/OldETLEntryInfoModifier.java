/*
 * Has no setters of its own. getModified builds a new OldETLEntryInfo with the parent's values,
 * then copies the dummy flag, dummy parent, parent tables, before and after fields and the
 * operator wrapper straight from the origin.
 */
package com.solberix.spider.common.api.datasource.modify;

import com.solberix.spider.common.api.structure.entryinfo.oldetl.OldETLEntryInfo;

import org.jetbrains.annotations.NotNull;

public class OldETLEntryInfoModifier extends AbstractEntryInfoModifier<OldETLEntryInfo> {
    /**
     * The origin is kept, not read once, so getModified reads these values at build time. Changes
     * made to the origin after construction show up in the result.
     */
    private OldETLEntryInfo origin;

    public OldETLEntryInfoModifier(@NotNull OldETLEntryInfo origin) {
        super(origin);
        this.origin = origin;
    }

    @Override
    public OldETLEntryInfo getModified() {
        OldETLEntryInfo entryInfo = new OldETLEntryInfo();
        updateValues(entryInfo);
        entryInfo.setDummy(origin.isDummy());
        entryInfo.setDummyParent(origin.getDummyParent());
        entryInfo.setParentTables(origin.getParents());
        entryInfo.setBeforeFields(origin.getBeforeFields());
        entryInfo.setOperatorBeanWrapper(origin.getOperatorBeanWrapper());
        entryInfo.setAfterFields(origin.getAfterFields());
        return entryInfo;
    }
}
