/*
 * Static facade over the active configuration bundle. Each call asks the shared facade for the
 * bundle, creating a default platform bundle when there is none, and forwards to it for table,
 * package, group, relation, path, label and field business objects. The mutating helpers build
 * such an object from the given info or id, then call its own add, update, delete, move, rename or
 * extract method and return its result. The bundle is read fresh on every call, so swapping it
 * through setConfigBundle redirects all later calls.
 */
package com.solberix.spider.conf.internalimp.config;

import com.solberix.spider.conf.structure.bo.SessionConfigBundle;
import com.solberix.spider.conf.internalimp.bo.bundle.ManagerBundle;
import com.solberix.spider.conf.exception.ConfigException;
import com.solberix.spider.conf.exception.PackageConfigAbsentException;
import com.solberix.spider.conf.exception.TableConfigAbsentException;
import com.solberix.spider.conf.internalimp.bo.bundle.ConfigBundleFacade;
import com.solberix.spider.conf.internalimp.bo.bundle.PlatformConfigBundle;
import com.solberix.spider.conf.structure.bo.ConfigBundle;
import com.solberix.spider.conf.structure.bo.field.FieldsBO;
import com.solberix.spider.conf.structure.bo.field.TableFieldsBO;
import com.solberix.spider.conf.structure.bo.group.GroupBO;
import com.solberix.spider.conf.structure.bo.group.GroupsBO;
import com.solberix.spider.conf.structure.bo.label.LabelsBO;
import com.solberix.spider.conf.structure.bo.pack.PackageBO;
import com.solberix.spider.conf.structure.bo.pack.PackagesBO;
import com.solberix.spider.conf.structure.bo.path.PathsBO;
import com.solberix.spider.conf.structure.bo.relation.RelationsBO;
import com.solberix.spider.conf.structure.bo.table.TableBO;
import com.solberix.spider.conf.structure.bo.table.TablesBO;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.fieldinfo.FieldInfo;
import com.solberix.spider.common.api.structure.group.PackageGroupInfo;
import com.solberix.spider.common.api.structure.pack.PackageInfo;
import com.solberix.utils.CompareUtils;
import com.fr.log.FineLoggerFactory;

import java.util.Optional;

/**
 * 提供管理方式，无需预知对象
 */

public class ConfManager {

    /**
     * Shared, process-wide holder of the active bundle. Every static method below resolves through
     * it on each call.
     */
    private static ConfigBundleFacade configBundleFacade = new ConfigBundleFacade();


    /**
     * Creates a new bundle on every call; configBundle calls it only when the facade is empty.
     */
    private static ConfigBundle defaultConfigBundle() {
        return new PlatformConfigBundle();
    }

    public static ConfigBundle configBundle() {
        // A default PlatformConfigBundle is created whenever the facade holds none, including
        // after setConfigBundle(null).
        if (configBundleFacade.getConfigBundle() == null) {
            configBundleFacade.setConfigBundle(defaultConfigBundle());
        }
        // Reads the facade again rather than returning the new default, so callers get whatever
        // the facade holds after the set.
        return configBundleFacade.getConfigBundle();
    }

    public static ConfigBundleFacade configBundleFacade() {
        return configBundleFacade;
    }

    /**
     * The new bundle takes effect for all later static calls, and objects already handed out keep
     * their old bundle.
     */
    public static void setConfigBundle(ConfigBundle bundle) {
        configBundleFacade.setConfigBundle(bundle);
    }

    public static TablesBO tables(){
        // Every accessor calls configBundle() anew, so two calls in a row by one caller can reach
        // different bundles if another thread swaps it in between.
        return configBundle().tables();
    }

    public static TableBO table(String tableId){
        return configBundle().table(tableId);
    }

    public static TableBO table(EntryInfo entryInfo){
        return configBundle().table(entryInfo);
    }

    /**
     * Name lookup goes through the full tables collection of the current bundle.
     */
    public static Optional<TableBO> tableOfName(String tableName){
        return configBundle().tables().tableOfName(tableName);
    }

    public static PackageBO pack(String packageId){
        return configBundle().pack(packageId);
    }

    public static PackageBO pack(PackageInfo packageInfo){
        return configBundle().pack(packageInfo);
    }

    public static PackagesBO packs(){
        return configBundle().packs();
    }

    public static GroupsBO groups(){
        return configBundle().groups();
    }

    public static GroupBO group(String groupId){
        return configBundle().group(groupId);
    }

    public static GroupBO group(PackageGroupInfo group){
        return configBundle().group(group);
    }

    public static RelationsBO relations(){
        return configBundle().relations();
    }

    public static PathsBO paths(){
        return configBundle().paths();
    }

    public static LabelsBO labels(){
        return configBundle().labels();
    }

    public static FieldsBO fields(){
        return configBundle().fields();
    }

    //对象管理方式

    public static boolean addGroup(PackageGroupInfo packageGroupInfo) throws ConfigException{
        // Each group helper builds a GroupBO from the info or id and returns the boolean of that
        // object's own operation. Both deleteGroup forms use deleteOnlyGroup.
        return group(packageGroupInfo).addTo();
    }

