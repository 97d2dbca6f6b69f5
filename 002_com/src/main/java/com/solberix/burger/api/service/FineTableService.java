package com.solberix.burger.api.service;

import com.solberix.burger.api.bean.configuration.consanguinity.TableConsanguinityInfo;
import com.solberix.burger.api.bean.configuration.relation.RelationViewBean;
import com.solberix.burger.api.bean.configuration.relation.SimpleRelationBean;
import com.solberix.burger.api.bean.configuration.search.TableFieldsSearchResultBean;
import com.solberix.burger.api.bean.configuration.table.BusinessTableBean;
import com.solberix.burger.api.bean.configuration.table.ExcelTableBean;
import com.solberix.burger.api.bean.configuration.table.TableTransferInfo;
import com.solberix.burger.api.bean.configuration.table.field.FineBusinessField;
import com.solberix.burger.api.bean.configuration.table.field.label.FieldLabelBean;
import com.solberix.burger.api.bean.configuration.table.field.label.FieldLabelSettingBean;
import com.solberix.burger.api.bean.configuration.table.page.ConfLimitInfo;
import com.solberix.burger.api.request.configuration.table.TableInfoUpdateRequestBean;
import com.solberix.burger.api.request.configuration.table.TableNamesRequestBean;
import com.solberix.burger.api.request.configuration.table.excel.ExcelAddTableItemRequestBean;
import com.solberix.burger.api.request.configuration.table.field.FieldNameRequestBean;
import com.solberix.burger.api.response.configuration.data.ExcelAttachDataBean;
import com.solberix.burger.api.response.configuration.data.NumberCustomGroupInfoResponseItemBean;
import com.solberix.burger.api.response.configuration.table.SimpleTableInfoBean;
import com.solberix.burger.api.response.configuration.table.TableAddResponseBean;
import com.solberix.burger.api.response.configuration.table.TableDataSizeBean;
import com.solberix.burger.api.response.configuration.table.TablePagePreviewInfoResponseBean;
import com.solberix.burger.api.response.configuration.table.excel.ExcelAttachStructureBean;
import com.solberix.burger.api.response.configuration.table.field.FieldLabelSettingResponseBean;
import com.solberix.common.api.cell.user.authority.UserAuthority;
import com.solberix.common.api.cell.user.identification.User;
import com.solberix.common.api.vo.table.FineBusinessTable;
import com.solberix.common.exception.FineEngineException;
import com.solberix.foundation.api.bean.data.NumberMaxAndMinValueBean;
import com.solberix.foundation.api.bean.handover.SimpleResourceBean;
import com.solberix.foundation.api.bean.handover.TableHandoverResultBean;
import com.solberix.foundation.api.bean.table.AnalysisTableCopyBean;
import com.solberix.foundation.api.service.FineService;

import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * 表相关
 */
public interface FineTableService extends FineService {

    /**
     * 报表使用把表添加到该user下,并将其注册到IRPKeyTableRegistry中
     *
     * @param user            该表的拥有者
     * @param authority       该表的拥有者的真实权限
     * @param businessTableVO 真正的数据表
     * @return 添加结果
     * @throws FineEngineException
     */
    TableAddResponseBean addNewTable(String user, UserAuthority authority, FineBusinessTable... businessTableVO) throws FineEngineException;

    /**
     * 删除表以及与之相关的
     * 1.删除表、
     * 2.删除该表相关的所有单元格、
     * 3.删除该表所有相关的ICube中的对应的KEY、
     * 4.清空缓存
     * 5.删除表相关的各种Log/状态/Size/锁
     * 6.尝试删除Excel相关的的存储区域
     *
     * @param tableId       tableID
     * @param userAuthority 用户权限
     * @throws FineEngineException
     */
    boolean removeBusinessTable(String tableId, UserAuthority userAuthority) throws FineEngineException;

    /**
     * 交接移交表上次拎出来
     *
     * @param requestBean 交接表格信息的json
     * @return 交接表格信息的json封装类
     */
    TableTransferInfo getTableTransferInfo(TableNamesRequestBean requestBean);

