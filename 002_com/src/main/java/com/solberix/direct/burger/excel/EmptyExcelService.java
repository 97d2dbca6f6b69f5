/*
 * No-op ExcelService: extraction and removal do nothing, each preview returns a newly constructed
 * empty bean, and the status query returns 0 whatever table id is given.
 */
package com.solberix.direct.burger.excel;

import com.solberix.burger.api.bean.configuration.table.BusinessTableBean;
import com.solberix.burger.api.bean.configuration.table.ExcelTableBean;
import com.solberix.burger.api.response.configuration.data.ExcelAttachDataBean;
import com.solberix.burger.api.response.configuration.table.SimpleTableInfoBean;
import com.solberix.common.api.cell.user.authority.UserAuthority;

public class EmptyExcelService implements ExcelService {
    @Override
    public void extractExcelData(BusinessTableBean bean, UserAuthority user) throws Exception {

    }

    @Override
    public void removeExtractedExcelData(String tableId) {

    }

    @Override
    public SimpleTableInfoBean previewExcelData(ExcelTableBean excelTableBean) throws Exception {
        return new SimpleTableInfoBean();
    }

    @Override
    public ExcelAttachDataBean previewExcelData(String tableId) throws Exception {
        return new ExcelAttachDataBean();
    }

    @Override
    public int getExcelStatus(String s) {
        // The argument is ignored, so every id, including null, yields 0.
        return 0;
    }
}