    public static boolean updateGroup(PackageGroupInfo packageGroupInfo) throws ConfigException{
        return group(packageGroupInfo).update();
    }

    public static boolean deleteGroup(PackageGroupInfo packageGroupInfo) throws ConfigException{
        return group(packageGroupInfo).deleteOnlyGroup();
    }

    public static boolean deleteGroup(String groupId) throws ConfigException{
        return group(groupId).deleteOnlyGroup();
    }

    public static boolean addTable(EntryInfo entryInfo, String packageId) throws ConfigException {
        // The TableBO is built from the given entry info, not from stored state, then attached to
        // the package.
        TableBO tableBO = table(entryInfo);
        return tableBO.addTo(pack(packageId));
    }

    public static boolean deleteTable(String tableId) throws ConfigException {
        // Looked up by id in the current bundle. Exceptions from delete propagate to the caller,
        // unlike in deletePackage.
        TableBO tableBO = table(tableId);
        return tableBO.delete();
    }

    public static void addFieldInfo(FieldInfo fieldInfo){
        // tableFields locates the field group from the FieldInfo itself and save writes it.
        // updateFieldInfo below calls update on the same kind of object instead.
        TableFieldsBO tableFieldsBO = configBundle().fields().tableFields(fieldInfo);
        tableFieldsBO.save();
    }

    public static void updateTable(EntryInfo entryInfo) throws TableConfigAbsentException{
        TableBO tableBO = table(entryInfo);
        // Unlike addTable, no package is involved: the object from table(entryInfo) is updated in
        // place.
        tableBO.update();
    }

    public static void updateFieldInfo(FieldInfo fieldInfo) throws TableConfigAbsentException{
        TableFieldsBO tableFieldsBO = configBundle().fields().tableFields(fieldInfo);
        tableFieldsBO.update();
    }

    public static boolean addPackage(PackageInfo packageInfo, GroupBO groupBO) throws ConfigException {
        // The package BO comes from the given info and is attached to a group object the caller
        // already built; its boolean is returned as is.
        PackageBO packageBO = pack(packageInfo);
        return packageBO.addTo(groupBO);
    }

    /**
     * Every failure is logged and reported as false; no exception reaches the caller.
     */
    public static boolean deletePackage(String packageId) {
        PackageBO packageBO = pack(packageId);
        try {
            // A PackageConfigAbsentException is logged with its own message, any other exception
            // with a fixed one.
            return packageBO.delete();
        } catch (PackageConfigAbsentException e) {
            FineLoggerFactory.getLogger().error(e, e.getMessage());
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e, "failed to delete package");
        }
        return false;
    }

    public static boolean moveTable(String tableName, String nowPackageId, String newPackageId) throws ConfigException {
        // An unknown name gives a TableBO with an empty id. It then fails the package check below
        // instead of failing the lookup.
        TableBO tableBO = tables().getTableBOByName(tableName);
        Optional<PackageBO> nowPackageBO = tableBO.getPackageBO();

        // The caller's idea of the current package must match the stored one. A table with no
        // package, or with a different package, is rejected before anything moves.
        if (!nowPackageBO.isPresent() || !CompareUtils.isEqual(nowPackageId, nowPackageBO.get().getPackageId())) {
            throw new PackageConfigAbsentException("table is not in a correct package");
        } else {
            // The target package is resolved only after the check passes. For example,
            // nowPackageId p1 against a stored package p2 throws without ever looking up p3.
            return tableBO.moveToAnotherPackage(pack(newPackageId));
        }
    }

    public static void renamePackage(String packageId, String newName) throws PackageConfigAbsentException {
        PackageBO packageBO = pack(packageId);
        // The rename is delegated entirely to the PackageBO; nothing here checks the new name.
        packageBO.rename(newName);
    }

    public static void renameTable(String tableName, String newName) throws TableConfigAbsentException {
        // An unknown name is not rejected here. The rename acts on a TableBO built with an empty
        // id.
        tables().getTableBOByName(tableName).rename(newName);
    }

    /**
     * Sets the extract setting of the table (see TableBO.setExtractDataSetting).
     */
    public static boolean setExtractDataSetting(String tableId, int extractDataSetting) throws ConfigException {
        // The table is resolved by id on each call, and the int is passed through unchecked, so
        // its range is left to TableBO.
        return table(tableId).setExtractDataSetting(extractDataSetting);
    }

    /**
     * Sets whether the table is extracted (see TableBO.setExtractData).
     */
    public static boolean setTableExtract(String tableId, boolean extract) throws ConfigException {
        return table(tableId).setExtractData(extract);
    }

    /**
     * The managers of the active bundle; null when the bundle keeps no session managers.
     */
    public static ManagerBundle managerBundle() {
        ConfigBundle bundle = configBundle();
        // The instanceof check makes any other ConfigBundle implementation give null rather than a
        // ClassCastException.
        return bundle instanceof SessionConfigBundle ? ((SessionConfigBundle) bundle).getManagerBundle() : null;
    }
}
