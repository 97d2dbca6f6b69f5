/*
 * Manages plate styles: reading all global styles, replacing, adding, updating, deleting, renaming
 * and selecting styles, and fetching one by id. Every operation returns a result and may throw a
 * checked Exception. Only the replace, add and update methods take the acting user's id.
 */
package com.solberix.dashboard.api.service;

import com.solberix.dashboard.api.bean.plate.PlateStyleBean;
import com.solberix.dashboard.api.bean.plate.style.GlobalStylesBean;
import com.solberix.foundation.api.service.FineService;

import java.util.List;

public interface FineReportStyleService extends FineService {

    /**
     * 获取所有全局的样式
     */
    GlobalStylesBean getAllGlobalStyle() throws Exception;

    /**
     * 覆盖全局数据
     */
    boolean replaceStyle(List<PlateStyleBean> plateStyleBeans, String userId) throws Exception;

    /**
     * 新建全局样式
     */
    boolean addNewGlobalStyle(List<PlateStyleBean> plateStyleBeans, String userId) throws Exception;

    /**
     * 更新样式
     */
    boolean updateStyle(PlateStyleBean plateStyleBean, String userId) throws Exception;

    /**
     * 更新全局样式
     */
    boolean updateGlobalStyle(PlateStyleBean plateStyleBean, String userId) throws Exception;

    /**
     * 删除样式
     */
    boolean deleteStyle(String name) throws Exception;

    /**
     * 修改样式名称
     */
    boolean renameStyle(String name, String beName) throws Exception;

    /**
     * 选择样式
     */
    boolean selectStyle(String name) throws Exception;

    /**
     * Delete, rename and select work by style name, but this lookup goes by id.
     */
    PlateStyleBean getById(String id) throws Exception;
}
