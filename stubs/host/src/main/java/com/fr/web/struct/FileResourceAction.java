// Stand-in for the host platform: serves the front-end files AtomBuilder writes tags for: class path files
// (scripts, styles, images, fonts) and the text of TextGenerator classes.
package com.fr.web.struct;

import com.fr.decision.webservice.annotation.LoginStatusChecker;
import com.fr.gen.TextGenerator;
import com.fr.third.springframework.stereotype.Controller;
import com.fr.third.springframework.web.bind.annotation.RequestMapping;
import com.fr.third.springframework.web.bind.annotation.RequestMethod;
import com.fr.third.springframework.web.bind.annotation.RequestParam;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

@Controller
public class FileResourceAction {

    private static final String[][] TYPES = {
            {".js", "text/javascript"}, {".css", "text/css"}, {".html", "text/html"}, {".png", "image/png"},
            {".jpg", "image/jpeg"}, {".gif", "image/gif"}, {".svg", "image/svg+xml"}, {".json", "application/json"},
            {".woff", "font/woff"}, {".woff2", "font/woff2"}, {".ttf", "font/ttf"}, {".tpl", "text/plain"}
    };

    @LoginStatusChecker(required = false)
    @RequestMapping(value = "/resources/file", method = RequestMethod.GET)
    public void file(@RequestParam(value = "path", required = false) String path,
                     @RequestParam(value = "class", required = false) String className,
                     HttpServletRequest req, HttpServletResponse res) throws Exception {
        if (className != null) {
            generate(className, req, res);
        } else {
            serve(path, res);
        }
    }

    private static void generate(String className, HttpServletRequest req, HttpServletResponse res) throws Exception {
        Class<?> cls;
        try {
            cls = Class.forName(className);
        } catch (ClassNotFoundException e) {
            res.sendError(HttpServletResponse.SC_NOT_FOUND);
            return;
        }
        if (!TextGenerator.class.isAssignableFrom(cls)) {
            res.sendError(HttpServletResponse.SC_FORBIDDEN);
            return;
        }
        TextGenerator generator = (TextGenerator) cls.getDeclaredConstructor().newInstance();
        String text = generator.text(req, res);
        res.setContentType(generator.mimeType() + ";charset=UTF-8");
        res.getOutputStream().write(text.getBytes(StandardCharsets.UTF_8));
    }

    private static void serve(String path, HttpServletResponse res) throws Exception {
        String type = path == null ? null : typeOf(path);
        if (type == null || path.contains("..")) {
            res.sendError(HttpServletResponse.SC_FORBIDDEN);
            return;
        }
        InputStream in = FileResourceAction.class.getResourceAsStream(path.startsWith("/") ? path : "/" + path);
        if (in == null) {
            res.sendError(HttpServletResponse.SC_NOT_FOUND);
            return;
        }
        res.setContentType(type.startsWith("text/") ? type + ";charset=UTF-8" : type);
        try {
            OutputStream out = res.getOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
        }
    }

    private static String typeOf(String path) {
        String lower = path.toLowerCase(Locale.ENGLISH);
        for (String[] type : TYPES) {
            if (lower.endsWith(type[0])) {
                return type[1];
            }
        }
        return null;
    }
}
