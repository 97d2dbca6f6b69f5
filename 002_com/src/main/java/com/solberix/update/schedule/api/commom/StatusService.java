/*
 * Produces an update-status result bean for the object identified by the id.
 */
package com.solberix.update.schedule.api.commom;

import com.solberix.burger.api.bean.configuration.update.setting.UpdateStatusResultBean;

public interface StatusService {
    UpdateStatusResultBean createUpdateStatus(String id);
}
