/*
 * The tests start a workspace in a temporary folder, register the report component, set up the
 * stable context and let the honeypot activator prepare its services and socket events, once for
 * the whole class. Each test then drives those real listeners and services. Front-end events reach
 * listeners that are looked up by event name and are fed proxy socket clients whose handshake
 * carries a forwarded-for header. Exports go through proxy servlet objects, and the bytes they
 * write are read back as a workbook. The view-time tests install the analyzer agent so that
 * execute records get written, and reset it afterwards. Nothing here clears the record stores
 * between tests, so each test uses its own ids and report ids.
 */
package com.solberix.honeypot.impl.service;

import com.fr.decision.authority.data.User;
import com.fr.decision.log.ExecuteMessage;
import com.fr.decision.solberix.BiSystemContext;
import com.fr.decision.solberix.data.report.ReportIndex;
import com.fr.decision.solberix.data.report.ReportPublicLink;
import com.fr.decision.webservice.v10.user.UserService;
import com.fr.general.BIDeclareRecordType;
import com.fr.intelli.record.ConsumePoint;
import com.fr.intelli.record.MetricRegistry;
import com.fr.intelli.record.Original;
import com.fr.module.Activator;
import com.fr.module.Module;
import com.fr.record.analyzer.AnalyzerAgent;
import com.fr.stable.db.DBContext;
import com.fr.stable.query.QueryFactory;
import com.fr.stable.query.restriction.RestrictionFactory;
import com.fr.third.net.bytebuddy.agent.builder.AgentBuilder;
import com.fr.third.net.bytebuddy.agent.builder.ResettableClassFileTransformer;
import com.fr.third.socketio.HandshakeData;
import com.fr.third.socketio.SocketIOClient;
import com.fr.third.socketio.listener.DataListener;
import com.fr.third.v2.org.apache.poi.ss.usermodel.Row;
import com.fr.third.v2.org.apache.poi.ss.usermodel.Sheet;
import com.fr.third.v2.org.apache.poi.xssf.usermodel.XSSFWorkbook;
import com.fr.web.socketio.EventHolder;
import com.fr.web.socketio.EventKey;
import com.fr.workspace.WorkContext;
import com.fr.workspace.Workspace;
import com.solberix.activate.extension.HoneypotActivator;
import com.solberix.activate.foundation.StableManager;
import com.solberix.conf.internalimp.component.ReportComponent;
import com.solberix.dashboard.api.bean.report.ReportBean;
import com.solberix.dashboard.api.cell.DashboardCellCreator;
import com.solberix.dashboard.impl.service.report.access.WebDashboardOpenService;
import com.solberix.foundation.api.web.component.AssembleComponentFactory;
import com.solberix.honeypot.api.bean.HoneypotWebItem;
import com.solberix.honeypot.api.bean.ReportConsumeTimeItem;
import com.solberix.honeypot.api.service.FineConsumeHoneypotService;
import com.solberix.honeypot.api.service.FineHoneypotService;
import com.solberix.honeypot.api.service.structure.HoneypotItem;
import io.netty.handler.codec.http.DefaultHttpHeaders;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;


import javax.servlet.ServletOutputStream;
import javax.servlet.WriteListener;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The usage records: a point the front end sends, as the honeypot activator receives it, comes back
 * in the workbook that the point-export action's service answers; the consume points the usage
 * writers hand to their service are kept; the view time the front end sends for an open dashboard
 * is measured on its session, as the platform measures it, into an execute record; each open of a shared
 * dashboard's page is recorded, its view time is not.
 */
public class HoneypotJobTest {

    /**
     * As a class rule, the folder exists before context() runs and is deleted only after the last
     * test, so the workspace root stays valid for every test.
     */
    @ClassRule
    public static TemporaryFolder home = new TemporaryFolder();

    @BeforeClass
    public static void context() {
        // The work context is pointed at the temporary root first, before the component, the
        // stable manager and the activator are set up.
        WorkContext.switchTo(new Workspace(home.getRoot().getPath()));
        AssembleComponentFactory.registerReport(ReportComponent.KEY);
        StableManager.initDefault();
        // An empty activator: prepare only receives it, and its start and stop do nothing.
        Activator activator = new Activator() {
            @Override
            public void start() {
            }

            @Override
            public void stop() {
            }
        };
        // The tests depend on this call to register the socket events that frontEndEvent finds and
        // the services fetched from StableManager.
        new HoneypotActivator().prepare(activator);
    }

