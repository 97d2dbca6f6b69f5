/*
 * Translates between user ids and user names through the UserCell from SpiderCellCreator, so
 * exported data carries names and imported data carries local ids.
 */
package com.solberix.burger.migration.impl.utils;

import com.solberix.common.api.cell.SpiderCellCreator;
import com.solberix.common.api.cell.user.UserCell;
import com.solberix.common.api.cell.user.identification.UserInfo;
import com.solberix.common.exception.FineEngineException;
import com.fr.decision.base.util.UUIDUtil;

public class MigrationUserInfoUtils {


    /**
     * 根据用户名查询目标产品中的用户ID，找不到时返回管理员的用户ID
     */
    public static String findUserIDInImportedEnv(String userName) throws FineEngineException {
        UserCell userCell = SpiderCellCreator.getCellProvider().userCellProvider().userCell();
        // The result is never a missing user: either the named user or the admin, so callers can
        // use the id without a check.
        UserInfo userInfo = userCell.constructByUserName(userName).getOptional().orElse(userCell.getAdminInfo());
        return userInfo.getUserId();
    }

    /**
     * 根据UserID查询用户名，找不到时返回随机生成的UUID
     */
    public static String getUserNameByUserIDInExportEnv(String userId) throws FineEngineException {
        UserCell userCell = SpiderCellCreator.getCellProvider().userCellProvider().userCell();
        UserInfo nullable = userCell.construct(userId).getOptional().getNullable();
        // A missing exporter-side user becomes a random name, which on import matches no one in
        // most cases, so findUserIDInImportedEnv then falls back to the admin id.
        return nullable == null ? UUIDUtil.generate() : nullable.getUserName();
    }
}
