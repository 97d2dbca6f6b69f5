/*
 * Declares field label access for tables: reading one table's labels or those of all tables,
 * changing a table's labels, and deleting them.
 */
package com.solberix.spider.conf.structure.bo.label;

import com.solberix.spider.conf.structure.bo.table.TableBO;
import com.solberix.spider.common.api.structure.label.FieldLabelInfo;

import java.util.List;

/**
 * Label operations keyed by table; update and delete report their outcome as a boolean.
 */
public interface LabelsBO {


    /**
     * Labels are keyed by TableBO, so a caller first resolves the table through the bundle.
     */
    FieldLabelInfo getLabelInfo(TableBO tableBO);

    List<FieldLabelInfo> getAllTableLabelInfos();

    boolean updateTableLabel(FieldLabelInfo labelInfo);

    boolean deleteLabelInfo(TableBO tableBO);


}
