/*
 * Reads the sheet layout of each given attachment without binding it to any table. For each id in
 * order, the attachment is loaded, wrapped as an ExcelItem and handed to ExcelStructureHelper,
 * which yields one field structure per sheet. Each structure becomes a sheet VO holding the sheet
 * name and its converted fields. The result holds one entry per id, duplicates included. Field ids
 * are built from Constants.Null.STRING in place of a table name.
 */
package com.solberix.common.impl.cell.table;

import com.solberix.burger.api.bean.configuration.table.attachment.FineAttachment;
import com.solberix.burger.api.bean.configuration.table.field.FineBusinessField;
import com.solberix.common.api.provider.ProviderFactory;
import com.solberix.common.api.vo.table.excel.ExcelAttachStructureVO;
import com.solberix.common.api.vo.table.excel.ExcelSingleSheetStructureVO;
import com.solberix.common.excel.api.datamodel.ExcelField;
import com.solberix.common.excel.impl.data.ExcelFieldStructure;
import com.solberix.common.excel.impl.data.ExcelStructureHelper;
import com.solberix.common.exception.FineEngineException;
import com.solberix.constant.Constants;
import com.solberix.foundation.utils.ServiceFieldIdUtils;
import com.solberix.spider.common.api.structure.entryinfo.excel.ExcelItem;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class ExcelStructurePreviewHelper {
    private List<String> attachIds;

    public ExcelStructurePreviewHelper(List<String> attachIds) {
        this.attachIds = attachIds;
    }

    public List<ExcelAttachStructureVO> getExcelMultiSheetStructure() throws FineEngineException {
        List<ExcelAttachStructureVO> excelAttachStructureVOS = new ArrayList<>();
        // An exception from any attachment propagates and discards the entries already built.
        for (String id : attachIds) {
            excelAttachStructureVOS.add(getExcelStructureVOByAttachId(id));
        }
        return excelAttachStructureVOS;
    }

    private ExcelAttachStructureVO getExcelStructureVOByAttachId(String id) throws FineEngineException {
        FineAttachment attachment = ProviderFactory.INSTANCE.getAttachmentFileProvider().getFineAttachment(id);
        return ExcelAttachStructureVO.create(attachment, getExcelSheetStructureVOByExcelItem(ExcelItem.create(attachment)));
    }

    private List<ExcelSingleSheetStructureVO> getExcelSheetStructureVOByExcelItem(ExcelItem excelItem) throws FineEngineException {
        // A fresh helper is created for each attachment.
        List<ExcelFieldStructure> structureData = new ExcelStructureHelper().getExcelSheetStructureDataByExcelItem(excelItem);
        return structureData.stream().map(this::getSheetVOByStructureData).collect(Collectors.toList());
    }

    private ExcelSingleSheetStructureVO getSheetVOByStructureData(ExcelFieldStructure structureData) {
        return ExcelSingleSheetStructureVO.create(structureData.getSheetName(), getFineFieldsFromExcelFields(structureData.getExcelFields()));
    }

    private List<FineBusinessField> getFineFieldsFromExcelFields(List<ExcelField> excelFields) {
        // Null entries map to null, keeping list length and order.
        return excelFields.stream()
                .map(i -> null == i ? null : new FineBusinessField(
                        ServiceFieldIdUtils.createFineFieldId(Constants.Null.STRING, i.getFieldName()),
                        i.getFieldName(),
                        i.getFieldType(),
                        null
                )).collect(Collectors.toList());
    }
}
