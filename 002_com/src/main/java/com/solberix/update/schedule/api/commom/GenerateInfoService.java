/*
 * Builds the list of last-time result beans for the object with the given id.
 */
package com.solberix.update.schedule.api.commom;

import com.solberix.burger.api.bean.configuration.update.setting.TableLastTimeResultBean;

import java.util.List;

public interface GenerateInfoService {
    List<TableLastTimeResultBean> createGenerateInfo(String id);
}
