/*
 * Read-only view of one old ETL table field: its name, type, used and hidden flags, and group
 * type.
 */
package com.solberix.spider.common.api.structure.entryinfo.oldetl;

import com.solberix.constant.Type;

/**
 * A field of an old ETL table.
 */
public interface OldETLField {

    String getName();

    Type getType();

    boolean isUsed();

    boolean isHidden();

    int getGroupType();
}
