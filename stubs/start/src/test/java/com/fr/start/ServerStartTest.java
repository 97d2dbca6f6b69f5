package com.fr.start;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Starts the server as its README command does (a JVM of its own), asks the settings action for JSON, the open
 * API for JSONP and the config page for a resource it links, and stops it.
 */
public class ServerStartTest {
    @Rule
    public TemporaryFolder home = new TemporaryFolder();

    @Test
    public void startsServesTheSettingsActionAndStops() throws Exception {
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        File log = new File(home.getRoot(), "server.log");
        List<String> command = new ArrayList<String>(Arrays.asList(System.getProperty("java.home") + "/bin/java",
                "--add-opens", "java.base/java.nio=ALL-UNNAMED", "--add-opens", "java.base/sun.nio.ch=ALL-UNNAMED",
                "--add-opens", "java.base/java.lang.invoke=ALL-UNNAMED", "--add-opens", "java.base/java.util=ALL-UNNAMED",
                "--add-opens", "java.base/java.lang=ALL-UNNAMED",
                "-Dserver.port=" + port, "-Dserver.log=" + log.getPath(), "-Dadmin.password=secret",
                "-cp", System.getProperty("java.class.path"), ServerStart.class.getName()));
        Process server = new ProcessBuilder(command).directory(home.getRoot()).redirectErrorStream(true)
                .redirectOutput(new File(home.getRoot(), "console.txt")).start();
        try {
            long deadline = System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(3);
            while (!read(log).contains("server started") && server.isAlive() && System.currentTimeMillis() < deadline) {
                Thread.sleep(500);
            }
            assertTrue(read(log), read(log).contains("server started"));

            String root = "http://localhost:" + port + "/webroot/decision/";
            Matcher token = Pattern.compile("\"accessToken\"\\s*:\\s*\"([^\"]+)\"")
                    .matcher(request(root + "login", null, "{\"username\":\"admin\",\"password\":\"secret\"}"));
            assertTrue(token.find());
            String settings = request(root + "v5/common/settings", token.group(1), null);
            assertTrue(settings, settings.startsWith("{") && settings.contains("\"success\":true"));
            // the open API answers as JSONP, its failures too (here the spider engine's licence refusal)
            String list = request(root + "v5/api/platform/dashboard/list?dir=%7B%7D&callback=cb", token.group(1), null);
            assertTrue(list, list.startsWith("cb({") && list.contains("\"success\":true"));
            String group = request(root + "v5/api/group/add?callback=cb&fine_auth_token=" + token.group(1), null, null);
            assertTrue(group, group.startsWith("cb({") && group.contains("\"success\":false"));
            // the config page links its resources under the context and servlet path, where they answer
            String page = request(root + "v5/conf/page", "Cookie", "fine_auth_token=" + token.group(1), null);
            Matcher link = Pattern.compile("src=\"(/webroot/decision/resources/file\\?class=[^\"]+)\"").matcher(page);
            assertTrue(page, link.find());
            request("http://localhost:" + port + link.group(1), null, null);
        } finally {
            server.destroy();
            assertTrue(server.waitFor(1, TimeUnit.MINUTES));
        }
        String text = read(log);
        for (String activator : new String[]{"DecisionDependencyActivator", "FoundationActivator", "BIUpdateActivator"}) {
            assertTrue(activator, text.contains(activator + " start end"));
        }
        assertFalse(text, text.contains("prepare failed") || text.contains("start failed"));
        assertTrue(text.contains("server stopped"));
    }

    private static String read(File file) throws Exception {
        return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
    }

    private static String request(String url, String token, String body) throws Exception {
        return request(url, "Authorization", token == null ? null : "Bearer " + token, body);
    }

    private static String request(String url, String header, String value, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        if (value != null) {
            connection.setRequestProperty(header, value);
        }
        if (body != null) {
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        assertEquals(url, 200, connection.getResponseCode());
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
