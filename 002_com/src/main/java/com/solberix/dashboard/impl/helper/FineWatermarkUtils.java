/*
 * Builds the watermark for one viewer from the platform security setting. The request overload
 * finds the logged-in user's name and the client IP and passes them to the second overload. That
 * overload replaces the two placeholders in the configured text, turning a missing value into
 * empty text, so a placeholder never remains in the output.
 */
package com.solberix.dashboard.impl.helper;

import com.solberix.common.authority.api.FineUserUtils;
import com.fr.decision.authority.data.User;
import com.fr.decision.webservice.bean.security.WatermarkBean;
import com.fr.log.FineLoggerFactory;
import com.fr.security.SecurityConfig;
import com.fr.web.utils.WebUtils;

import javax.servlet.http.HttpServletRequest;

/**
 * 水印: the platform's watermark setting as one viewer sees it. The text set in the platform may
 * name the viewer by {@link #USER_NAME} and {@link #IP}; both are filled in here.
 */
public class FineWatermarkUtils {

    /**
     * The placeholders as typed in the platform text; String.replace matches them literally, not
     * as patterns.
     */
    public static final String USER_NAME = "${username}";
    public static final String IP = "${ip}";

    private FineWatermarkUtils() {
    }

    /**
     * The viewer is the user logged in with the request; when that user cannot be read, the name is
     * left empty.
     */
    public static WatermarkBean getWatermark(HttpServletRequest req) {
        // Starts empty so an anonymous request or a failed user lookup still yields a watermark.
        String userName = "";
        try {
            User user = FineUserUtils.getUserByRequestSafe(req);
            if (user != null) {
                userName = user.getUserName();
            }
        } catch (Exception e) {
            FineLoggerFactory.getLogger().warn("can no get current login info ", e);
        }
        return getWatermark(WebUtils.getIpAddr(req), userName);
    }

    /**
     * @return a new bean each call, so a caller may change it (e.g. switch it off for one report)
     */
    public static WatermarkBean getWatermark(String ip, String userName) {
        WatermarkBean watermark = SecurityConfig.getInstance().getWatermark();
        String text = watermark.getText();
        // Every occurrence of each placeholder is replaced; a null text is left as it is.
        if (text != null) {
            watermark.setText(text.replace(USER_NAME, userName == null ? "" : userName)
                    .replace(IP, ip == null ? "" : ip));
        }
        return watermark;
    }
}
