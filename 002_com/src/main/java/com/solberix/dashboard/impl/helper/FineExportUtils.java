/*
 * Static helpers that an export request passes through. The export bean is parsed as JSON from the
 * request's "data" parameter, or from the body when that parameter is empty. The user and the
 * export right are resolved for the dashboard id the request names, and a session record is opened
 * for the export. On the output side, file names are URL-encoded for download headers, and base64
 * pictures are decoded or placed on a streaming sheet. Sheet names are made acceptable to Excel,
 * and doExport writes a workbook and then releases it. The only shared state is the poifiles
 * directory under java.io.tmpdir.
 */
package com.solberix.dashboard.impl.helper;

import com.solberix.common.authority.api.FineUserUtils;
import com.solberix.common.exception.conf.migrate.FineResourceExportException;
import com.solberix.dashboard.api.bean.widget.export.ExportWidgetBean;
import com.solberix.dashboard.api.bean.widget.export.GlobalExportWidgetBean;
import com.solberix.dashboard.api.cell.DashboardCellCreator;
import com.solberix.dashboard.api.service.FineDashBoardService;
import com.solberix.dashboard.api.structure.session.BISessionIDInfo;
import com.solberix.dashboard.api.widget.setting.FineWidgetSetting;
import com.solberix.dashboard.api.widget.setting.table.FineWidgetTableStyle;
import com.solberix.dashboard.impl.service.export.AbstractExcelStyleGenerator;
import com.solberix.dashboard.impl.service.export.FinePictureToSheetProcessor;
import com.solberix.dashboard.impl.service.report.access.WebDashboardOpenService;
import com.solberix.foundation.api.bean.BeanHelper;
import com.fr.general.BIDeclareRecordType;
import com.fr.log.FineLoggerFactory;
import com.fr.third.org.apache.commons.lang3.StringUtils;
import com.fr.third.v2.org.apache.poi.xssf.streaming.SXSSFSheet;
import com.fr.third.v2.org.apache.poi.xssf.streaming.SXSSFWorkbook;

import javax.imageio.ImageIO;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Base64;

/**
 * 导出的工具方法: reading the export request, the exporter's rights, file names, pictures and
 * writing workbooks. An export request carries its bean as JSON, in the parameter "data" or else
 * as the request body.
 */
public class FineExportUtils {

    /**
     * Name of the request parameter that getRequestData reads before it falls back to the request
     * body.
     */
    private static final String DATA = "data";
    /**
     * Sheet names are limited to 31 characters and may not hold : \ / ? * [ ]
     */
    private static final int MAX_SHEET_NAME_LENGTH = 31;
    /**
     * Subdirectory of java.io.tmpdir that createPOIFilesDirectory creates when it is absent.
     */
    private static final String POI_FILES_DIRECTORY = "poifiles";

    /**
     * All members are static, so no instance is ever made.
     */
    private FineExportUtils() {
    }

    /**
     * @return whether the user may export the dashboard the request names
     */
    public static boolean hasExportAuth(HttpServletRequest req, String userId) {
        // The report id comes from the request, not from a parameter, so the right is checked for
        // the dashboard the request itself names.
        String reportId = FineDashBoardUtils.getDashboardRequestReportId(req);
        // An empty or null userId returns false without asking the authority cell.
        return StringUtils.isNotEmpty(userId) && DashboardCellCreator.reportAuthCell().haveReportExportAuth(userId, reportId);
    }

    public static String getUserId(HttpServletRequest req) throws Exception {
        // Resolves the user in the context of the request's dashboard; any failure of that lookup
        // reaches the caller as an Exception.
        String reportId = FineDashBoardUtils.getDashboardRequestReportId(req);
        return FineDashBoardUtils.getUserFromReq(req, reportId).getId();
    }

    public static ExportWidgetBean getExportWidgetBean(HttpServletRequest req) throws IOException {
        // The JSON comes from getRequestData, so a non-empty "data" parameter takes precedence
        // over the body.
        return BeanHelper.excludeNullMapper().readValue(getRequestData(req), ExportWidgetBean.class);
    }

    public static GlobalExportWidgetBean getGlobalExportWidgetBean(HttpServletRequest req) throws IOException {
        // Reads the same request data as getExportWidgetBean, but binds it to the global export
        // bean.
        return BeanHelper.excludeNullMapper().readValue(getRequestData(req), GlobalExportWidgetBean.class);
    }

    /**
     * A new session record for an export of the dashboard by the user of the request, as a
     * dashboard's session is made; it is kept in the session pool so its time can be recorded.
     */
    public static BISessionIDInfo getBiSessionIDInfo(HttpServletRequest req, HttpServletResponse res, BIDeclareRecordType type,
                                                     String reportId, FineDashBoardService dashBoardService) throws Exception {
        return WebDashboardOpenService.createSession(req, reportId, FineDashBoardUtils.getUserFromReq(req, reportId), type);
    }

    /**
     * Logs how many cells the style generator wrote and how long that took.
     */
    public static void printExportTime(AbstractExcelStyleGenerator generator) {
        // A null generator logs nothing, so callers may pass one that was never created.
        if (generator != null) {
            FineLoggerFactory.getLogger().info("export excel styled {} cells in {} ms", generator.getCellCount(), generator.getCostTime());
        }
    }

