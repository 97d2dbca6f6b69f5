/*
 * Implements FinePackageService by ignoring every argument and returning a fixed answer. Each
 * single-object or bean lookup and getAllGroups returns null, each mutation or availability check
 * returns false, and getPackageNamesByGroupId returns an immutable empty list. No method keeps
 * state, touches storage or throws, so calls may come in any order and nothing carries over
 * between them. Callers must be ready for null here, because the package-name lookup is the only
 * method that hands back a non-null collection.
 */
package com.solberix.burger.impl.service.empty;

import com.solberix.burger.api.bean.configuration.pack.SimplePackageBean;
import com.solberix.burger.api.bean.configuration.pack.SimplePackageTableBean;
import com.solberix.burger.api.bean.configuration.search.PackageTableSearchResultBean;
import com.solberix.burger.api.request.configuration.pack.PackageSearchRequestBean;
import com.solberix.burger.api.response.configuration.pack.CheckedTablePackage;
import com.solberix.burger.api.service.FinePackageService;
import com.solberix.common.api.cell.user.authority.UserAuthority;
import com.solberix.common.api.vo.group.FinePackageGroup;
import com.solberix.common.api.vo.pack.FineBusinessPackage;
import com.solberix.common.api.vo.table.SelectPackInfo;
import com.solberix.common.exception.FineEngineException;
import com.solberix.common.exception.conf.pack.FinePackageAbsentException;

import java.util.Collections;
import java.util.List;

public class EmptyFinePackageService implements FinePackageService {

    /**
     * No package is created, and the null return means reading anything from the new package, such
     * as its id, throws NullPointerException.
     */
    @Override
    public FineBusinessPackage addNewPackage(String packageName, UserAuthority authorityUser) throws FineEngineException {
        return null;
    }

    @Override
    public boolean removePackage(String packageId, UserAuthority authorityUser) throws FineEngineException {
        return false;
    }

    @Override
    public boolean updatePackageName(String packId, String newPackName, UserAuthority authUser) throws FineEngineException {
        return false;
    }

    @Override
    public boolean moveTableToPackage(String tableId, String nowPackageId, String targetPackId, UserAuthority authUser) throws FineEngineException {
        return false;
    }

    @Override
    public List<FinePackageGroup> getAllGroups() {
        // Returns null rather than an empty list, so looping over the result directly throws
        // NullPointerException, unlike getPackageNamesByGroupId.
        return null;
    }

    @Override
    public FinePackageGroup getGroupById(String id) throws FineEngineException {
        return null;
    }

    /**
     * Returns null even though FinePackageAbsentException is declared, so here a missing group
     * shows up as null, never as that exception.
     */
    @Override
    public FinePackageGroup getGroupByPackageId(String groupId) throws FinePackageAbsentException {
        return null;
    }

    @Override
    public FineBusinessPackage getPackageById(String packageId) throws FineEngineException {
        return null;
    }

    /**
     * Collections.emptyList() is a shared immutable list: reading or iterating it works, but add
     * or remove throws UnsupportedOperationException.
     */
    @Override
    public List<String> getPackageNamesByGroupId(String packageId) throws FineEngineException {
        return Collections.emptyList();
    }

    @Override
    public boolean modifyTablePackage(String tableName, String packId, UserAuthority authorityUser) throws FineEngineException {
        return false;
    }

    @Override
    public SimplePackageBean getPackageByTableName(String name, UserAuthority authorityUser) throws FineEngineException {
        return null;
    }

    @Override
    public CheckedTablePackage getPackageTables(String packId, UserAuthority authorityUser, boolean showHidden) throws FineEngineException {
        return null;
    }

    @Override
    public SimplePackageTableBean getPackageAndTableByTableName(String name, UserAuthority authorityUser) throws FineEngineException {
        return null;
    }

    /**
     * The keyword and the count limit are never read, so no search runs for any input, including a
     * zero or negative count, and no result bean is built.
     */
    @Override
    public PackageTableSearchResultBean getAllSearchResult(UserAuthority authorityUser, String keyword, int count) throws FineEngineException {
        return null;
    }

    @Override
    public PackageTableSearchResultBean getOthersAnalysisSearchResult(UserAuthority authorityUser, String keyword, int count) throws FineEngineException {
        return null;
    }

    @Override
    public PackageTableSearchResultBean getAnalysisSearchResult(UserAuthority authorityUser, PackageSearchRequestBean request) throws FineEngineException {
        return null;
    }

    @Override
    public String getPackageIdByTableName(String tableName) throws FineEngineException {
        return null;
    }

    /**
     * Gives false for every info and user, so any check built on this answer treats package table
     * analysis as unavailable.
     */
    @Override
    public boolean isPackageTableAnalysisAvailable(SelectPackInfo info, UserAuthority authorityUser) {
        return false;
    }
}
