package com.solberix.spider.conf.structure.bo.table;

import com.solberix.base.driver.DriverType;
import com.solberix.burger.api.bean.configuration.table.etl.operator.OperatorBean;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.extra.EntryInfoExtraInfo;
import com.solberix.spider.common.api.structure.extra.ValidStatus;
import com.solberix.spider.conf.exception.ConfigException;
import com.solberix.spider.conf.exception.TableConfigAbsentException;
import com.solberix.spider.conf.structure.bo.field.TableFieldsBO;
import com.solberix.spider.conf.structure.bo.pack.PackageBO;
import com.solberix.spider.conf.structure.bo.path.TablePathsBO;
import com.solberix.spider.conf.structure.bo.relation.TableRelationsBO;
import com.solberix.spider.conf.transaction.BILockException;

import java.util.List;
import java.util.Optional;

/**
 * One table's configuration and state. Most reads come in pairs: the plain method uses the saved
 * configuration, and the ForAnalysis variant uses the edit-state copy. getEntryInfo, getPackageBO
 * and getTableType return empty when the table or its link is absent. isConfigModified(long) and
 * isUnExtractBaseTableConfigModified(long) compare against a caller-given time. The no-argument
 * forms pick their own reference point, and the second pair also checks related base tables that
 * are not extracted. refreshDataUpdateTime records the data update time so a later check can tell
 * whether an update finished. moveToAnotherPackage and addTo(PackageBO) add the table when it is
 * in no package. addTo and update with a TableModifyContext apply only the values carried in that
 * context. rename must not give a name already used by another table in the same package.
 * extractDataSetting is a plain int, and no range is enforced here.
 */
public interface TableBO {
    /**
     * 获取当前表id
     * get id
     *
     * @return the id of current table
     */
    String getTableId();


    /**
     * 表名
     * get name
     *
     * @return the name of current table
     */
    String getTableName();

    /**
     * 表的特征中文名
     * get transferName
     *
     * @return the transfer name of current table
     */
    String getTransferName();


    /**
     * 获取当前表的基本信息
     * get table basic info from config
     *
     * @return if a table don't exist, return empty; else, return the basic info of given table
     */
    Optional<EntryInfo> getEntryInfo();

    /**
     * 获取当前表经过ETL修改后的简单信息
     * get edited info
     *
     * @return 获取当前表的基本信息，编辑态
     */
    Optional<EntryInfo> getEditedDBBasicEntryInfo();

    /**
     * 获取当前表依赖的所有数据库表
     * get depend table bo list
     */
    List<TableBO> getBaseTablesBO();

    /**
     * 获取当前表的所有数据库字段
     * the table fields bo
     */
    TableFieldsBO getTableFieldsBO();

    /**
     * 根据当前表的数据库字段特征名配置表
     * update field transfer name options
     *
     * @return when it's finished the operation
     * @throws ConfigException
     */
    boolean updateFieldTransferNameOfTable() throws ConfigException;

    /**
     * 获取当前表的关联关系
     * table relation bo
     */
    TableRelationsBO getTableRelationBO();

    /**
     * 获取当前表的路径信息
     * table path bo
     */
    TablePathsBO getTablePathBO();

    /**
     * 获取当前表的ETL操作(业务分析表)
     * get table ETL operations (only analysis type table)
     *
     * @return if current table is a analysis type table, then get all operations of its
     */
    List<OperatorBean> getAnalysisTableOperators();

    /**
     * 获取当前表所属包
     * get table belongs in pack
     *
     * @return The package it belongs to.
     */
    Optional<PackageBO> getPackageBO();

    /**
     * 获取当前表的类型
     * get table type
     *
     * @return 表的类型，未存在时返回Empty，存在时返回具体类型
     * @throws TableConfigAbsentException
     */
    Optional<DriverType> getTableType() throws TableConfigAbsentException;

    /**
     * 获取创建者身份id
     * get create user id
     *
     * @return create user id
     */
    String getCreatorId();

    /**
     * 获取当前表是否可用
     * whether it is validated
     *
     * @return whether current table is validated
     */
    boolean isAnalysisAvailable();

    /**
     * 获取当前表的基本信息,编辑态
     * get recent edit info
     *
     * @return get EntryInfo of editing table
     */
    Optional<EntryInfo> getEntryInfoForAnalysis();

    /**
     * 获取当前表的配置更新时间戳
     * get recent update time
     */
    long getConfigUpdateTime();

    /**
     * 获取当前表的数据更新时间戳
     * get last extracting time
     */
    long getDataUpdateTime();

    /**
     * 更新当前表的数据更新时间戳，以便后续判断更新是否完成
     * refresh last update time of data
     *
     * @param updateTime
     */
    void refreshDataUpdateTime(long updateTime);

    /**
     * 判断当前表的配置是否有改动
     * whether current table is modified
     *
     * @return if table is modified ,then return true;
     */
    boolean isConfigModified();

    /**
     * 判断当前表的配置是否有改动
     * whether current table is modified since the given time
     *
     * @param updateTime updateTime means last update time.
     * @return if table is modified ,then return true;
     */
    boolean isConfigModified(long updateTime);

    /**
     * 判断依赖的未抽取表的配置是否有改动
     * whether table is modified (not only current table but also analysis related table, and all relative table will be judged)
     *
     * @return if table is modified ,then return true;
     */
    boolean isUnExtractBaseTableConfigModified();

