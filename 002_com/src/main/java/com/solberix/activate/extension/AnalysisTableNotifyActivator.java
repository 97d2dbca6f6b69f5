/*
 * Registers a socket event handler that keeps the table-load notifier's subscriptions in step with
 * each client. An open message subscribes the session to one table, and any other message
 * unsubscribes it. All the work happens in prepare, and start and stop do nothing.
 */
package com.solberix.activate.extension;

import com.solberix.activate.api.ExtensionActivator;
import com.solberix.burger.api.response.configuration.table.AnalysisTableWebSocketBean;
import com.solberix.update.core.taskevent.notifier.AnalysisTableLoadNotifier;
import com.fr.common.annotations.Careful;
import com.fr.decision.webservice.utils.WebServiceUtils;
import com.fr.module.Activator;
import com.fr.web.socketio.EventHolder;
import com.fr.web.socketio.EventKey;

/**
 * 同步分析表状态
 *
 */
@Careful
public class AnalysisTableNotifyActivator implements ExtensionActivator {
    @Override
    public void prepare(Activator activator) {
        activator.addMutable(EventKey.KEY, EventHolder.build("tableUpdateFinishListener", AnalysisTableWebSocketBean.class, (socketIOClient, analysisTableWebSocketBean, ackRequest) -> {
            // The session id is the subscription key, so add and remove calls made from the same
            // connection match each other.
            String clientId = socketIOClient.getSessionId().toString();
            // The table name arrives Base64-encoded and is decoded before it reaches the notifier.
            String tableName = WebServiceUtils.getBase64DecodeStr(analysisTableWebSocketBean.getTableName());
            if (analysisTableWebSocketBean.isOpen()) {
                AnalysisTableLoadNotifier.INSTANCE.addClient(clientId, tableName);
            } else {
                AnalysisTableLoadNotifier.INSTANCE.removeClient(clientId, tableName);
            }
        }));
    }


    @Override
    public void start(Activator activator) {

    }

    @Override
    public void stop(Activator activator) {

    }
}
