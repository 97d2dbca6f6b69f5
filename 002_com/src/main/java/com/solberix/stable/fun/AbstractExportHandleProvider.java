/*
 * Base for export handle providers, reporting API level 1 and using the concrete class's fully
 * qualified name as its mark.
 */
package com.solberix.stable.fun;

import com.solberix.dashboard.impl.service.export.ExportHandleProvider;
import com.fr.stable.fun.mark.API;

@API(level = 1)
public abstract class AbstractExportHandleProvider implements ExportHandleProvider {

    @Override
    public int currentAPILevel() {
        return 1;
    }


    public String mark4Provider() {
        return this.getClass().getName();
    }

}
