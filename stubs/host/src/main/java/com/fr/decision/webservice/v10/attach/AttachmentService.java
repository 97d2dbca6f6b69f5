// Stand-in for the host platform: serves and takes attachments (images) over HTTP.
package com.fr.decision.webservice.v10.attach;

import com.fr.cache.Attachment;
import com.fr.cache.type.AttachmentScope;
import com.fr.data.cache.AttachmentCacheManager;
import com.fr.data.cache.AttachmentCacheManagerFactory;
import com.fr.third.fasterxml.jackson.databind.ObjectMapper;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.Part;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

public class AttachmentService {

    private static final AttachmentService INSTANCE = new AttachmentService();

    public static AttachmentService getInstance() {
        return INSTANCE;
    }

    /**
     * Writes the attachment's bytes as an image (404 when unknown); isDownload makes the browser save it.
     */
    public void showImage(HttpServletRequest req, HttpServletResponse res, String attachId, String fileName, boolean isDownload) throws Exception {
        Attachment attachment = AttachmentCacheManager.getAttachment(attachId);
        if (attachment == null) {
            res.sendError(HttpServletResponse.SC_NOT_FOUND, "attachment " + attachId + " not found");
            return;
        }
        String type = attachment.getType();
        res.setContentType(type != null && type.contains("/") ? type : "image/" + (type == null || "image".equals(type) ? "png" : type));
        if (isDownload) {
            String name = fileName == null || fileName.isEmpty() ? attachment.getFilename() : fileName;
            res.setHeader("Content-Disposition", "attachment; filename=\"" + name + "\"");
        }
        byte[] bytes = attachment.getBytes();
        res.setContentLength(bytes.length);
        res.getOutputStream().write(bytes);
        res.getOutputStream().flush();
    }

    /**
     * Keeps the uploaded file (the request's first part, or its body) as an attachment kept until removed and
     * answers its id and name as JSON.
     */
    public void uploadAttachPersistent(HttpServletRequest req, HttpServletResponse res, int width, int height, String fileName) throws Exception {
        byte[] bytes;
        String contentType = req.getContentType();
        if (contentType != null && contentType.toLowerCase().startsWith("multipart/")) {
            Part part = req.getParts().iterator().next();
            bytes = read(part.getInputStream());
        } else {
            bytes = read(req.getInputStream());
        }
        Attachment attachment = AttachmentCacheManagerFactory.getProvider().addAttachment("image", fileName, bytes, width, height);
        attachment.setAttachmentScope(AttachmentScope.HOLDER);
        Map<String, Object> answer = new LinkedHashMap<String, Object>();
        answer.put("attach_id", attachment.getID());
        answer.put("filename", fileName);
        res.setContentType("application/json;charset=UTF-8");
        res.getWriter().write(new ObjectMapper().writeValueAsString(answer));
        res.getWriter().flush();
    }

    private static byte[] read(InputStream in) throws Exception {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
