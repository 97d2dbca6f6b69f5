/*
 * Contract for package-based data authority. It stores and reads login field settings keyed by a
 * field value. It lists packages, and each package's editable tables and fields and row filters,
 * for a user. It also reads and writes authority records at the package, table, field and filter
 * levels. Record access comes in pairs: findAuthorityRecord and addOrUpdateAuthorityRecord take
 * the same numeric level code, while the filter variants take none.
 */
package com.fr.decision.webservice.utils.controller;

import com.fr.decision.authority.base.AuthorityTreeNode;
import com.fr.decision.authority.base.constant.type.authority.AuthorityType;
import com.fr.decision.authority.data.AuthorityRecord;
import com.fr.decision.webservice.utils.controller.data.BiPackage;
import com.fr.decision.webservice.utils.controller.data.BiPackageField;
import com.fr.decision.webservice.utils.controller.data.BiPackageFilter;
import com.fr.decision.webservice.utils.controller.data.BiPackageTable;
import com.fr.decision.webservice.utils.controller.data.LoginField;

import java.util.List;

/**
 * Implementations may extend BasePackageController, whose defaults return null or do nothing. A
 * caller of any query here should therefore expect a null list, record or tree node unless the
 * concrete class overrides that method. The authName and userId arguments are passed together on
 * most lookups, so the result is scoped to both the authentication name and the user.
 */
public interface PackageController {

    /**
     * 设置登录字段
     */
    void setLoginField(String filedValue, LoginField loginFieldConfig) throws Exception;

    /**
     * 从缓存中拿用户名密码
     * @param filedValue
     * @return
     * @throws Exception
     */
    LoginField getLoginField(String filedValue) throws Exception;



    /**
     * 拿到所有的数据
     */
    List<BiPackage> getPackages(String authName, String userId) throws Exception;

    /**
     * 只拿到有一定权限的数据
     */
    List<BiPackage> getPackages(String authName, String userId, AuthorityType type) throws Exception;

    /**
     * 获取包下
     * 有编辑表权限的表
     */
    List<BiPackageTable> getEditTables(String authName, String userId, String packageId) throws Exception;


    /**
     * 获取表下
     * 有编辑权限的字段
     */
    List<BiPackageField> getPackageFields(String authName, String userId, String tableId) throws Exception;

    /**
     * 获取表下所有字段
     */
    List<BiPackageField> getPackageAllFields(String authName, String userId, String tableId) throws Exception;

    /**
     * 获取包下行过滤
     */
    List<BiPackageFilter> getPackageFilters(String userId) throws Exception;


    /**
     * 通过树结构获得数据
     */
    AuthorityTreeNode getAuthorityByTreeNode(String authenticationName, AuthorityType type, AuthorityTreeNode node) throws Exception;



    /**
     * 获取所有授权记录
     * @param type 类型 传数字
     * 1 包">'包权限》字段';
     * 2 表">'表权限》字段';
     * 3 字段">'表权限》字段';
     */
    List<AuthorityRecord> findAuthorityRecord(int type) throws Exception;

    /**
     * 获取过滤器所有授权记录
     * @return
     * @throws Exception
     */
    List<AuthorityRecord> findFilterAuthorityRecord() throws Exception;

    /**
     * 更新授权记录
     * id :carrier，源
     * pid：entity，目的
     */
    void  addOrUpdateAuthorityRecord(AuthorityRecord authorityRecord,int type) throws Exception;


    /**
     * 更新过滤器权限
     * @param authorityRecord
     * @throws Exception
     */
    void addOrUpdateFilterAuthorityRecord(AuthorityRecord authorityRecord) throws Exception;

}