    /**
     * @return the same settings with every total and subtotal turned off
     */
    public static FineWidgetSetting getNoTotalSetting(FineWidgetSetting setting) {
        // A null setting gives null rather than an empty setting.
        if (setting == null) {
            return null;
        }
        // The builder starts from every value of the given setting, so only the totals below
        // differ from it.
        FineWidgetSetting.Builder builder = new FineWidgetSetting.Builder(setting);
        // Settings without a table style pass through the builder unchanged, because there are no
        // totals to switch off.
        if (setting.getTableStyle() != null) {
            builder.setTableStyle(new FineWidgetTableStyle.Builder(setting.getTableStyle())
                    .setShowRowSum(false)
                    .setShowColSum(false)
                    .setShowChildRowSum(false)
                    .setShowChildColSum(false)
                    .build());
        }
        return builder.build();
    }

    /**
     * @return the file name URL-encoded (UTF-8, spaces as %20) for the Content-Disposition header
     */
    public static String getEncodedFileName(String fileName, HttpServletRequest req) throws UnsupportedEncodingException {
        // An empty or null name falls back to "export".
        String name = StringUtils.isEmpty(fileName) ? "export" : fileName;
        // URLEncoder writes spaces as "+", so they are turned into %20; "Q1 report" becomes
        // "Q1%20report". A literal "+" in the name is already encoded as %2B, so the replace does
        // not touch it.
        return URLEncoder.encode(name, "UTF-8").replace("+", "%20");
    }

    /**
     * @param inline true to show the PDF in the browser, false to download it
     */
    public static void setPDFContent(HttpServletResponse res, String encodedFileName, boolean inline) {
        res.setContentType("application/pdf");
        // Both the plain filename and the RFC 5987 filename* form are sent; "sales%20report" gives
        // filename="sales%20report.pdf";filename*=UTF-8''sales%20report.pdf. The ".pdf" is
        // appended here, so the name passed in should not carry it.
        res.setHeader("Content-Disposition", (inline ? "inline" : "attachment") + ";filename=\"" + encodedFileName
                + ".pdf\";filename*=UTF-8''" + encodedFileName + ".pdf");
    }

    /**
     * @param base64 a picture as base64, with or without a "data:image/...;base64," prefix
     */
    public static BufferedImage base64Decoder(String base64) {
        String data = base64;
        // base64 must not be null, because indexOf is called on it first.
        int comma = data.indexOf(',');
        // The prefix is cut only for "data:" strings. For "data:image/png;base64,AAAA…" only
        // "AAAA…" is kept, while a bare base64 string is decoded whole.
        if (data.startsWith("data:") && comma > 0) {
            data = data.substring(comma + 1);
        }
        try {
            // The MIME decoder ignores line breaks and other characters outside the base64
            // alphabet, so wrapped input still decodes.
            byte[] bytes = Base64.getMimeDecoder().decode(data);
            // ImageIO.read returns null when no reader recognises the bytes, so a null image can
            // come back without an exception.
            return ImageIO.read(new ByteArrayInputStream(bytes));
        } catch (IOException | IllegalArgumentException e) {
            throw new IllegalArgumentException("not a base64 picture: " + e.getMessage(), e);
        }
    }

    /**
     * Puts the base64 picture on the sheet; an empty picture adds nothing.
     */
    public static void createSheetPicture(String base64, SXSSFWorkbook workbook, SXSSFSheet sheet) throws FineResourceExportException {
        try {
            new FinePictureToSheetProcessor(workbook, sheet).addSheetPicture(base64);
        } catch (FineResourceExportException e) {
            // Rethrown as it is, so an export exception from the processor is not wrapped a second
            // time by the catch below.
            throw e;
        } catch (Exception e) {
            throw new FineResourceExportException(e, "add picture to sheet error");
        }
    }

    /**
     * Writes the workbook and removes its temporary files.
     */
    public static void doExport(SXSSFWorkbook workbook, OutputStream outputStream) throws IOException {
        try {
            // Flushing before the finally block makes the whole workbook reach the stream before
            // it is closed.
            workbook.write(outputStream);
            outputStream.flush();
        } finally {
            // Runs even when write fails, so the workbook's temporary files are removed and the
            // caller's stream is closed on every path. The stream cannot be used after this call.
            workbook.dispose();
            outputStream.close();
        }
    }

    /**
     * @return a name Excel accepts for a sheet: forbidden characters become "_", cut to 31 characters
     */
    public static String createVanChartSafeSheetName(String name) {
        // The class covers : \ / ? * [ ], so "Q1/Q2: sales" becomes "Q1_Q2_ sales". An empty or
        // null name becomes "sheet".
        String safe = StringUtils.isEmpty(name) ? "sheet" : name.replaceAll("[:\\\\/?*\\[\\]]", "_");
        // Replacing characters keeps the length, so the cut to 31 can come after it; a
        // 40-character name keeps its first 31 characters.
        return safe.length() > MAX_SHEET_NAME_LENGTH ? safe.substring(0, MAX_SHEET_NAME_LENGTH) : safe;
    }

    /**
     * Makes sure the directory POI writes its streaming temporary files to exists.
     */
    public static void createPOIFilesDirectory() {
        File dir = new File(System.getProperty("java.io.tmpdir"), POI_FILES_DIRECTORY);
        // mkdirs is tried only when the directory is missing, and a failure is only logged, so the
        // export carries on without it.
        if (!dir.exists() && !dir.mkdirs()) {
            FineLoggerFactory.getLogger().warn("cannot create directory {}", dir.getAbsolutePath());
        }
    }

    /**
     * An empty "data" parameter counts as absent, and the body is read instead.
     */
    private static String getRequestData(HttpServletRequest req) throws IOException {
        String data = req.getParameter(DATA);
        return StringUtils.isNotEmpty(data) ? data : FineDashBoardUtils.getRequestBodyString(req);
    }
}