    @Test
    public void aFrontEndPointComesBackInTheExport() throws Exception {
        HoneypotWebItem point = new HoneypotWebItem();
        point.setId("click-chart");
        point.setTarget("chart");
        point.setComment("click");
        // The third argument, the ack request, is null. The assertions below expect the addr
        // column to hold the forwarded-for value from the client's handshake.
        frontEndEvent("honeypot").onData(client("10.1.2.3"), point, null);

        FineHoneypotService service = StableManager.getContext().getServiceBean(FineHoneypotService.class);
        // Null start and end times reach the export as missing parameters, so nothing limits the
        // rows by time.
        Sheet sheet = export(service, null, null).getSheet("honeypot");
        // The row is found by its id in column 0 and the column by its header name, so the column
        // order of the export does not matter.
        assertEquals("chart", cell(sheet, "click-chart", "target"));
        assertEquals("10.1.2.3", cell(sheet, "click-chart", "addr"));
    }

    @Test
    public void theExportKeepsToItsTimeRange() throws Exception {
        FineHoneypotService service = StableManager.getContext().getServiceBean(FineHoneypotService.class);
        // Example: with the range 2000 to 6000, the item at 1000 falls before the start and the
        // item at 5000 falls inside it. Each item's comment equals its id, so the comment column
        // shows which rows were kept.
        service.addRecord(item("early", 1000L));
        service.addRecord(item("late", 5000L));
        Sheet sheet = export(service, "2000", "6000").getSheet("honeypot");
        // When no row has the id "early", cell gives null, which proves that the row was left out
        // of the export.
        assertEquals(null, cell(sheet, "early", "comment"));
        assertEquals("late", cell(sheet, "late", "comment"));
    }

    @Test
    public void theViewTimeOfAnOpenDashboardIsMeasuredIntoAnExecuteRecord() throws Exception {
        Instrumentation instrumentation = AnalyzerAgent.getInstrumentation();
        // The agent is installed with no extra types and the default types. The returned
        // transformer is what the finally block uses to remove it.
        ResettableClassFileTransformer metrics = AnalyzerAgent.install(instrumentation, Collections.emptyList(), AnalyzerAgent.DEFAULT_TYPES);
        try {
            // platformUser gives the user a fresh platform store of its own.
            User ann = platformUser("ann", "Ann");
            DashboardCellCreator.reportIndex().add(index("report-1", "Sales board", ann));
            ReportConsumeTimeItem time = new ReportConsumeTimeItem();
            // The session belongs to a request whose remote address is 10.4.5.6. The record's ip
            // below comes from that session, not from the socket client's forwarded address.
            time.setSessionId(OpenView.sessionOf("report-1", ann));
            time.setReportId("report-1");
            // The path is sent as Base64 of the UTF-8 name, and the record's display name is the
            // name decoded from it.
            time.setReportPath(Base64.getEncoder().encodeToString("Sales board".getBytes(StandardCharsets.UTF_8)));
            // The assertion expects 1234 for 1234.5, so the half is not rounded up into the
            // record.
            time.setConsume(1234.5);
            frontEndEvent("timePerformance").onData(client("10.1.2.3"), time, null);

            List<ExecuteMessage> records = executeRecords("report-1");
            assertEquals(1, records.size());
            assertEquals("Sales board", records.get(0).getDisplayName());
            assertEquals("Ann", records.get(0).getUsername());
            assertEquals("10.4.5.6", records.get(0).getIp());
            assertEquals(1234, records.get(0).getConsume());
        } finally {
            // With redefinition DISABLED, the transformer is removed without classes that are
            // already loaded being redefined.
            metrics.reset(instrumentation, AgentBuilder.RedefinitionStrategy.DISABLED);
        }
    }

