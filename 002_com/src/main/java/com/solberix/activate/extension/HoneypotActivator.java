/*
 * Collects client-side timing and tracking events over the socket and hands them to the honeypot
 * storage helpers. prepare registers five socket events and a metric mapping from HoneypotItem to
 * LogHoneypotItem, then registers the BI module with cloud analysis; start and stop are empty.
 * Handlers take the user name from the socket client, and two of them turn a payload's describe
 * map into JSON text through parseParamFromMap. Most handlers catch and log failures, so a bad
 * message usually produces only a log entry.
 */
package com.solberix.activate.extension;

import com.solberix.activate.api.ExtensionActivator;
import com.solberix.dashboard.api.structure.session.BISessionIDInfo;
import com.solberix.dashboard.impl.helper.FineReportUtils;
import com.solberix.dashboard.impl.service.helper.BISessionIDInfoHelper;
import com.solberix.foundation.api.bean.BeanHelper;
import com.solberix.foundation.api.utils.BrowserUtils;
import com.solberix.honeypot.api.bean.HoneypotWebItem;
import com.solberix.honeypot.api.bean.ReportConsumeTimeItem;
import com.solberix.honeypot.api.bean.UserRemainHoneypotItem;
import com.solberix.honeypot.api.service.structure.HoneypotItem;
import com.solberix.honeypot.entity.LogHoneypotItem;
import com.solberix.honeypot.impl.helper.FineHoneypotUtils;
import com.solberix.honeypot.impl.service.task.FineHoneypotToCloudUtils;
import com.fr.analysis.cloud.AnalysisExportTask;
import com.fr.analysis.cloud.CloudAnalysisManager;
import com.fr.analysis.cloud.CloudAnalysisModule;
import com.fr.decision.webservice.utils.WebServiceUtils;
import com.fr.general.data.DataModel;
import com.fr.intelli.record.scene.MetricKey;
import com.fr.log.FineLoggerFactory;
import com.fr.module.Activator;
import com.fr.third.fasterxml.jackson.core.JsonProcessingException;
import com.fr.third.socketio.AckRequest;
import com.fr.third.socketio.SocketIOClient;
import com.fr.web.socketio.EventHolder;
import com.fr.web.socketio.EventKey;

import java.util.Map;

public class HoneypotActivator implements ExtensionActivator {

