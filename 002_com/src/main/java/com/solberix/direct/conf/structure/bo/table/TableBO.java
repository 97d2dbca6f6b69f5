/*
 * Represents one table as the aggregate for its entry info, fields, relations, paths, package and
 * validity status. Readers return Optional where the configuration may be missing. Mutators
 * (addTo, moveToAnotherPackage, rename, update, delete) return booleans and throw checked
 * exceptions for absent or duplicate table or package configuration. Several ForAnalysis members
 * are default methods that forward to their stored counterparts, so an implementation that does
 * not override them makes analysis reads and writes hit the stored values.
 */
package com.solberix.direct.conf.structure.bo.table;

import com.solberix.base.driver.DriverType;
import com.solberix.burger.api.bean.configuration.table.etl.operator.OperatorBean;
import com.solberix.direct.conf.exception.PackageConfigAbsentException;
import com.solberix.direct.conf.exception.TableConfigAbsentException;
import com.solberix.direct.conf.exception.TableConfigDuplicateException;
import com.solberix.direct.conf.exception.UnSupportOperateException;
import com.solberix.direct.conf.structure.bo.field.TableFieldsBO;
import com.solberix.direct.conf.structure.bo.pack.PackageBO;
import com.solberix.direct.conf.structure.bo.path.TablePathsBO;
import com.solberix.direct.conf.structure.bo.relation.TableRelationsBO;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.extra.EntryInfoExtraInfo;
import com.solberix.spider.common.api.structure.extra.ValidStatus;

import java.util.List;
import java.util.Optional;

/**
 * table关系对象
 */
public interface TableBO {

    String getTableId();

    String getTableName();

    String getTransferName();

    Optional<EntryInfo> getEntryInfo();

    Optional<EntryInfo> getEditedDBBasicEntryInfo();

    List<TableBO> getBaseTablesBO();

    TableFieldsBO getTableFieldsBO();

    boolean updateFieldTransferNameOfTable() throws TableConfigAbsentException;

    TableRelationsBO getTableRelationBO();

    TablePathsBO getTablePathBO();

    /**
     * @return 当前新建表存的Operator Bean，所有ETL表建好后才清除
     */
    List<OperatorBean> getAnalysisTableOperators();

    Optional<PackageBO> getPackageBO();

    /**
     * Throws when the table configuration is absent; an empty Optional is a separate case that
     * callers must also handle.
     */
    Optional<DriverType> getTableType() throws TableConfigAbsentException;

    String getCreatorId();

    boolean isAnalysisAvailable();

    /**
     * 检测当前table是否是系统自带或自建的业务分析表
     */
    boolean isAnalysisTable();

    boolean isAnalysisDataProcessTable();

    boolean isAnalysisDataAnalysisTable();

    /**
     * @return 获取用于分析的EntryInfo，系统的EntryInfo不用进行对应的修改，只针对用户手动修改的数据
     */
    Optional<EntryInfo> getEntryInfoForAnalysis();

    boolean isConfigExist();

    /**
     * @return 表最后一次修改的时间
     */
    long getConfigUpdateTime();

    @Deprecated
    default boolean isExtractData() {
        // Always false unless an implementation overrides it.
        return false;
    }

    boolean isComplexTable();

    Optional<TableBO> getEditedDBBasicBO();

    @Deprecated
    boolean setExtractData(boolean value) throws UnSupportOperateException, PackageConfigAbsentException;

    boolean moveToAnotherPackage(PackageBO toPackageBO) throws PackageConfigAbsentException, TableConfigAbsentException;

    boolean addTo(PackageBO fromPackageBO) throws TableConfigAbsentException, TableConfigDuplicateException, PackageConfigAbsentException;

    /**
     * 在进行Plan分析时需要分析用，为了能在改表结构的时候进行一些比较好的表现
     */
    default boolean addToForAnalysis(PackageBO fromPackageBO) throws PackageConfigAbsentException, TableConfigDuplicateException, TableConfigAbsentException {
        // Forwards straight to addTo, so unless overridden an analysis add is the same persistent
        // add, with the same exceptions.
        return addTo(fromPackageBO);
    }

    boolean update() throws TableConfigAbsentException;

    boolean delete() throws TableConfigAbsentException, PackageConfigAbsentException;

    boolean rename(String newName) throws TableConfigAbsentException;

    ValidStatus getValidStatus();

    /**
     * 获取表有效性状态，里面的table status并不是真实的，只是将可以预判断的table status记录了下来，用于预计算，所以必须自行更新
     */
    default ValidStatus getValidStatusForAnalysis() {
        // The default just returns the stored status, so the analysis status differs only in
        // implementations that override both this and saveValidStatusToAnalysis.
        return getValidStatus();
    }

    /**
     * @param validStatus 保存表有效性状态
     */
    void saveValidStatus(ValidStatus validStatus);

    /**
     * 只是记录了将可以预判断的table status记录了下来，用于预计算，所以必须自行更新
     */
    default void saveValidStatusToAnalysis(ValidStatus status){
        // The default writes through saveValidStatus, so unless it is overridden, pre-computed
        // analysis status overwrites the stored status.
        saveValidStatus(status);
    }

    EntryInfoExtraInfo getEntryInfoExtraInfo();

    void saveEntryInfoExtraInfo(EntryInfoExtraInfo info);
}