    /**
     * 更新该表，这里不做创建的判断，所以需要传 用户的真实权限<br>
     *
     * @param userAuthority 真实权限
     * @param tables        业务表
     * @return 是否更新成功
     */
    boolean updateBusinessTable(UserAuthority userAuthority, FineBusinessTable... tables) throws FineEngineException;

    /**
     * 判断给定的名字，是否对应着表
     *
     * @param tableName 表名称
     * @return 是否是一个表名
     */
    boolean isTableExist(String tableName) throws FineEngineException;

    /**
     * 根据Id查询到对应的表
     *
     * @param tableId tableId
     * @return 业务表
     */
    FineBusinessTable getBusinessTableByName(String tableId) throws FineEngineException;

    /**
     * 返回所有的业务表
     * 根据项目有所不同，可能也只能拿到对应的一小部分
     *
     * @return 业务表
     */
    List<FineBusinessTable> getAllBusinessTableWithoutAuth() throws FineEngineException;

    /**
     * 从文件获取基础信息---这种情况是初次获取，还没有定义子表名字的时候
     *
     * @param fileNameList 文件名
     * @return 表格基础信息
     */

    List<ExcelAttachStructureBean> getExcelMultiSheetStructure(List<String> fileNameList) throws FineEngineException;

    /**
     * 获取excel 数据预览信息
     *
     * @param pathFileId      路径文件Id
     * @param previewRowCount excel预览数据行数
     * @param excelTableBean  连接excel信息
     * @return excel数据预览信息
     */
    ExcelAttachDataBean getExcelPreviewResult(String pathFileId, int previewRowCount, ExcelTableBean excelTableBean) throws FineEngineException;

    /**
     * 获取excel表的结构，条件：必须是在缓存中的信息
     *
     * @param fileName 文件名
     * @return 表的结构
     */
    ExcelAttachDataBean getExcelFieldsByTableName(String fileName) throws FineEngineException;

    /**
     * 创建表的血缘窗口中需要的数据关联信息
     *
     * @param tableId
     * @return 该表用到的关联关系
     */
    TableConsanguinityInfo getTableConsanguinityInfo(String tableId, UserAuthority userAuthority) throws FineEngineException;

    /**
     * 创建表的关联关系窗口中需要的数据信息
     *
     * @param tableId id
     * @return 该表用到的关联关系
     */
    RelationViewBean getRelationsByTableName(String tableId, UserAuthority userAuthority) throws FineEngineException;

    /**
     * 获取Excel表的实际抽取大小
     *
     * @param fileName 文件名
     * @return 抽取大小
     */
    int actualExtract(String fileName) throws FineEngineException;

    /**
     * 分组
     *
     * @param info 范围信息bean包含:最大值、最小值、位数
     * @return 返回分组数据
     */
    NumberCustomGroupInfoResponseItemBean getNumberCustomGroupInfoByValue(NumberMaxAndMinValueBean info);

    /**
     * 获取搜索的字段结果
     * 同表结构获取api
     *
     * @param authority
     * @param targetFields
     * @param keyword
     */
    TableFieldsSearchResultBean getTableFieldsSearchResult(UserAuthority authority, List<String> targetFields, String keyword);


    /**
     * 获取页面预览信息
     *
     * @param tableId
     * @param tableName
     * @param startRecordNumber
     * @param pageSize
     * @param userAuthority
     * @throws FineEngineException
     */
    TablePagePreviewInfoResponseBean getTablePagePreviewInfoResponseBean(String tableId, String tableName, int startRecordNumber, int pageSize, UserAuthority userAuthority) throws FineEngineException;

    /**
     * 获取表的大小信息
     *
     * @param tableId
     * @param userAuthority
     * @throws FineEngineException
     */
    TableDataSizeBean getTableDataSize(String tableId, UserAuthority userAuthority) throws FineEngineException;

    /**
     * 获取表所有字段的标签
     *
     * @param tableName
     * @throws FineEngineException
     */
    List<FieldLabelBean> getTableFieldLabels(String tableName) throws FineEngineException;

