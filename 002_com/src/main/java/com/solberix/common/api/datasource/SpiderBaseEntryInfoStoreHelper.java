/*
 * Runs the after-delete hook for an entry by forwarding it to the store helper of the driver
 * registered for SpiderDriverType.TYPE. It forwards only when EntryInfoExtractedInterceptor
 * reports that the entry needs extraction.
 */
package com.solberix.common.api.datasource;

import com.solberix.impl.criterion.entity.SpiderDriverType;
import com.solberix.spider.common.api.datasource.EntryInfoStoreHelper;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.conf.helper.EntryInfoExtractedInterceptor;
import com.fr.log.FineLoggerFactory;

/**
 * @Engine 对原有实现加一层包装以实现系列化方法
 */
public class SpiderBaseEntryInfoStoreHelper implements EntryInfoStoreHelper {
    @Override
    public void afterDelete(EntryInfo entryInfo) {
        // Any Throwable, including a missing Spider driver, is logged as a warning and swallowed,
        // so a failed cleanup never reaches the caller of afterDelete.
        try {
            if (EntryInfoExtractedInterceptor.isNeedExtracted(entryInfo)) {
                DataSourceDriverFactory.getInstance().getDriver(SpiderDriverType.TYPE).getEntryInfoStoreHelper().afterDelete(entryInfo);
            }
        } catch (Throwable t) {
            FineLoggerFactory.getLogger().warn(t.getMessage(), "SpiderBaseEntryInfoStoreHelper.delete failed: {}", t.getMessage());
        }
    }
}
