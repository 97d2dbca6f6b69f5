package com.solberix.burger.api.service;

import com.solberix.burger.api.bean.configuration.table.BusinessTableBean;
import com.solberix.burger.api.bean.configuration.table.page.ConfLimitInfo;
import com.solberix.burger.api.request.configuration.table.etl.ConfCirculateItemRequestBean;
import com.solberix.burger.api.request.configuration.table.etl.ConfColumnValueRequestBean;
import com.solberix.burger.api.response.configuration.data.CircleFloorPreviewInfoBean;
import com.solberix.burger.api.response.configuration.table.SimpleConfTableInfoBean;
import com.solberix.burger.api.response.configuration.table.etl.FloorPreviewItemBean;
import com.solberix.common.api.cell.user.authority.UserAuthority;
import com.solberix.common.exception.FineEngineException;
import com.solberix.foundation.api.service.FineService;

import java.util.List;

/**
 * 业务包配置表相关的信息
 */
public interface FineConfAnalysisTableService extends FineService {
    /**
     * 不需要考虑权限，获取最简单的信息
     *
     * @param businessTableBean
     * @return
     * @throws FineEngineException
     */
    SimpleConfTableInfoBean getConfAnalysisTablePreviewStructure(BusinessTableBean businessTableBean) throws FineEngineException;

    /**
     * 考虑权限，获取最简单的信息
     *
     * @param businessTableBean
     * @param info              预览编辑SQL表时设置的limit
     * @param userAuthority
     * @return
     * @throws FineEngineException
     */
    SimpleConfTableInfoBean getConfAnalysisTablePreviewStructureWithData(BusinessTableBean businessTableBean, ConfLimitInfo info, UserAuthority userAuthority) throws FineEngineException;

    /**
     * 获取当前轮询的层级的预览对象，包含可选的层级
     * [[tableName:、index:"", userTableName:""],[]]
     *
     * @param floors
     * @return
     */
    CircleFloorPreviewInfoBean createFloorInfo(List<FloorPreviewItemBean> floors);

    /**
     * 获取当前层级的可选对象
     *
     * @param selectInfo
     * @return
     * @throws Exception
     */
    List<FloorPreviewItemBean> getFloorPreviewItems(ConfCirculateItemRequestBean selectInfo) throws Exception;


    /**
     * 获取层级选择的tablePath的指定field对应的列表
     *
     * @param selectInfo
     * @return
     * @throws Exception
     */
    List<Object> getConfColumnData(final ConfColumnValueRequestBean selectInfo) throws Exception;
}
