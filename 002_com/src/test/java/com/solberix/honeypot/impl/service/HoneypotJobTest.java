package com.solberix.honeypot.impl.service;

import com.fr.intelli.record.ConsumePoint;
import com.fr.intelli.record.MetricRegistry;
import com.fr.intelli.record.Original;
import com.fr.module.Activator;
import com.fr.module.Module;
import com.fr.stable.query.QueryFactory;
import com.fr.stable.query.restriction.RestrictionFactory;
import com.fr.third.socketio.HandshakeData;
import com.fr.third.socketio.SocketIOClient;
import com.fr.third.socketio.listener.DataListener;
import com.fr.third.v2.org.apache.poi.ss.usermodel.Row;
import com.fr.third.v2.org.apache.poi.ss.usermodel.Sheet;
import com.fr.third.v2.org.apache.poi.xssf.usermodel.XSSFWorkbook;
import com.fr.web.socketio.EventHolder;
import com.fr.web.socketio.EventKey;
import com.solberix.activate.extension.HoneypotActivator;
import com.solberix.activate.foundation.StableManager;
import com.solberix.honeypot.api.bean.HoneypotWebItem;
import com.solberix.honeypot.api.service.FineConsumeHoneypotService;
import com.solberix.honeypot.api.service.FineHoneypotService;
import com.solberix.honeypot.api.service.structure.HoneypotItem;
import io.netty.handler.codec.http.DefaultHttpHeaders;
import org.junit.BeforeClass;
import org.junit.Test;

import javax.servlet.ServletOutputStream;
import javax.servlet.WriteListener;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;

/**
 * The usage records: a point the front end sends, as the honeypot activator receives it, comes back
 * in the workbook that the point-export action's service answers; the consume points the usage
 * writers hand to their service are kept.
 */
public class HoneypotJobTest {

    @BeforeClass
    public static void context() {
        StableManager.initDefault();
    }

    @Test
    public void aFrontEndPointComesBackInTheExport() throws Exception {
        Activator activator = new Activator() {
            @Override
            public void start() {
            }

            @Override
            public void stop() {
            }
        };
        new HoneypotActivator().prepare(activator);
        HoneypotWebItem point = new HoneypotWebItem();
        point.setId("click-chart");
        point.setTarget("chart");
        point.setComment("click");
        frontEndEvent("honeypot").onData(client("10.1.2.3"), point, null);

        FineHoneypotService service = StableManager.getContext().getServiceBean(FineHoneypotService.class);
        Sheet sheet = export(service, null, null).getSheet("honeypot");
        assertEquals("chart", cell(sheet, "click-chart", "target"));
        assertEquals("10.1.2.3", cell(sheet, "click-chart", "addr"));
    }

    @Test
    public void theExportKeepsToItsTimeRange() throws Exception {
        FineHoneypotService service = StableManager.getContext().getServiceBean(FineHoneypotService.class);
        service.addRecord(item("early", 1000L));
        service.addRecord(item("late", 5000L));
        Sheet sheet = export(service, "2000", "6000").getSheet("honeypot");
        assertEquals(null, cell(sheet, "early", "comment"));
        assertEquals("late", cell(sheet, "late", "comment"));
    }

    @SuppressWarnings("unchecked")
    private static DataListener<HoneypotWebItem> frontEndEvent(String name) {
        for (EventHolder<?> holder : Module.allMutables(EventKey.KEY)) {
            if (name.equals(holder.getEvent())) {
                return (DataListener<HoneypotWebItem>) holder.getListener();
            }
        }
        throw new AssertionError("no event " + name);
    }

    private static SocketIOClient client(String forwardedFor) {
        HandshakeData handshake = new HandshakeData(new DefaultHttpHeaders().add("x-forwarded-for", forwardedFor),
                new HashMap<>(), new InetSocketAddress("localhost", 0), "/socket.io", false);
        return (SocketIOClient) Proxy.newProxyInstance(HoneypotJobTest.class.getClassLoader(),
                new Class[]{SocketIOClient.class}, (proxy, method, args) ->
                        "getHandshakeData".equals(method.getName()) ? handshake : null);
    }

    @Test
    public void consumePointsAreKept() throws Exception {
        FineConsumeHoneypotService service = StableManager.getContext().getServiceBean(FineConsumeHoneypotService.class);
        ConsumePoint point = ConsumePoint.create("X961", 42, Original.BI);
        point.setText("demo_sales_S");
        service.addConsumePoint(point);
        assertEquals(1, MetricRegistry.getMetric().find(ConsumePoint.class,
                QueryFactory.create().addRestriction(RestrictionFactory.eq("text", "demo_sales_S"))).getList().size());
    }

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
        Row header = sheet.getRow(0);
        for (Row row : sheet) {
            if (row.getRowNum() > 0 && id.equals(row.getCell(0).getStringCellValue())) {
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
        Map<String, String> parameters = new HashMap<>();
        parameters.put("startTime", startTime);
        parameters.put("endTime", endTime);
        HttpServletRequest request = (HttpServletRequest) Proxy.newProxyInstance(HoneypotJobTest.class.getClassLoader(),
                new Class[]{HttpServletRequest.class}, (proxy, method, args) ->
                        "getParameter".equals(method.getName()) ? parameters.get(args[0]) : null);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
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
        HttpServletResponse response = (HttpServletResponse) Proxy.newProxyInstance(HoneypotJobTest.class.getClassLoader(),
                new Class[]{HttpServletResponse.class}, (proxy, method, args) ->
                        "getOutputStream".equals(method.getName()) ? out : null);
        service.exportRecord(request, response);
        return new XSSFWorkbook(new ByteArrayInputStream(bytes.toByteArray()));
    }
}