    @Test
    public void eachOpenOfASharedDashboardIsRecordedOnceAndItsViewTimeIsNot() throws Exception {
        Instrumentation instrumentation = AnalyzerAgent.getInstrumentation();
        ResettableClassFileTransformer metrics = AnalyzerAgent.install(instrumentation, Collections.emptyList(), AnalyzerAgent.DEFAULT_TYPES);
        try {
            ReportIndex index = index("report-2", "Shared board", platformUser("bob", "Bob"));
            // Marking the public link as shared is what lets OpenView.shareOf open the page by
            // report id.
            ReportPublicLink link = new ReportPublicLink("report-2");
            link.setShared(true);
            index.setPublicLink(link);
            DashboardCellCreator.reportIndex().add(index);
            ReportBean report = new ReportBean();
            report.setReportId("report-2");
            report.setReportName("Shared board");
            // The bean is written at the path derived from the index, so the share page can
            // resolve the report and its name.
            DashboardCellCreator.reportBean().writeReportBean(report, DashboardCellCreator.reportBean().getRelativePathByIndex(index));
            ReportConsumeTimeItem time = new ReportConsumeTimeItem();
            // This first open gives the session that the view time is sent on. The second open
            // below comes from another address and its id is discarded, which makes two opens and
            // so two records.
            time.setSessionId(OpenView.shareOf("report-2", "10.7.7.7"));
            time.setReportId("report-2");
            time.setConsume(800);
            OpenView.shareOf("report-2", "10.7.7.8");
            // The view time sent on a share session must add no third record and must set no
            // consume on either of the two.
            frontEndEvent("timePerformance").onData(client("10.7.7.7"), time, null);

            List<ExecuteMessage> records = executeRecords("report-2");
            assertEquals(2, records.size());
            for (ExecuteMessage record : records) {
                // The record type is kept as text, so it is compared against the type mark turned
                // into a string.
                assertEquals(String.valueOf(BIDeclareRecordType.EXECUTE_TYPE_BI_VIEW_SHARE.getTypeMark()), record.getType());
                assertEquals("Shared board", record.getDisplayName());
                assertEquals(0, record.getConsume());
            }
        } finally {
            metrics.reset(instrumentation, AgentBuilder.RedefinitionStrategy.DISABLED);
        }
    }

    /**
     * A fresh platform store holding only the user.
     */
    private static User platformUser(String name, String displayName) throws Exception {
        // A new DBContext and a cleared BiSystemContext drop every user that earlier tests added
        // before this user is created.
        DBContext db = DBContext.create();
        BiSystemContext.clear();
        BiSystemContext.getInstance().init(() -> db);
        return UserService.getInstance().addUser(name, name + "-secret", displayName, false);
    }

    private static ReportIndex index(String reportId, String name, User owner) {
        ReportIndex index = new ReportIndex();
        index.setId(reportId);
        index.setName(name);
        // The index refers to its owner only by the user's id.
        index.setCreateBy(owner.getId());
        return index;
    }

    private static List<ExecuteMessage> executeRecords(String reportId) throws Exception {
        // The query finds every execute record stored for the report id, whichever test wrote it,
        // which is why each test uses its own report id.
        return MetricRegistry.getMetric().find(ExecuteMessage.class,
                QueryFactory.create().addRestriction(RestrictionFactory.eq("reportId", reportId))).getList();
    }

    /**
     * Names the dashboard session class, so that it loads when the view opens and not with the test.
     */
    private static class OpenView {

        static String sessionOf(String reportId, User user) throws Exception {
            // The proxy request answers only getRemoteAddr and returns null for everything else. A
            // method with a primitive return type would throw on that null, so createSession may
            // only call methods that return objects.
            HttpServletRequest request = (HttpServletRequest) Proxy.newProxyInstance(HoneypotJobTest.class.getClassLoader(),
                    new Class[]{HttpServletRequest.class}, (proxy, method, args) ->
                            "getRemoteAddr".equals(method.getName()) ? "10.4.5.6" : null);
            // The session is opened with the ordinary view record type, and its id is what the
            // front end would send back with the view time.
            return WebDashboardOpenService.createSession(request, reportId, user, BIDeclareRecordType.EXECUTE_TYPE_BI_VIEW).getSessionID();
        }

