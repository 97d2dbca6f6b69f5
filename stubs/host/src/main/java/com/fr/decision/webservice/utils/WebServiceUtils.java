// Stand-in for the host platform: helpers of the platform's web services.
package com.fr.decision.webservice.utils;

import com.fr.decision.authority.data.User;
import com.fr.decision.authority.data.personnel.DepRole;
import com.fr.decision.webservice.v10.login.TokenResource;
import com.fr.decision.webservice.v10.user.UserService;
import com.fr.general.GeneralContext;
import com.fr.log.FineLoggerFactory;
import com.fr.third.socketio.HandshakeData;
import com.fr.third.socketio.SocketIOClient;

import javax.servlet.http.HttpServletRequest;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WebServiceUtils {

    /** separates the department and the post of a department post id */
    public static final String DEPARTMENT_POST_SEPARATOR = "@@@";

    private static final Pattern PLACEHOLDER = Pattern.compile("\\$\\{([A-Za-z0-9_.]+)}");
    private static final Pattern NAME_IN_PARENTHESES = Pattern.compile(".*\\(([^()]+)\\)\\s*$");

    /**
     * The department and post of a "department@@@post" id (post null when absent).
     */
    public static DepRole parseUniqueDepartmentPostId(String id) {
        if (id == null) {
            return new DepRole(null, null);
        }
        String[] parts = id.split(DEPARTMENT_POST_SEPARATOR);
        return new DepRole(parts[0], parts.length == 2 ? parts[1] : null);
    }

    /**
     * The user name of a displayed user text: "real name(user name)" gives the part in parentheses, other
     * text is the user name itself.
     */
    public static String getUsernameByText(String text) {
        if (text == null) {
            return null;
        }
        Matcher m = NAME_IN_PARENTHESES.matcher(text);
        return m.matches() ? m.group(1).trim() : text.trim();
    }

    /**
     * The name of the logged in user of a socket connection (login token in the handshake's url parameters),
     * null if none. (The handshake's headers are netty's, which the host stand-in does not carry.)
     */
    public static String getUsernameFromSocketIOClient(SocketIOClient client) {
        HandshakeData handshake = client.getHandshakeData();
        String token = handshake.getSingleUrlParam(TokenResource.TOKEN_NAME);
        try {
            return UserService.getInstance().getUserByToken(token).getUserName();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Reads a page template from the class path and puts the values of the map into its ${name} places;
     * a missing page gives an empty text (logged).
     */
    public static String parseWebPageResourceSafe(String resourcePath, Map<String, Object> values) {
        InputStream in = WebServiceUtils.class.getResourceAsStream(resourcePath);
        if (in == null) {
            FineLoggerFactory.getLogger().error("page resource " + resourcePath + " not found");
            return "";
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            String page = new String(out.toByteArray(), StandardCharsets.UTF_8);
            Matcher m = PLACEHOLDER.matcher(page);
            StringBuffer sb = new StringBuffer();
            while (m.find()) {
                Object value = values == null ? null : values.get(m.group(1));
                m.appendReplacement(sb, Matcher.quoteReplacement(value == null ? "" : String.valueOf(value)));
            }
            m.appendTail(sb);
            return sb.toString();
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
            return "";
        } finally {
            try {
                in.close();
            } catch (Exception ignore) {
                // closing quietly
            }
        }
    }

    /**
     * A text that tells nothing of the error but an id; the error itself is logged under that id.
     */
    public static String getSecureStackTraceInfo(Exception e) {
        String id = UUID.randomUUID().toString();
        FineLoggerFactory.getLogger().error("error " + id + ": " + e.getMessage(), e);
        return "error id: " + id;
    }

    /**
     * The user data a page starts with.
     */
    public static Map<String, Object> createInitializeData(User user) {
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("userId", user.getId());
        data.put("username", user.getUserName());
        data.put("displayName", user.getDisplayName());
        data.put("isAdmin", UserService.getInstance().isAdmin(user.getId()));
        return data;
    }

    /**
     * The system settings a page starts with.
     */
    public static Map<String, Object> createSystemConfig() {
        Map<String, Object> config = new LinkedHashMap<String, Object>();
        Locale locale = GeneralContext.getLocale();
        config.put("locale", locale == null ? null : locale.toString());
        config.put("charset", StandardCharsets.UTF_8.name());
        return config;
    }

    public static String getBase64DecodeStr(String text) {
        if (text == null) {
            return null;
        }
        return new String(Base64.getDecoder().decode(text), StandardCharsets.UTF_8);
    }

    /**
     * The locale of the request (its Accept-Language), else the server's.
     */
    public static Locale getLocale(HttpServletRequest req) {
        Locale locale = req == null ? null : req.getLocale();
        return locale == null ? GeneralContext.getLocale() : locale;
    }
}
