// Stand-in for the host platform: sends text messages through the HTTP gateway set in the system
// property "fr.sms.url" (a JSON POST of template, params and mobile).
package com.fr.base.sms;

import com.fr.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class SMSManager {

    private static final SMSManager INSTANCE = new SMSManager();

    public static SMSManager getInstance() {
        return INSTANCE;
    }

    /**
     * Posts {"template", "params", "mobile"} to the gateway; fails when none is set or it answers
     * with an error status.
     */
    public void sendSMSByMobile(String templateCode, JSONObject params, String mobile) throws Exception {
        String url = System.getProperty("fr.sms.url");
        if (url == null || url.length() == 0) {
            throw new IOException("no SMS gateway configured (fr.sms.url)");
        }
        JSONObject body = JSONObject.create().put("template", templateCode).put("params", params).put("mobile", mobile);
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
        OutputStream out = connection.getOutputStream();
        try {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        } finally {
            out.close();
        }
        int status = connection.getResponseCode();
        connection.disconnect();
        if (status >= 400) {
            throw new IOException("SMS gateway answered " + status);
        }
    }
}
