/*
 * Wires report-session and chart-status handling into the socket layer. prepare registers three
 * named event handlers and one connect handler on the Activator; start and stop do nothing, so all
 * the wiring happens in prepare. Each event handler fetches its service from the injected
 * BaseContext when the event arrives. The user name is taken from the socket client, not from the
 * payload.
 */
package com.solberix.activate.extension;

import com.solberix.activate.api.ExtensionActivator;
import com.solberix.dashboard.api.bean.report.ChartStatusBean;
import com.solberix.dashboard.api.bean.report.ReportStatusBean;
import com.solberix.dashboard.api.notify.ReportEditNotifier;
import com.solberix.dashboard.api.service.FineChartStatusService;
import com.solberix.dashboard.api.service.FineReportSessionService;
import com.solberix.foundation.api.service.context.BaseContext;
import com.fr.decision.webservice.utils.WebServiceUtils;
import com.fr.module.Activator;
import com.fr.third.socketio.AckRequest;
import com.fr.third.socketio.SocketIOClient;
import com.fr.web.socketio.ConnectHolder;
import com.fr.web.socketio.ConnectKey;
import com.fr.web.socketio.EventHolder;
import com.fr.web.socketio.EventKey;

public class FeatureSocketActivator implements ExtensionActivator {
    /**
     * Kept for the lambdas below; services are fetched from it on each event, not cached here.
     */
    private BaseContext baseContext;

    public FeatureSocketActivator(BaseContext baseContext) {
        this.baseContext = baseContext;
    }

    @Override
    public void prepare(Activator activator) {
        activator.addMutable(EventKey.KEY,
                EventHolder.build("updateReportSession", ReportStatusBean.class, (SocketIOClient client, ReportStatusBean oldJwt, AckRequest ackRequest) -> {
                    String userName = WebServiceUtils.getUsernameFromSocketIOClient(client);
                    // Copies the edit flag, session id and report id from the payload but uses the
                    // user name resolved from the connection, so any name the client sent is
                    // dropped.
                    ReportStatusBean status = new ReportStatusBean(oldJwt.isEdit(), userName, oldJwt.getSessionId(), oldJwt.getReportId());
                    baseContext.getServiceBean(FineReportSessionService.class).updateReportStatus(status);
                })
        );
        activator.addMutable(EventKey.KEY,
                EventHolder.build("reportStatus", ReportStatusBean.class, (SocketIOClient client, ReportStatusBean oldJwt, AckRequest ackRequest) -> {
                    String username = WebServiceUtils.getUsernameFromSocketIOClient(client);
                    ReportStatusBean inputStatus = new ReportStatusBean(oldJwt.isEdit(), username, oldJwt.getSessionId(), oldJwt.getReportId());
                    ReportStatusBean status = baseContext.getServiceBean(FineReportSessionService.class).getReportStatus(inputStatus);
                    // This is the only event here that replies; the status found by the service is
                    // sent back through the acknowledgement.
                    ackRequest.sendAckData(status);
                })
        );
        activator.addMutable(EventKey.KEY,
                EventHolder.build("chartStatus", ChartStatusBean.class, (SocketIOClient client, ChartStatusBean oldJwt, AckRequest ackRequest) -> {
                    // Only the wId and the session id are carried into the service call.
                    ChartStatusBean chartStatusBean = new ChartStatusBean(oldJwt.getwId(), oldJwt.getSessionId());
                    baseContext.getServiceBean(FineChartStatusService.class).closeOverTimeChart(chartStatusBean);
                })
        );
        activator.addMutable(ConnectKey.KEY,
                ConnectHolder.build((SocketIOClient client) -> {
                    String clientId = client.getSessionId().toString();
                    // Read from the query parameters of the connection URL and passed on with the
                    // socket's own session id, which serves as the client key.
                    String sessionId = client.getHandshakeData().getSingleUrlParam("sessionId");
                    String lockBySessionId = client.getHandshakeData().getSingleUrlParam("lockBySessionId");
                    ReportEditNotifier.INSTANCE.reportSocketOn(clientId, sessionId, lockBySessionId);
                })
        );
    }

    /**
     * Nothing happens at start or stop; the handlers stay as prepare registered them.
     */
    @Override
    public void start(Activator activator) {

    }

    @Override
    public void stop(Activator activator) {

    }
}
