/*
 * Builds a one-image PDF by hand, in memory. The picture is flattened onto white and encoded as
 * JPEG, then five objects (catalog, page tree, page, image, content stream) are written in a fixed
 * order while their byte offsets are recorded. The cross-reference table and trailer are built
 * from those offsets, and only the finished bytes are copied to the caller's stream, which is not
 * closed here.
 */
package com.solberix.dashboard.impl.service.export.graphics.builder;

import javax.imageio.ImageIO;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Writes a picture as a PDF file of one page the size of the picture (one point per pixel). The
 * picture is embedded as a JPEG image (DCTDecode).
 */
public class PdfBuilder {

    public void build(BufferedImage image, OutputStream out) throws IOException {
        int width = image.getWidth();
        int height = image.getHeight();
        byte[] jpeg = toJpeg(image);
        // The cm matrix scales the unit-square image to the page, so an 800×600 picture gives "q
        // 800 0 0 600 0 0 cm /Im0 Do Q", which draws Im0 over the whole MediaBox.
        byte[] content = ("q " + width + " 0 0 " + height + " 0 0 cm /Im0 Do Q").getBytes(StandardCharsets.US_ASCII);

        ByteArrayOutputStream pdf = new ByteArrayOutputStream();
        List<Integer> offsets = new ArrayList<Integer>();
        write(pdf, "%PDF-1.4\n");
        // Each offset is taken just before its object is written, so list index i holds the start
        // of object i+1; the objects must keep this order for the xref table to be right.
        offsets.add(pdf.size());
        write(pdf, "1 0 obj\n<< /Type /Catalog /Pages 2 0 R >>\nendobj\n");
        offsets.add(pdf.size());
        write(pdf, "2 0 obj\n<< /Type /Pages /Kids [3 0 R] /Count 1 >>\nendobj\n");
        offsets.add(pdf.size());
        write(pdf, "3 0 obj\n<< /Type /Page /Parent 2 0 R /MediaBox [0 0 " + width + " " + height + "] "
                + "/Resources << /XObject << /Im0 4 0 R >> >> /Contents 5 0 R >>\nendobj\n");
        offsets.add(pdf.size());
        write(pdf, "4 0 obj\n<< /Type /XObject /Subtype /Image /Width " + width + " /Height " + height
                + " /ColorSpace /DeviceRGB /BitsPerComponent 8 /Filter /DCTDecode /Length " + jpeg.length + " >>\nstream\n");
        pdf.write(jpeg);
        write(pdf, "\nendstream\nendobj\n");
        offsets.add(pdf.size());
        write(pdf, "5 0 obj\n<< /Length " + content.length + " >>\nstream\n");
        pdf.write(content);
        write(pdf, "\nendstream\nendobj\n");
        // startxref must give the byte where the xref keyword begins, so this is read before it is
        // written.
        int xref = pdf.size();
        StringBuilder sb = new StringBuilder();
        // Entry 0 is the fixed head of the free list, so the count is objects plus one: five
        // objects give "0 6" and /Size 6.
        sb.append("xref\n0 ").append(offsets.size() + 1).append("\n0000000000 65535 f \n");
        for (Integer offset : offsets) {
            // Every entry must be exactly 20 bytes: ten-digit offset, space, five-digit
            // generation, space, n, space and newline.
            sb.append(String.format("%010d 00000 n \n", offset));
        }
        sb.append("trailer\n<< /Size ").append(offsets.size() + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        write(pdf, sb.toString());
        pdf.writeTo(out);
    }

    /**
     * JPEG has no alpha, so the picture is drawn on an RGB image first.
     */
    private static byte[] toJpeg(BufferedImage image) throws IOException {
        BufferedImage rgb = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = rgb.createGraphics();
        try {
            g.setColor(java.awt.Color.WHITE);
            g.fillRect(0, 0, image.getWidth(), image.getHeight());
            g.drawImage(image, 0, 0, null);
        } finally {
            g.dispose();
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        if (!ImageIO.write(rgb, "jpg", bytes)) {
            throw new IOException("no JPEG writer available");
        }
        return bytes.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, String text) throws IOException {
        // ISO-8859-1 maps each char to one byte, so pdf.size() stays a true byte offset for the
        // xref table.
        out.write(text.getBytes(StandardCharsets.ISO_8859_1));
    }
}
