/*
 * Builds dashboard export results from a GlobalExportWidgetBean. The PDF path wraps a single
 * decoded base64 screenshot. The Excel path lets FineReportExportManager build the workbook and
 * then appends a sheet holding the same screenshot. Both paths name the file "export" when the
 * bean has no report name.
 */
package com.solberix.dashboard.impl.service;

import com.solberix.common.exception.FineEngineException;
import com.solberix.dashboard.api.bean.widget.export.GlobalExportWidgetBean;
import com.solberix.dashboard.api.service.FineDashboardExportService;
import com.solberix.dashboard.impl.helper.FineExportUtils;
import com.solberix.dashboard.impl.service.export.DefaultExcelResultAdapter;
import com.solberix.dashboard.impl.service.export.DefaultPDFResultAdapter;
import com.solberix.dashboard.impl.service.export.ExcelResultAdapter;
import com.solberix.dashboard.impl.service.export.ExportParameter;
import com.solberix.dashboard.impl.service.export.PDFResultAdapter;
import com.solberix.dashboard.impl.service.export.creator.FineReportExportManager;
import com.solberix.dashboard.impl.service.export.utils.ExportI18nHelper;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.StringUtils;
import com.fr.third.springframework.stereotype.Service;
import com.fr.third.v2.org.apache.poi.xssf.streaming.SXSSFSheet;
import com.fr.third.v2.org.apache.poi.xssf.streaming.SXSSFWorkbook;

import java.awt.image.BufferedImage;

@Service
public class FineDashboardExportServiceImpl implements FineDashboardExportService {

    @Override
    public PDFResultAdapter exportDashboardPdf(GlobalExportWidgetBean exportWidgetBean) {
        String base64 = exportWidgetBean.getBase64();
        if (StringUtils.isNotEmpty(base64)) {
            BufferedImage image = FineExportUtils.base64Decoder(base64);
            String pdfName = CollectionUtils.firstNotNull(exportWidgetBean.getReportName(), "export");
            return new DefaultPDFResultAdapter(image, pdfName);
        }
        return null;
    }

    @Override
    public ExcelResultAdapter exportGlobalExcel(GlobalExportWidgetBean exportWidgetBean,
                                                ExportParameter parameter) throws FineEngineException {
        String excelName = CollectionUtils.firstNotNull(exportWidgetBean.getReportName(), "export");
        FineReportExportManager manager = new FineReportExportManager();
        SXSSFWorkbook workBook = manager.buildGlobalWorkBook(exportWidgetBean, parameter);
        // The picture sheet is created after the manager has built its own sheets, so it comes
        // last in the workbook.
        SXSSFSheet sheet = workBook.createSheet(ExportI18nHelper.getExportDashboardPictureName());
        String base64 = exportWidgetBean.getBase64();
        FineExportUtils.createSheetPicture(base64, workBook, sheet);
        return new DefaultExcelResultAdapter(workBook, excelName);
    }
}
