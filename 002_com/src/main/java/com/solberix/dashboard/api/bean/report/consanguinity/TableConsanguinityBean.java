package com.solberix.dashboard.api.bean.report.consanguinity;

import java.util.List;

/**
 * Common view of a lineage table node; the database, SQL, Excel, analysis and server subclasses
 * return type codes 1 to 5.
 */
public interface TableConsanguinityBean {
    int getType();

    String getTableName();

    String getPackageName();

    String getPackageId();

    List<FieldConsanguinityBean> getFields();
}
