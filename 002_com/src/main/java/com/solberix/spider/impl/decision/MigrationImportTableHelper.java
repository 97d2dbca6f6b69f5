/*
 * Rewrites the Excel attachment ids stored in imported table resources, using the import context's
 * map from old attachment id to new. updateResourceWithContext takes the resource's entry info,
 * and updateExcelAttachmentId accepts either a direct Excel entry or a conf-analysis entry whose
 * child is an Excel entry. Both routes lead to updateExcelEntryInfo, which visits the main Excel
 * item and then every addition item. updateExcelItem changes each attachment's id in place on the
 * objects the resource already holds. Any Throwable raised while remapping one entry is logged as
 * a warning with the table alias and is not rethrown.
 */
package com.solberix.spider.impl.decision;

import com.solberix.base.driver.DefaultDriverTypes;
import com.solberix.burger.api.bean.configuration.table.attachment.FineAttachment;
import com.solberix.migration.api.MigrationImportContext;
import com.solberix.migration.api.resource.TableResource;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.entryinfo.analysis.ConfAnalysisEntryInfo;
import com.solberix.spider.common.api.structure.entryinfo.excel.ExcelEntryInfo;
import com.solberix.spider.common.api.structure.entryinfo.excel.ExcelItem;
import com.solberix.spider.common.api.structure.entryinfo.excel.ExcelSource;
import com.solberix.utils.CollectionUtils;
import com.fr.log.FineLoggerFactory;

import java.util.List;

public class MigrationImportTableHelper {
    /**
     * A resource with no entry info is left as it is.
     */
    static void updateResourceWithContext(TableResource tableResource, MigrationImportContext importContext) {
        EntryInfo entryInfo = tableResource.getEntryInfo();
        if (null == entryInfo) {
            return;
        }
        updateExcelAttachmentId(importContext, entryInfo);
    }

    private static void updateExcelAttachmentId(MigrationImportContext importContext, EntryInfo entryInfo) {
        // The two type checks are separate ifs, not an else chain. The casts stay inside the try,
        // so a type that does not match the expected class is logged instead of aborting the
        // import.
        if (DefaultDriverTypes.EXCEL == entryInfo.getType()) {
            try {
                ExcelEntryInfo excelEntryInfo = (ExcelEntryInfo) entryInfo;
                updateExcelEntryInfo(importContext, excelEntryInfo);
            } catch (Throwable e) {
                FineLoggerFactory.getLogger().warn(e, "importing table [{}] update attach id failed: {}", entryInfo.getAlias(), e.getMessage());
            }
        }
        // For a conf-analysis entry, only an Excel child is remapped. A missing child makes
        // getChildEntryInfo().getType() throw inside the try, and that error is logged like any
        // other failure.
        if (DefaultDriverTypes.CONF_ANALYSIS == entryInfo.getType()) {
            try {
                if (DefaultDriverTypes.EXCEL == ((ConfAnalysisEntryInfo) entryInfo).getChildEntryInfo().getType()) {
                    ExcelEntryInfo excelEntryInfo = (ExcelEntryInfo) (((ConfAnalysisEntryInfo) entryInfo).getChildEntryInfo());
                    updateExcelEntryInfo(importContext, excelEntryInfo);
                }
            } catch (Throwable e) {
                // The warning uses the outer entry's alias, not the child's alias, so the log
                // names the table as it was imported.
                FineLoggerFactory.getLogger().warn(e, "importing table [{}] update attach id failed: {}", entryInfo.getAlias(), e.getMessage());
            }
        }
    }

    /**
     * With no Excel source there is nothing to remap. The main resource and each addition item are
     * all tagged with the outer entry's alias for debug logging.
     */
    private static void updateExcelEntryInfo(MigrationImportContext importContext, ExcelEntryInfo excelEntryInfo) {
        ExcelSource excelSource = excelEntryInfo.getExcelSource();
        if (null == excelSource) {
            return;
        }
        // The main resource may be null. updateExcelItem skips null items, so no check is needed
        // here.
        ExcelItem excelItem = excelSource.getResource();
        updateExcelItem(excelItem, importContext, excelEntryInfo.getAlias());
        List<ExcelItem> additionResources = excelSource.getAdditionResources();
        // An empty or null list of additional resources is skipped by CollectionUtils.isNotEmpty.
        if (CollectionUtils.isNotEmpty(additionResources)) {
            for (ExcelItem item : additionResources) {
                updateExcelItem(item, importContext, excelEntryInfo.getAlias());
            }
        }
    }

    /**
     * Items with no attachment are ignored. The attachment object is changed in place, so nothing
     * needs to be written back to the source.
     */
    private static void updateExcelItem(ExcelItem excelItem, MigrationImportContext importContext, String tableName) {
        if (null != excelItem && null != excelItem.getAttachment()) {
            FineAttachment attachment = excelItem.getAttachment();
            String formerId = attachment.getId();
            // An id not found in the map keeps its old value. For example, "a1" mapped to "b7"
            // becomes "b7", while an unmapped "c2" stays "c2". Running this twice on the same
            // resource can therefore remap an id again, if the new id is also a key in the map.
            String newId = importContext.getAttachIdToNewMap().getOrDefault(formerId, formerId);
            attachment.setId(newId);
            FineLoggerFactory.getLogger().debug("importing table [{}] update attach id from [{}] to [{}]", tableName, formerId, newId);
        }
    }

}
