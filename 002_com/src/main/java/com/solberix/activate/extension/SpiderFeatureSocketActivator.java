/*
 * Wires two socket events to table services. One event refreshes a table lock session stamped with
 * the connecting user's name, and the other marks a table as being edited by the sending session.
 * The shared context is fetched once at construction and is used on each event to look up the lock
 * service.
 */
package com.solberix.activate.extension;

import com.solberix.activate.api.ExtensionActivator;
import com.solberix.activate.foundation.StableManager;
import com.solberix.burger.api.bean.configuration.table.status.TableStatusBean;
import com.solberix.burger.api.request.configuration.table.TableSessionBean;
import com.solberix.burger.api.service.FineTableLockService;
import com.solberix.common.api.notify.TableEditNotifier;
import com.solberix.foundation.api.service.context.BaseContext;
import com.fr.common.annotations.Careful;
import com.fr.decision.webservice.utils.WebServiceUtils;
import com.fr.module.Activator;
import com.fr.web.socketio.EventHolder;
import com.fr.web.socketio.EventKey;

/**
 * 此处记录有关业务功能的websocket用户交互代码
 *
 */
@Careful
public class SpiderFeatureSocketActivator implements ExtensionActivator {

    /**
     * Set in the constructor, so the context must be available at the time the activator is built.
     */
    private BaseContext baseContext;


    public SpiderFeatureSocketActivator() {
        this.baseContext = StableManager.getContext();
    }

    @Override
    public void prepare(Activator activator) {
        activator.addMutable(EventKey.KEY, EventHolder.build("updateTableSession", TableSessionBean.class, (socketIOClient, tableSessionBean, ackRequest) -> {

            // The handler changes a clone, not the received bean, and then sets the lock owner
            // from the handshake's username parameter, replacing whatever value was cloned.
            TableSessionBean sessionBean = tableSessionBean.clone();
            sessionBean.setLockBy(socketIOClient.getHandshakeData().getSingleUrlParam("username"));
            baseContext.<FineTableLockService>getServiceBean(FineTableLockService.class).
                    updateSession(sessionBean);
        }));

        activator.addMutable(EventKey.KEY, EventHolder.build("tableStatus", TableStatusBean.class, (socketIOClient, status, ackRequest) -> {
            // The table name is Base64-decoded before the edit flag is keyed by it together with
            // the session id.
            TableEditNotifier.INSTANCE.tableEditOn(WebServiceUtils.getBase64DecodeStr(status.getTableName()), socketIOClient.getSessionId().toString());
        }));
    }

    @Override
    public void start(Activator activator) {

    }

    @Override
    public void stop(Activator activator) {

    }
}
