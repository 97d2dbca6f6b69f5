/*
 * Gives every PackageController method a default body, so concrete controllers extend this class
 * and override only what they support. Each query method returns null, and each set or update
 * method returns without doing anything. A caller holding an instance that does not override a
 * method therefore gets null rather than an empty list, and its writes are dropped.
 */
package com.fr.decision.webservice.utils.controller.impl;

import com.fr.decision.authority.base.AuthorityTreeNode;
import com.fr.decision.authority.base.constant.type.authority.AuthorityType;
import com.fr.decision.authority.data.AuthorityRecord;
import com.fr.decision.webservice.utils.controller.PackageController;
import com.fr.decision.webservice.utils.controller.data.BiPackage;
import com.fr.decision.webservice.utils.controller.data.BiPackageField;
import com.fr.decision.webservice.utils.controller.data.BiPackageFilter;
import com.fr.decision.webservice.utils.controller.data.BiPackageTable;
import com.fr.decision.webservice.utils.controller.data.LoginField;

import java.util.List;

/**
 * Abstract even though it declares no abstract methods, so it cannot be instantiated directly and
 * a subclass is needed even if it overrides nothing.
 */
public abstract class BasePackageController implements PackageController {

    @Override
    public void setLoginField(String filedValue, LoginField loginFieldConfig) throws Exception {

    }

    @Override
    public LoginField getLoginField(String filedValue) throws Exception {
        // Nothing is cached at this level, so callers reading a login field get null unless a
        // subclass overrides this.
        return null;
    }

    @Override
    public List<BiPackage> getPackages(String authName, String userId) throws Exception {
        return null;
    }

    @Override
    public List<BiPackage> getPackages(String authName, String userId, AuthorityType type) throws Exception {
        return null;
    }

    @Override
    public List<BiPackageTable> getEditTables(String authName, String userId, String packageId) throws Exception {
        return null;
    }

    @Override
    public List<BiPackageField> getPackageFields(String authName, String userId, String tableId) throws Exception {
        return null;
    }

    @Override
    public List<BiPackageField> getPackageAllFields(String authName, String userId, String tableId) throws Exception {
        return null;
    }

    @Override
    public List<BiPackageFilter> getPackageFilters(String userId) throws Exception {
        return null;
    }

    @Override
    public AuthorityTreeNode getAuthorityByTreeNode(String authenticationName, AuthorityType type, AuthorityTreeNode node) throws Exception {
        return null;
    }

    @Override
    public List<AuthorityRecord> findAuthorityRecord(int type) throws Exception {
        return null;
    }

    @Override
    public List<AuthorityRecord> findFilterAuthorityRecord() throws Exception {
        return null;
    }

    /**
     * Ignores both the record and the numeric level code; nothing is stored unless a subclass
     * overrides this.
     */
    @Override
    public void addOrUpdateAuthorityRecord(AuthorityRecord authorityRecord, int type) throws Exception {

    }

    @Override
    public void addOrUpdateFilterAuthorityRecord(AuthorityRecord authorityRecord) throws Exception {

    }
}
