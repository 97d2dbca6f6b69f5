/*
 * After an Excel entry is deleted, removes each attachment file it referenced, then runs the base
 * class's post-delete handling.
 */
package com.solberix.spider.common.impl.datasource.excel;

import com.solberix.common.api.datasource.SpiderBaseEntryInfoStoreHelper;
import com.solberix.common.api.provider.ProviderFactory;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.entryinfo.excel.ExcelEntryInfo;
import com.solberix.spider.common.api.structure.entryinfo.excel.ExcelItem;
import com.fr.log.FineLoggerFactory;

import java.util.function.Consumer;
import java.util.stream.Stream;

public class ExcelEntryInfoStoreHelper extends SpiderBaseEntryInfoStoreHelper {

    @Override
    public void afterDelete(EntryInfo entryInfo) {
        ExcelEntryInfo excelEntryInfo = (ExcelEntryInfo) entryInfo;
        // Additional resources are processed before the main one, and each removal runs on its
        // own, so one failure does not stop the rest.
        Stream.concat(excelEntryInfo.getExcelSource().getAdditionResources().stream(),
                Stream.of(excelEntryInfo.getExcelSource().getResource())).forEach(getExcelItemConsumer());
        super.afterDelete(entryInfo);
    }

    private Consumer<ExcelItem> getExcelItemConsumer() {
        // An Exception during removal is logged with its message and stack trace and is not
        // rethrown, so it does not prevent super.afterDelete from running.
        return excelItem -> {
            try {
                ProviderFactory.INSTANCE.getAttachmentFileProvider().
                        removeAttachment(excelItem.getAttachment().getId());
            } catch (Exception e) {
                FineLoggerFactory.getLogger().error(e.getMessage(), e);
            }
        };
    }
}