    /**
     * 获取指定表字段标签配置信息
     *
     * @param tableId
     * @param userAuthority
     * @throws FineEngineException
     */
    FieldLabelSettingResponseBean getFieldLabelSetting(String tableId, UserAuthority userAuthority) throws FineEngineException;

    /**
     * 添加表字段标签配置信息
     *
     * @param tableId
     * @param settingBean
     * @param userAuthority
     * @throws FineEngineException
     */
    boolean setFieldLabelSetting(String tableId, FieldLabelSettingBean settingBean, UserAuthority userAuthority) throws FineEngineException;

    /**
     * 添加表字段标签配置信息
     *
     * @param oldTableId
     * @param newTableId
     * @param userAuthority
     * @throws FineEngineException
     */
    boolean saveAsFieldLabelSetting(String oldTableId, String newTableId, UserAuthority userAuthority) throws FineEngineException;

    /**
     * 在对表操作时检验此表是否被使用
     *
     * @param tableId
     * @return 返回true表示该表被使用，更改不成功；返回false表示该表未被使用，更改成功
     */
    boolean checkTableIsUsed(String tableId) throws FineEngineException;

    /**
     * 检查表的权限
     * 逻辑如下：
     * 1.有表存在，就认为是去保存这个表，才会认为去检查这个表的权限
     * 2.如果没有表存在，无论什么权限，都可以直接创建，返回true即可
     * 3.如果有表存在，就返回表的权限即可
     *
     * @param tableName     表名称
     * @param userAuthority 权限
     * @return true表示有权限
     */
    boolean checkTableSaveAuth(String tableName, UserAuthority userAuthority) throws FineEngineException;


    /**
     * 用来传递要被拷贝的表单的时候，需要用到的
     * 存表单id给前台
     * 记录表单id和字段的对应关系给服务端
     *
     * @param userAuthority
     * @param accepterId
     * @param tableIds
     * @param sessionId
     * @throws FineEngineException
     */
    TableHandoverResultBean handoverTable(UserAuthority userAuthority, String senderId, String accepterId, List<String> tableIds, String sessionId) throws FineEngineException;


    /**
     * 获取用户所有的交接表资源。
     *
     * @param user   当前结构下操作的用户。
     * @param userId 用户id 。
     */
    List<SimpleResourceBean> getTableResourceByUserId(User user, String userId) throws FineEngineException;

    /**
     * 钻取；关联；联合，
     * 根据tableName 拿到所有的关联关系
     *
     * @param tableId
     */
    Map<String, SimpleRelationBean> getSimpleRelationForTable(String tableId, UserAuthority user) throws FineEngineException;

    /**
     * 由于update接口和save接口是两个请求，需要加强同步status_name
     * 1.这里统一把保存该表的锁加上，单个锁就能满足需求了
     * 2.这里最主要的目的是   update接口和save接口是两个请求，造成 connect_info的不同步
     *
     * @param pathSchemaId
     * @param newConnectInfo
     * @param userAuthority
     * @param service
     */
    boolean updateTableExtraInfo(String pathSchemaId, TableInfoUpdateRequestBean newConnectInfo, UserAuthority userAuthority, FineTableLockService service) throws FineEngineException;


    /**
     * 字段编辑-修改字段名
     * 1.检查连接的合法性
     * 2.修改字段名
     * 3.记录日志
     *
     * @param tableFieldBean
     * @param userInfo
     */
    void modifyFieldName(FieldNameRequestBean tableFieldBean, UserAuthority userInfo) throws FineEngineException;


    /**
     * 在指定的位置拿到指定表的字段信息
     *
     * @param tableId       tableId
     * @param locationId    locationId
     * @param userAuthority 用户权限
     * @return 表信息
     */
    SimpleTableInfoBean getFieldInfosWithTableName(String tableId, String locationId, UserAuthority userAuthority) throws FineEngineException;


    /**
     * 获取SQL语句中的参数
     * 1.获取"{"和"}"中间的内容
     * 2.存在问题，当"{"和"}"不成对时，结果会有所偏差
     *
     * @param inputStr 输入的进行查询parameter处理的SQL语句
     * @return parameter内容列表
     */
    List<String> getSQLParameters(String inputStr);