        /**
         * Opens the shared dashboard's page from the address, as its public link does, and gives its session id.
         */
        static String shareOf(String reportId, String address) throws Exception {
            // The map backs setAttribute and getAttribute, so anything the share page puts on the
            // request can be read back during the same call.
            Map<String, Object> attributes = new HashMap<>();
            HttpServletRequest request = (HttpServletRequest) Proxy.newProxyInstance(HoneypotJobTest.class.getClassLoader(),
                    new Class[]{HttpServletRequest.class}, (proxy, method, args) -> {
                        switch (method.getName()) {
                            case "getRemoteAddr":
                                return address;
                            case "setAttribute":
                                return attributes.put((String) args[0], args[1]);
                            case "getAttribute":
                                return attributes.get(args[0]);
                            default:
                                return null;
                        }
                    });
            // There is no response object. The page comes back as text, and the session id is
            // embedded in that text.
            String page = new WebDashboardOpenService(null).share(request, null, reportId);
            // The pattern captures the quoted value after sessionId: and the following assertTrue
            // fails the test when the page carries none.
            Matcher sessionId = Pattern.compile("sessionId: \"([^\"]+)\"").matcher(page);
            assertTrue(sessionId.find());
            return sessionId.group(1);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> DataListener<T> frontEndEvent(String name) {
        // Every event holder registered under EventKey.KEY is scanned, and the first one whose
        // event name matches is returned. The cast is unchecked, so the caller's payload type must
        // match what the listener expects.
        for (EventHolder<?> holder : Module.allMutables(EventKey.KEY)) {
            if (name.equals(holder.getEvent())) {
                return (DataListener<T>) holder.getListener();
            }
        }
        // This is reached only when the activator registered no event under the name.
        throw new AssertionError("no event " + name);
    }

    private static SocketIOClient client(String forwardedFor) {
        // The handshake carries only the forwarded-for header, empty url parameters, a localhost
        // address on port 0 and the socket path.
        HandshakeData handshake = new HandshakeData(new DefaultHttpHeaders().add("x-forwarded-for", forwardedFor),
                new HashMap<>(), new InetSocketAddress("localhost", 0), "/socket.io", false);
        // The proxy client answers only getHandshakeData, so the listeners may use nothing else
        // from the client.
        return (SocketIOClient) Proxy.newProxyInstance(HoneypotJobTest.class.getClassLoader(),
                new Class[]{SocketIOClient.class}, (proxy, method, args) ->
                        "getHandshakeData".equals(method.getName()) ? handshake : null);
    }

    @Test
    public void consumePointsAreKept() throws Exception {
        FineConsumeHoneypotService service = StableManager.getContext().getServiceBean(FineConsumeHoneypotService.class);
        // The text set on the point is the marker that the query below finds it by.
        ConsumePoint point = ConsumePoint.create("X961", 42, Original.BI);
        point.setText("demo_sales_S");
        service.addConsumePoint(point);
        // Exactly one stored point must carry the text, so a point that was duplicated or dropped
        // fails the test.
        assertEquals(1, MetricRegistry.getMetric().find(ConsumePoint.class,
                QueryFactory.create().addRestriction(RestrictionFactory.eq("text", "demo_sales_S"))).getList().size());
    }

    /**
     * The comment repeats the id, so the export's comment column shows which item a row came from.
     */
    private static HoneypotItem item(String id, long time) {
        HoneypotItem item = new HoneypotItem();
        item.setId(id);
        item.setComment(id);
        item.setTime(time);
        return item;
    }

    /**
     * The value of the column in the row whose id is given, or null when no row has that id.
     */
    private static String cell(Sheet sheet, String id, String column) {
        // Row 0 holds the column names and column 0 of every later row holds the id. The first row
        // that matches wins, and an unknown column name also ends in null.
        Row header = sheet.getRow(0);
        for (Row row : sheet) {
            if (row.getRowNum() > 0 && id.equals(row.getCell(0).getStringCellValue())) {
                // getLastCellNum is one past the last cell index, so the bound is strict.
                for (int col = 0; col < header.getLastCellNum(); col++) {
                    if (column.equals(header.getCell(col).getStringCellValue())) {
                        return row.getCell(col).getStringCellValue();
                    }
                }
            }
        }
        return null;
    }

    private static XSSFWorkbook export(FineHoneypotService service, String startTime, String endTime) throws Exception {
        // A HashMap accepts the null bounds, so getParameter answers null for an unset bound just
        // as for a missing one.
        Map<String, String> parameters = new HashMap<>();
        parameters.put("startTime", startTime);
        parameters.put("endTime", endTime);
        HttpServletRequest request = (HttpServletRequest) Proxy.newProxyInstance(HoneypotJobTest.class.getClassLoader(),
                new Class[]{HttpServletRequest.class}, (proxy, method, args) ->
                        "getParameter".equals(method.getName()) ? parameters.get(args[0]) : null);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Every byte is copied into the buffer. isReady always answers true and the write listener
        // is ignored, since the writes here are synchronous.
        ServletOutputStream out = new ServletOutputStream() {
            @Override
            public boolean isReady() {
                return true;
            }

            @Override
            public void setWriteListener(WriteListener writeListener) {
            }

            @Override
            public void write(int b) {
                bytes.write(b);
            }
        };
        // Only getOutputStream is answered. Setters return nothing, but a call to a method with a
        // primitive return type would throw on the proxy's null.
        HttpServletResponse response = (HttpServletResponse) Proxy.newProxyInstance(HoneypotJobTest.class.getClassLoader(),
                new Class[]{HttpServletResponse.class}, (proxy, method, args) ->
                        "getOutputStream".equals(method.getName()) ? out : null);
        service.exportRecord(request, response);
        // The buffer is parsed as an xlsx workbook, so exportRecord must have written the whole
        // workbook before it returns.
        return new XSSFWorkbook(new ByteArrayInputStream(bytes.toByteArray()));
    }
}
