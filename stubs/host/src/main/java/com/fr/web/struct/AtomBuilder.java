// Stand-in for the host platform: collects the scripts and styles of a front-end unit and writes their
// HTML tags. Files are loaded from FILE_URL (class path files) or CLASS_URL (generated text), under the context
// and servlet path of the request being served.
package com.fr.web.struct;

import com.fr.third.springframework.web.context.request.RequestAttributes;
import com.fr.third.springframework.web.context.request.RequestContextHolder;
import com.fr.third.springframework.web.context.request.ServletRequestAttributes;
import com.fr.web.Browser;
import com.fr.web.struct.category.FileType;
import com.fr.web.struct.category.ScriptPath;
import com.fr.web.struct.category.StylePath;

import javax.servlet.http.HttpServletRequest;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class AtomBuilder {

    public static final String FILE_URL = "/resources/file?path=";
    public static final String CLASS_URL = "/resources/file?class=";

    public static AtomBuilder create() {
        return new AtomBuilder();
    }

    /**
     * The scripts and styles of the unit: each unit's referred units first, then the unit, then its children.
     */
    public PathGroup buildAssembleFilePath(Browser browser, Atom atom) {
        List<ScriptPath> scripts = new ArrayList<ScriptPath>();
        List<StylePath> styles = new ArrayList<StylePath>();
        collect(atom, scripts, styles, new IdentityHashMap<Atom, Boolean>());
        return new PathGroup(scripts, styles);
    }

    /**
     * As buildAssembleFilePath(Browser, Atom), for any browser.
     */
    public PathGroup buildAssembleFilePath(Atom atom) {
        return buildAssembleFilePath(Browser.OTHER, atom);
    }

    private void collect(Atom atom, List<ScriptPath> scripts, List<StylePath> styles, Map<Atom, Boolean> seen) {
        if (atom == null || seen.containsKey(atom)) {
            return;
        }
        seen.put(atom, Boolean.TRUE);
        for (Atom refer : Registry.asList(atom.refer())) {
            collect(refer, scripts, styles, seen);
        }
        ScriptPath script = atom.script();
        if (script != null && !script.isEmpty() && !scripts.contains(script)) {
            scripts.add(script);
        }
        StylePath style = atom.style();
        if (style != null && !style.isEmpty() && !styles.contains(style)) {
            styles.add(style);
        }
        for (Atom child : Registry.asList(atom.children())) {
            collect(child, scripts, styles, seen);
        }
    }

    public String toHtmlTag(Path[] paths) {
        StringBuilder sb = new StringBuilder();
        String root = root();
        for (Path path : paths) {
            if (path == null || path.isEmpty()) {
                continue;
            }
            String base = root + (path.getFileType() == FileType.CLASS ? CLASS_URL : FILE_URL);
            sb.append(path.toHtmlTag(base + encode(path.getPath()))).append('\n');
        }
        return sb.toString();
    }

    /**
     * The context and servlet path of the request being served, empty outside one.
     */
    private static String root() {
        RequestAttributes attributes = RequestContextHolder.getRequestAttributes();
        if (!(attributes instanceof ServletRequestAttributes)) {
            return "";
        }
        HttpServletRequest req = ((ServletRequestAttributes) attributes).getRequest();
        return req.getContextPath() + req.getServletPath();
    }

    private static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }
}