    @Override
    public void prepare(Activator activator) {
        activator.addMutable(EventKey.KEY,
                EventHolder.build("timePerformance", ReportConsumeTimeItem.class, (SocketIOClient client, ReportConsumeTimeItem reportConsumeTimeItem, AckRequest ackRequest) -> {
                    try {
                        String username = WebServiceUtils.getUsernameFromSocketIOClient(client);
                        String sessionID = reportConsumeTimeItem.getSessionId();
                        // The path arrives Base64-encoded and is decoded in place first, so both
                        // branches below work with the decoded path.
                        reportConsumeTimeItem.setReportPath(WebServiceUtils.getBase64DecodeStr(reportConsumeTimeItem.getReportPath()));

                        // Any exception from this check or the steps after it ends in the catch
                        // below and is only logged with the report id.
                        FineReportUtils.checkGenerateSessionID(sessionID);
                        BISessionIDInfo sessionIDInfo = BISessionIDInfoHelper.getBiSessionIDInfo4HoneyPoint(sessionID);
                        // When session info exists, the timing, user and path are attached to it;
                        // otherwise the consume record is written at once, together with the
                        // browser type of the socket.
                        if (sessionIDInfo != null) {
                            sessionIDInfo.init(reportConsumeTimeItem.getConsume(), username, reportConsumeTimeItem.getReportPath());
                        } else {
                            String browser = BrowserUtils.getClientExplorerTypeBySocket(client);
                            FineHoneypotUtils.insertExecuteMessage(reportConsumeTimeItem, username, browser);
                        }
                    } catch (Throwable e) {
                        FineLoggerFactory.getLogger().error(e, "error init report consume, reportId is {}", reportConsumeTimeItem.getReportId());
                    }

                })
        );

        // Registers LogHoneypotItem as the entity for HoneypotItem under the metric key.
        activator.addMutable(MetricKey.KEY, HoneypotItem.class, LogHoneypotItem.class);

        activator.addMutable(EventKey.KEY,
                EventHolder.build("pageOperatorPerformance", ReportConsumeTimeItem.class, (SocketIOClient client, ReportConsumeTimeItem reportConsumeTimeItem, AckRequest ackRequest) -> {
                    try {
                        String username = WebServiceUtils.getUsernameFromSocketIOClient(client);
                        String sessionID = reportConsumeTimeItem.getSessionId();
                        FineReportUtils.checkGenerateSessionID(sessionID);
                        String browser = BrowserUtils.getClientExplorerTypeBySocket(client);
                        // Unlike timePerformance, this always writes directly and passes the
                        // payload's type, with no session lookup and no path decoding.
                        FineHoneypotUtils.insertExecuteMessage(reportConsumeTimeItem, reportConsumeTimeItem.getType(), username, browser);
                    } catch (Throwable e) {
                        FineLoggerFactory.getLogger().error(e, "error close report, reportId is {}", reportConsumeTimeItem.getReportId());
                    }
                })
        );

        activator.addMutable(EventKey.KEY,
                EventHolder.build("consumePerformance", HoneypotWebItem.class, (SocketIOClient client, HoneypotWebItem honeypotWebItem, AckRequest ackRequest) -> {
                    String username = WebServiceUtils.getUsernameFromSocketIOClient(client);
                    // The target must be numeric text: for example "1500" becomes 1500L, while
                    // "1.5s" makes Long.parseLong throw, and with no catch here that exception
                    // leaves the handler.
                    FineHoneypotUtils.insertCommonConsumeHoneypot(honeypotWebItem.getId(), Long.parseLong(honeypotWebItem.getTarget()), username, honeypotWebItem.getComment(), parseParamFromMap(honeypotWebItem.getDescribe()));
                })

        );

        activator.addMutable(EventKey.KEY,
                EventHolder.build("cloudHoneypot", UserRemainHoneypotItem.class, (SocketIOClient client, UserRemainHoneypotItem remainHoneypotItem, AckRequest ackRequest) -> FineHoneypotToCloudUtils.insert(remainHoneypotItem.getType(), remainHoneypotItem.getComment()))
        );

        activator.addMutable(EventKey.KEY,
                EventHolder.build("honeypot", HoneypotWebItem.class, (SocketIOClient client, HoneypotWebItem oldJwt, AckRequest ackRequest) -> {
                    try {
                        // The server fills in the address from the socket, the time from its own
                        // clock and the user from the connection; only id, target, comment and
                        // describe come from the payload.
                        HoneypotItem item = new HoneypotItem();
                        item.setId(oldJwt.getId());
                        item.setTarget(oldJwt.getTarget());
                        item.setComment(oldJwt.getComment());
                        item.setDescribe(parseParamFromMap(oldJwt.getDescribe()));
                        item.setAddr(FineHoneypotUtils.getIpAddress(client));
                        item.setTime(System.currentTimeMillis());
                        String username = WebServiceUtils.getUsernameFromSocketIOClient(client);
                        item.setUserName(username);
                        FineHoneypotUtils.insertHoneypotItem(item);
                    } catch (Exception e) {
                        FineLoggerFactory.getLogger().error("error create honeypot", e);
                    }
                })
        );
        // Runs once during prepare, after all the socket handlers and the metric mapping are
        // added.
        CloudAnalysisManager.registerCloudAnalysisModule(CloudAnalysisModule.BI);
    }

    /**
     * Returns the JSON text of the map's "param" entry, written with a mapper that leaves out
     * nulls. A non-Map input, including null, or a serialization failure yields an empty string,
     * and a failure is also logged with the map.
     */
    private String parseParamFromMap(Object obj) {
        String parseResult = "";
        if (obj instanceof Map) {
            Object param = ((Map) obj).get("param");
            try {
                parseResult = BeanHelper.excludeNullMapper().writeValueAsString(param);
            } catch (JsonProcessingException e) {
                FineLoggerFactory.getLogger().error(e, "error parse param from map , map is {}", obj);
            }
        }
        return parseResult;
    }

    @Override
    public void start(Activator activator) {

    }

    @Override
    public void stop(Activator activator) {

    }

    /**
     * A partial AnalysisExportTask: export yields no data model (null) and getMaxLine reports a
     * fixed 1000000, leaving the other interface methods to subclasses.
     */
    private abstract class AbstractAnalysisExportTask implements AnalysisExportTask {
        @Override
        public DataModel export() {
            return null;
        }

        @Override
        public int getMaxLine() {
            return 1000000;
        }
    }

}
