/*
 * Contract for the FieldLabelInfo of each table id: list all, read one, update and delete, the
 * last two with boolean results.
 */
package com.solberix.spider.conf.structure.config.session;

import com.solberix.spider.common.api.structure.label.FieldLabelInfo;

import java.util.List;

public interface LabelSession {
    List<FieldLabelInfo> getAllLabelInfo();

    boolean updateLabelInfo(FieldLabelInfo labelInfo);

    FieldLabelInfo getLabelInfo(String tableId);

    boolean deleteLabelInfo(String tableId);
}