    /**
     * 检测该表是否有占用，如果有占用抛异常
     *
     * @param id
     * @param service
     * @throws FineEngineException
     */
    void checkTableStatus(String id, FineTableLockService service) throws FineEngineException;

    /**
     * Declares the broad checked Exception, not FineEngineException, so callers must catch or
     * rethrow Exception. The update service is passed in by the caller rather than held by the
     * table service.
     */
    boolean saveTable(BusinessTableBean businessTableBean, String currentAnalysisId, UserAuthority userAuthority, FineTableUpdateService updateService) throws Exception;

    /**
     * Unlike saveTable, this declares no checked exception. Any failure must come back through the
     * boolean result or an unchecked exception. Each setup item comes from an Excel add-table
     * request.
     */
    boolean saveExcelTables(List<ExcelAddTableItemRequestBean> setups, UserAuthority authority, FineTableUpdateService updateService);


    /**
     * 执行业务包的另存为操作
     *
     * @param businessTableBean 原表连接表信息。
     * @param newFile           另存为的新文件。
     * @param userAuthority     用户权限。
     * @param updateService     当前表的更新服务
     * @return 是否存储成功
     */
    boolean saveAsTable(BusinessTableBean businessTableBean, String newFile, UserAuthority userAuthority, FineTableUpdateService updateService) throws Exception;

    /**
     * This overload takes its source and target together in the copy bean. Its last parameter is
     * the same FineTableUpdateService type that the other overload calls updateService.
     */
    boolean saveAsTable(AnalysisTableCopyBean copyInfo, UserAuthority userAuthority, FineTableUpdateService tableAsyncTaskService) throws Exception;


    /**
     * The preview is built from a BusinessTableBean rather than a FineBusinessTable, and failures
     * surface as a plain checked Exception.
     */
    SimpleTableInfoBean getExcelPreviewData(BusinessTableBean table) throws Exception;

    /**
     * Works on preview data that was already fetched and takes no authority, so access checks
     * belong to whatever produced previewData. The raw Comparator type gets no compile-time check
     * against the elements it compares.
     */
    SimpleTableInfoBean getFieldSearchResult(SimpleTableInfoBean previewData, Comparator comparator, String keyWord);

    /**
     * This overload limits the preview by a plain row count. The ConfLimitInfo overload below
     * takes the limit from that bean instead. The comparator is raw, so its element type is
     * unchecked at compile time.
     */
    SimpleTableInfoBean getPreviewConfDetailDataInfoWithAuth(FineBusinessTable table, int rowCount, Comparator comparator, UserAuthority authority) throws FineEngineException;

    /**
     * Same as the row-count overload, except the limit comes from confLimitInfo.
     */
    SimpleTableInfoBean getPreviewConfDetailDataInfoWithAuth(FineBusinessTable table, ConfLimitInfo confLimitInfo, Comparator comparator, UserAuthority authority) throws FineEngineException;

    /**
     * Takes no comparator and no authority, and declares no checked exception, unlike the WithAuth
     * variants.
     */
    SimpleTableInfoBean getPreviewDetailDataInfoWithoutSort(FineBusinessTable table, int rowCount);

    /**
     * Row-count variant with a raw Comparator. The ConfLimitInfo overload below narrows its
     * comparator to FineBusinessField.
     */
    SimpleTableInfoBean getRealConfDetailDataInfoWithAuth(FineBusinessTable table, int rowCount, Comparator comparator, UserAuthority authority) throws FineEngineException;

    /**
     * The comparator here is typed as Comparator<FineBusinessField>, so passing a comparator for
     * another type fails to compile.
     */
    SimpleTableInfoBean getRealConfDetailDataInfoWithAuth(FineBusinessTable table, ConfLimitInfo confLimitInfo, Comparator<FineBusinessField> fineBusinessFieldComparator, UserAuthority userAuthority) throws FineEngineException;

    /**
     * Returns the position as a String and needs the caller's authority.
     */
    String getTablePosition(String tableId, UserAuthority authority) throws FineEngineException;
}
