// Stand-in for the host platform: a task that exports usage data for cloud analysis.
package com.fr.analysis.cloud;

import com.fr.general.data.DataModel;

public interface AnalysisExportTask {

    /**
     * The rows to export, or null for none.
     */
    DataModel export();

    /**
     * The most rows one export sends.
     */
    int getMaxLine();
}
