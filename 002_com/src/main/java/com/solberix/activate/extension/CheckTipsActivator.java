/*
 * Hooks socket connect and disconnect events to the check-tip notifier, so that the notifier knows
 * which sessions are live. Each event passes the session id as a string to the notifier and writes
 * an info log line. Both listeners are registered during prepare, while start and stop do nothing.
 */
package com.solberix.activate.extension;

import com.solberix.activate.api.ExtensionActivator;
import com.solberix.update.core.taskevent.notifier.UpdateCheckTipNotifier;
import com.fr.common.annotations.Careful;
import com.fr.log.FineLoggerFactory;
import com.fr.module.Activator;
import com.fr.third.socketio.SocketIOClient;
import com.fr.third.socketio.listener.ConnectListener;
import com.fr.third.socketio.listener.DisconnectListener;
import com.fr.web.socketio.ConnectHolder;
import com.fr.web.socketio.ConnectKey;
import com.fr.web.socketio.DisconnectHolder;
import com.fr.web.socketio.DisconnectKey;

/**
 * 控制CheckTips的推送
 *
 */
@Careful
public class CheckTipsActivator implements ExtensionActivator {
    @Override
    public void prepare(Activator activator) {

        activator.addMutable(ConnectKey.KEY, ConnectHolder.build(
                new ConnectListener() {
                    @Override
                    public void onConnect(SocketIOClient socketIOClient) {
                        // The session id string is the key shared by openConnection and
                        // closeConnection, so a disconnect closes exactly the entry that its
                        // connect opened.
                        String client = socketIOClient.getSessionId().toString();
                        UpdateCheckTipNotifier.INSTANCE.openConnection(client);
                        // getClass() here returns the anonymous listener class, so the log names
                        // that class and not the activator.
                        FineLoggerFactory.getLogger().info("{} onConnect in {}",client,getClass().getName());

                    }
                }
        ));

        activator.addMutable(DisconnectKey.KEY, DisconnectHolder.build(
                new DisconnectListener() {
                    @Override
                    public void onDisconnect(SocketIOClient socketIOClient){
                        String client = socketIOClient.getSessionId().toString();
                        UpdateCheckTipNotifier.INSTANCE.closeConnection(client);
                        FineLoggerFactory.getLogger().info("{} onClosed in {}",client,getClass().getName());
                    }

                }
        ));

    }

    @Override
    public void start(Activator activator) {


    }

    @Override
    public void stop(Activator activator) {

    }
}
