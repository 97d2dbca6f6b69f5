/*
 * Represents a single table id and resolves its configuration through the update bundle's common
 * service. The EntryInfo is loaded lazily and cached in a transient field, so after
 * deserialization it is fetched again on first use. Most methods derive from entryInfo(), which
 * throws ConfigAbsentException when the configuration is missing. transferName instead returns an
 * empty string in that case.
 */
package com.solberix.update.core.impl.bo;

import com.solberix.api.criterion.entity.SourceEntity;
import com.solberix.common.api.datasource.DataSourceDriverFactory;
import com.solberix.common.api.datasource.entity.build.update.LoadContext;
import com.solberix.spider.common.api.datasource.modify.TransferNameUtils;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.fieldinfo.FieldInfo;
import com.solberix.spider.common.api.structure.pack.PackageInfo;
import com.solberix.spider.utils.FieldUtils;
import com.solberix.update.core.api.bo.TaskBO;
import com.solberix.update.core.api.bundle.BundleProvider;
import com.solberix.update.core.api.datasource.TableUpdateManager;
import com.solberix.update.core.api.datasource.TableUpdateManagerFactory;
import com.solberix.update.core.impl.exception.ConfigAbsentException;
import com.solberix.update.core.impl.utils.PackageInfoUtils;
import com.solberix.update.core.impl.utils.UpdateEntityUtils;
import com.solberix.utils.CompareUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.stream.Collectors;

public class TaskBOImpl implements TaskBO, BundleProvider {
    private static final long serialVersionUID = 8795731932511310089L;
    private String tableId;
    /**
     * Not serialized; it stays null until the first entryInfo() call, including after
     * deserialization.
     */
    private transient EntryInfo entryInfo;

    public TaskBOImpl(String tableId) {
        this.tableId = tableId;
    }

    @Override
    public String tableId() {
        return tableId;
    }

    @Override
    public String alias() {
        return entryInfo().getAlias();
    }

    @Override
    public boolean isComplex() {
        return tableUpdateManager().isComplexEntryInfo();
    }

    @Override
    public boolean isExtract() {
        return updateBundle().common().isExtract(tableId);
    }

    @Override
    public String transferName() {
        try {
            // entryInfo() throws rather than returning null when the configuration is absent, so
            // the catch is what turns a missing configuration into an empty name.
            return (entryInfo() == null ? "" : TransferNameUtils.getTransferName(entryInfo()));
        } catch (ConfigAbsentException e) {
            return "";
        }
    }

    @Override
    public String fieldTransferName(String fieldId) {
        return TransferNameUtils.getFieldTransferName(entryInfo(), fieldId);
    }

    @Override
    public EntryInfo entryInfo() {
        if (entryInfo == null) {
            // The field is assigned only on success: a failed lookup throws, leaves the field
            // null, and the next call retries.
            entryInfo = updateBundle().common().getEntryInfo(tableId).orElseThrow(ConfigAbsentException::new);
        }
        return entryInfo;
    }

    @Override
    public void refreshEntryInfo() {
        // Reloads unconditionally, replacing the cache; if the lookup fails, the earlier cached
        // value stays in place.
        entryInfo = updateBundle().common().getEntryInfo(tableId).orElseThrow(ConfigAbsentException::new);
    }

    @Override
    public FieldInfo fieldInfo(LoadContext loadContext) {
        // Not cached, so each call looks up field info again with the given load context.
        return updateBundle().common().getFieldInfo(tableId, loadContext).orElseThrow(ConfigAbsentException::new);
    }

    @Override
    public String packageName() {
        // The optional package info is passed on unchanged, whereas packageId throws
        // ConfigAbsentException when it is empty.
        return PackageInfoUtils.getPackageName(updateBundle().common().packageInfo(tableId));
    }

    @Override
    public String packageId() {
        return updateBundle().common().packageInfo(tableId).map(PackageInfo::getId).orElseThrow(ConfigAbsentException::new);
    }

    @Override
    public Set<String> dependOn() {
        // Parent ids come from the driver for this entry, and the table's own id is removed so a
        // table never lists itself as a dependency.
        return DataSourceDriverFactory.getInstance().getDriver(entryInfo()).getFatherEntryInfoIds(entryInfo())
                .stream().filter(id -> !CompareUtils.isEqual(id, tableId)).collect(Collectors.toSet());
    }

    @Override
    public Set<TaskBO> dependOnForBO() {
        // The ids are copied into a list for tasks(), and the resulting tasks are gathered into a
        // set.
        return new HashSet<>(updateBundle().bo().tasks(new ArrayList<>(dependOn())));
    }

    @Override
    public String entityAlias() {
        return FieldUtils.createEntityAlias(tableId());
    }

    @Override
    public TableUpdateManager tableUpdateManager() {
        // The manager is chosen by the entry's type, so this call also needs the configuration to
        // exist.
        return TableUpdateManagerFactory.INSTANCE.getDriver(entryInfo().getType());
    }

    @Override
    public SourceEntity sourceEntity(LoadContext loadContext) {
        return UpdateEntityUtils.getSourceEntityWithRefreshField(tableId(), loadContext);
    }
}
