/*
 * Builds the preview shown after an Excel attachment is uploaded for a table: its fields, a first
 * page of its data and, on some paths, the fields to highlight. getExcelPreviewResult loads the
 * new attachment, pins it to the query's sheet index and then picks one of three executor paths. A
 * first upload reads the attachment with no earlier fields. A reset re-reads it against the old
 * fields. Otherwise the new attachment is appended to the current ones and read with the old
 * fields kept. Every path turns the resulting ExcelFields into FineBusinessFields keyed by table
 * name and pages the data model with default page info.
 */
package com.solberix.common.impl.cell.table;

import com.solberix.burger.api.bean.configuration.table.attachment.FineAttachment;
import com.solberix.burger.api.bean.configuration.table.field.FineBusinessField;
import com.solberix.common.api.helper.ConfPageBuildHelper;
import com.solberix.common.api.provider.ProviderFactory;
import com.solberix.common.api.vo.table.excel.ExcelPreviewQueryVO;
import com.solberix.common.api.vo.table.excel.ExcelPreviewResultVO;
import com.solberix.common.excel.api.datamodel.ExcelDataModelExecutorFactory;
import com.solberix.common.excel.api.datamodel.ExcelField;
import com.solberix.common.excel.api.datamodel.ExcelFieldData;
import com.solberix.common.excel.api.datamodel.ExcelReadInfo;
import com.solberix.common.exception.FineEngineException;
import com.solberix.common.impl.helper.data.BurgerTablePreviewResult;
import com.solberix.foundation.utils.ServiceFieldIdUtils;
import com.solberix.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class ExcelDataPreviewHelper {
    private ExcelPreviewQueryVO queryVO;
    /**
     * Tested with the query's table name; a false result sends the request down the first-upload
     * path even when attachments already exist.
     */
    private Predicate<String> tableExistPredicate;

    public ExcelDataPreviewHelper(ExcelPreviewQueryVO queryVO, Predicate<String> tableExistPredicate) {
        this.queryVO = queryVO;
        this.tableExistPredicate = tableExistPredicate;
    }

    public ExcelPreviewResultVO getExcelPreviewResult() throws FineEngineException {
        // Copied into a new list so the readers below work on a list separate from the query
        // object's own.
        List<FineBusinessField> oldFields = new ArrayList<>(queryVO.getExcelFields());
        boolean reload = queryVO.isReset();
        boolean firstUpload = isFirstUpload();
        FineAttachment newAttach = ProviderFactory.INSTANCE.getAttachmentFileProvider().getFineAttachment(queryVO.getNewAttachId());
        // Replaces whatever sheet indexes the attachment held with the single sheet chosen in the
        // query, so every path reads only that sheet.
        newAttach.setSheetIndex(Collections.singletonList(queryVO.getSheetIndex()));
        if (firstUpload) {
            return getExcelAttachDataBeanWhenFirstUpload(newAttach);
        } else {
            return getExcelAttachDataBeanNotFirstUpload(oldFields, reload, newAttach);
        }
    }

    private boolean isFirstUpload() {
        // Short-circuits, so the predicate is only consulted when the query already lists
        // attachments.
        return CollectionUtils.isEmpty(queryVO.getCurrentAllAttaches()) || !tableExistPredicate.test(queryVO.getTableName());
    }

    private ExcelPreviewResultVO getExcelAttachDataBeanWhenFirstUpload(FineAttachment newAttach) throws FineEngineException {
        // The old-field list is empty because no earlier structure exists to match against.
        ExcelReadInfo readInfo = new ExcelReadInfo(queryVO.getTableName(), new ArrayList<>(), Collections.singletonList(newAttach));
        ExcelFieldData excelFieldData = ExcelDataModelExecutorFactory.getFirstUploadExcelDataModelExecutor(readInfo).getExcelFieldData();
        return ExcelPreviewResultVO.create(
                readInfo.getAttachments().get(0),
                getFineFieldsFromExcelFields(excelFieldData.getExcelFields(), readInfo.getTableName()),
                BurgerTablePreviewResult.pageDataModel(excelFieldData.getDataModel(), ConfPageBuildHelper.createDefaultPageInfo()),
                getFineFieldsFromExcelFields(getHighlightFields(excelFieldData.getExcelFields()), readInfo.getTableName()));
    }

    private ExcelPreviewResultVO getExcelAttachDataBeanNotFirstUpload(List<FineBusinessField> oldFields, boolean reset, FineAttachment newAttach) throws FineEngineException {
        // Reset re-reads only the new attachment but passes the old fields so the reload executor
        // can compare against them; newly appearing fields come back flagged for highlighting.
        if (reset) {
            ExcelReadInfo readInfo = new ExcelReadInfo(queryVO.getTableName(), oldFields, Collections.singletonList(newAttach));
            ExcelFieldData excelFieldData = ExcelDataModelExecutorFactory.getReloadExcelDataModelExecutor(readInfo).getExcelFieldData();
            return ExcelPreviewResultVO.create(
                    readInfo.getAttachments().get(0),
                    getFineFieldsFromExcelFields(excelFieldData.getExcelFields(), readInfo.getTableName()),
                    BurgerTablePreviewResult.pageDataModel(excelFieldData.getDataModel(), ConfPageBuildHelper.createDefaultPageInfo()),
                    getFineFieldsFromExcelFields(getHighlightFields(excelFieldData.getExcelFields()), readInfo.getTableName()));
        } else {
            // The new attachment is appended after the existing ones.
            List<FineAttachment> attachIds = getAttachments(newAttach);
            ExcelReadInfo readInfo = new ExcelReadInfo(queryVO.getTableName(), oldFields, attachIds);
            ExcelFieldData excelFieldData = ExcelDataModelExecutorFactory.getFieldConstantExcelDataModelExecutor(readInfo).getExcelFieldData();
            // Because the new attachment was appended last, get(0) here is the first existing
            // attachment whenever any exist, not the new one. This path also passes no highlight
            // list.
            return ExcelPreviewResultVO.create(
                    readInfo.getAttachments().get(0),
                    getFineFieldsFromExcelFields(excelFieldData.getExcelFields(), readInfo.getTableName()),
                    BurgerTablePreviewResult.pageDataModel(excelFieldData.getDataModel(), ConfPageBuildHelper.createDefaultPageInfo()));
        }
    }

    private List<FineAttachment> getAttachments(FineAttachment newAttach) {
        List<FineAttachment> attachments;
        List<FineAttachment> currentAllAttaches = queryVO.getCurrentAllAttaches();
        // A null current list is treated as empty, and the copy keeps the query's own list from
        // being modified by the add below.
        attachments = null != currentAllAttaches ? new ArrayList<>(currentAllAttaches) : new ArrayList<>();
        attachments.add(newAttach);
        return attachments;
    }

    private List<ExcelField> getHighlightFields(List<ExcelField> excelFields) {
        // Keeps the fields the executor marked as new on reload, in their original order.
        return excelFields.stream().filter(ExcelField::isReloadNew).collect(Collectors.toList());
    }

    private List<FineBusinessField> getFineFieldsFromExcelFields(List<ExcelField> excelFields, String tableName) {
        // Null entries stay null, so the output has the same length and order as the input; ids
        // combine the table name with each field name.
        return excelFields.stream()
                .map(i -> null == i ? null : new FineBusinessField(
                        ServiceFieldIdUtils.createFineFieldId(tableName, i.getFieldName()),
                        i.getFieldName(),
                        i.getFieldType(),
                        null
                )).collect(Collectors.toList());
    }
}