    /**
     * 判断依赖的未抽取表的配置是否有改动
     * whether table is modified (not only current table but also analysis related table, and all relative table will be judged)
     *
     * @param updateTime updateTime means last update time.
     * @return if table is modified ,then return true;
     */
    boolean isUnExtractBaseTableConfigModified(long updateTime);

    /**
     * 判断是否是分析表
     * whether current table is analysis table
     *
     * @return if current table is a analysis type table, then return true;else return false
     */
    boolean isAnalysisTable();

    /**
     * 判断是否是数据处理型的分析表
     * whether current table is data processing analysis table
     *
     * @return if current table is a data processing type analysis table, then return true;
     */
    boolean isAnalysisDataProcessTable();

    /**
     * 判断是否是数据分析的分析表
     * whether current table is data analysis analysis table
     *
     * @return if current table is a data anlaysis type analysis table, then return true;
     */
    boolean isAnalysisDataAnalysisTable();

    /**
     * 获取当前表是否是抽取的
     * whether current table need extracting
     *
     * @return whether current table is extracted
     */
    boolean isExtractData();

    /**
     * 设置当前表是否需要抽取
     * set current table to be needing extracting
     *
     * @return whether set successfully
     */
    boolean setExtractData(boolean extract) throws ConfigException;

    /**
     * 获取当前表的抽取策略
     * get current table extract setting
     *
     * @return the extract setting of current table
     */
    int getExtractDataSetting();

    /**
     * 设置当前表的抽取策略
     * set current table to be extracted or no need extracting.
     *
     * @return whether set successfully
     */
    boolean setExtractDataSetting(int extractDataSetting) throws ConfigException;

    /**
     * 是否是复杂表
     * whether current table is complex
     *
     * @return complex:true,not complex: false;
     */
    boolean isComplexTable();

    /**
     * 获取当前表ETL后的新表信息
     * basicBO
     *
     * @return get BO of editing table
     */
    Optional<TableBO> getEditedDBBasicBO();

    /**
     * 表是否存在
     * whether current table exists
     *
     * @return exists: true; not exist: false;
     */
    boolean isExistInDB();

    /**
     * 数据库文件是否存在
     * whether current DB is existed
     *
     * @return exists: true; not exist: false;
     */
    boolean isDBFileExist();

    /**
     * 将表移动入其他包，未入包时为添加
     * move to another package
     *
     * @param targetPackage: the pack that current table is moved to
     * @return whether adding or moving successfully
     * @throws ConfigException
     */
    boolean moveToAnotherPackage(PackageBO targetPackage) throws ConfigException, BILockException;

    /**
     * 将表添加入其他包中
     * add table to PackageBO
     *
     * @param targetPackage: will add table into the target package
     * @return add a table successfully or not
     * @throws ConfigException
     */
    boolean addTo(PackageBO targetPackage) throws ConfigException;


    /**
     * 将表添加入其他包中
     * add table to PackageBO
     *
     * @param targetPackage: will add table into the target package
     * @param context        table has been edited
     * @return add a table successfully or not
     * @throws ConfigException
     */

    boolean addTo(PackageBO targetPackage, TableModifyContext context) throws ConfigException;

    /**
     * 修改后将表再次存入包中
     * for analysis, add table to package, cover the origin table
     *
     * @param targetPackage : the package of the table
     * @return whether the action is done
     */
    boolean addToForAnalysis(PackageBO targetPackage);

    /**
     * 将configEntity的数据映射到BO中
     * update table info onto config
     *
     * @throws ConfigException
     */
    boolean update() throws ConfigException;

    /**
     * 将configEntity的数据映射到BO中，但根据格局存入context中的更新内容
     * update table info onto config by context
     *
     * @throws ConfigException
     */
    boolean update(TableModifyContext context) throws ConfigException;

    /**
     * 更新表的基本信息，编辑态和非编辑共存
     * update table info for analyzing
     *
     * @throws ConfigException
     */
    boolean updateForAnalysis() throws ConfigException;


    /**
     * 删除当前表
     * delete this table
     *
     * @return whether deletion is done or not
     */
    boolean delete() throws ConfigException;

    /**
     * 重命名当前表，不与当前包中其他表重名
     * rename table, will not duplicate with other tables in package
     *
     * @param newName
     * @return rename successfully or not
     */
    boolean rename(String newName) throws TableConfigAbsentException, BILockException;


    /**
     * 判断当前配置实体是否存在
     * whether current model resource is validated
     *
     * @return is validated: true; not validated: false;
     */
    boolean isConfigExist();


    /**
     * 获取当前表的数据校验状态（存在时）
     * get the validation setting of original table
     *
     * @return table validation state
     */
    ValidStatus getValidStatus();


    /**
     * 获取当前表的数据校验状态（编辑态）
     * get the validation setting of copy-table
     *
     * @return table validation state
     */
    ValidStatus getValidStatusForAnalysis();


    /**
     * 保存当前表的数据校验状态
     * judge if table data should be validated
     */
    void saveValidStatus(ValidStatus validStatus);

    /**
     * 更新当前编辑态表的数据校验状态
     * judge if an analysis table data should be validated.
     */
    void saveValidStatusToAnalysis(ValidStatus validStatus);

    /**
     * 获取表扩展信息
     */
    EntryInfoExtraInfo getEntryInfoExtraInfo();

    /**
     * 保存表扩展信息
     *
     * @param entryInfoExtraInfo
     */
    void saveEntryInfoExtraInfo(EntryInfoExtraInfo entryInfoExtraInfo);


}
