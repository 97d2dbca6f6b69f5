/*
 * Places one image on a sheet as a PNG picture. The base64 entry point decodes to a BufferedImage,
 * which is encoded to PNG bytes and sized into a cell region. The bytes are then registered with
 * the workbook and anchored to that region on the sheet's drawing. The workbook and sheet come
 * from the two-argument constructor and are shared by every method that adds or sizes a picture.
 */
package com.solberix.dashboard.impl.service.export;

import com.solberix.common.exception.FineEngineException;
import com.solberix.common.exception.conf.migrate.FineResourceExportException;
import com.solberix.dashboard.impl.helper.FineExportUtils;
import com.solberix.utils.StringUtils;
import com.fr.third.v2.org.apache.poi.ss.usermodel.ClientAnchor;
import com.fr.third.v2.org.apache.poi.ss.usermodel.CreationHelper;
import com.fr.third.v2.org.apache.poi.ss.usermodel.Drawing;
import com.fr.third.v2.org.apache.poi.ss.usermodel.Workbook;
import com.fr.third.v2.org.apache.poi.ss.util.CellRangeAddress;
import com.fr.third.v2.org.apache.poi.xssf.streaming.SXSSFSheet;
import com.fr.third.v2.org.apache.poi.xssf.streaming.SXSSFWorkbook;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

public class FinePictureToSheetProcessor {
    private static final double POINTS_TO_PX = 1.0d;
    private static final int COL_INDEX = 0;
    private static final int START_ROW_INDEX = 2;
    private static final int START_COL_INDEX = 2;
    private static final int END_ROW_DIFF = 3;
    private static final int END_COL_DIFF = 1;

    private SXSSFWorkbook workbook;
    private SXSSFSheet sheet;

    public FinePictureToSheetProcessor() {
    }

    public FinePictureToSheetProcessor(SXSSFWorkbook workbook, SXSSFSheet sheet) {
        this.workbook = workbook;
        this.sheet = sheet;
    }

    public void addSheetPicture(String base64) throws FineEngineException {
        // A null or empty string adds nothing and returns without error.
        if (StringUtils.isEmpty(base64)) {
            return;
        }
        BufferedImage image = FineExportUtils.base64Decoder(base64);
        addSheetPicture(image);
    }

    public void addSheetPicture(BufferedImage image) throws FineEngineException {
        // A null image, for example when decoding produced none, is skipped silently.
        if (image == null) {
            return;
        }
        byte[] bytes = getBytesFromImage(image);
        CellRangeAddress region = getRegion(image);
        addSheetPicture(bytes, region);
    }


    public void addSheetPicture(byte[] bytes, CellRangeAddress region) {
        // The bytes are always registered as PNG, which matches the encoding done in
        // getBytesFromImage.
        int pictureIdx = workbook.addPicture(bytes, Workbook.PICTURE_TYPE_PNG);
        CreationHelper helper = workbook.getCreationHelper();
        ClientAnchor anchor = helper.createClientAnchor();
        Drawing drawing = sheet.createDrawingPatriarch();
        setAnchorCoordinate(anchor, region);
        drawing.createPicture(anchor, pictureIdx);
    }

    public byte[] getBytesFromImage(BufferedImage image) throws FineEngineException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            // Any failure while encoding is rethrown as FineResourceExportException, so callers
            // handle one checked type.
            ImageIO.write(image, "png", byteArrayOutputStream);
        } catch (Exception e) {
            throw new FineResourceExportException(e,"Get Image error ！");
        }
        return byteArrayOutputStream.toByteArray();
    }

    public CellRangeAddress getRegion(BufferedImage image) {
        short col1 = START_COL_INDEX;
        int row1 = START_ROW_INDEX;
        // POINTS_TO_PX is 1.0, so the row height in points is used directly as pixels. Example: a
        // row height of 15, a column width of 64 and a 640x300 image give col2 = 640/64+2 = 12 and
        // row2 = 300/15+2 = 22. Integer division truncates, and a zero width or height would throw
        // ArithmeticException.
        int cellHeight = (int) (sheet.getDefaultRowHeightInPoints() * POINTS_TO_PX);
        int cellWidth = (int) sheet.getColumnWidthInPixels(COL_INDEX);
        int height = image.getHeight();
        int width = image.getWidth();
        int col2 = (short) (width / cellWidth + col1);
        short row2 = (short) (height / cellHeight + row1);
        return new CellRangeAddress(row1, row2, col1, (short) col2);
    }

    private void setAnchorCoordinate(ClientAnchor anchor, CellRangeAddress region) {
        // Only the four cell corners are copied from the region; the anchor's in-cell offsets keep
        // their defaults.
        anchor.setCol1(region.getFirstColumn());
        anchor.setRow1(region.getFirstRow());
        anchor.setCol2(region.getLastColumn());
        anchor.setRow2(region.getLastRow());
    }
}
