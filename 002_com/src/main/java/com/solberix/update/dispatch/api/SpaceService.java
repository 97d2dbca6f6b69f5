/*
 * Declares the space-usage queries for a single table, a package of tables, the remaining usable
 * space and update space details.
 */
package com.solberix.update.dispatch.api;

import com.solberix.burger.api.bean.configuration.update.SpaceResultBean;
import com.solberix.burger.api.bean.configuration.update.setting.SpaceDetailResultBean;

public interface SpaceService {

    SpaceResultBean getTableSpaceInfo(String tableName);


    SpaceResultBean getPackageSpaceInfo(String packageId);

    SpaceResultBean getUsefulSpaceInfo();

    SpaceDetailResultBean getUpdateSpaceInfo();

}
