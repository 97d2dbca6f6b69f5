/*
 * Contract for tables backed by Excel data: extracting data for a business table under a user's
 * authority, removing extracted data by table id, previewing, and reading an integer status per
 * table.
 */
package com.solberix.direct.burger.excel;

import com.solberix.burger.api.bean.configuration.table.BusinessTableBean;
import com.solberix.burger.api.bean.configuration.table.ExcelTableBean;
import com.solberix.burger.api.response.configuration.data.ExcelAttachDataBean;
import com.solberix.burger.api.response.configuration.table.SimpleTableInfoBean;
import com.solberix.common.api.cell.user.authority.UserAuthority;

public interface ExcelService {

    void extractExcelData(BusinessTableBean bean, UserAuthority user) throws Exception;

    void removeExtractedExcelData(String tableId);

    SimpleTableInfoBean previewExcelData(ExcelTableBean excelTableBean) throws Exception;

    /**
     * Overload of the bean-based preview that works from an id and returns attachment data instead
     * of table info.
     */
    ExcelAttachDataBean previewExcelData(String id) throws Exception;

    int getExcelStatus(String tableId);
}
