package com.solberix.update.schedule.update.meta.updateSetting;

import com.solberix.burger.api.bean.configuration.update.setting.TableUpdateInfoBean;

/**
 * Update setting for one package, whose package id also serves as its id. Instances come only from
 * the two static factories, because the constructor is private. The public setters still let
 * callers change fields afterward.
 */
public class DirectPackageUpdateSetting implements DirectUpdateSetting {
    private String packageId;
    private TableUpdateInfoBean tableUpdateInfo;
    private String packageName;

    private DirectPackageUpdateSetting() {
    }

    public static DirectPackageUpdateSetting createWithPackageId(String id, TableUpdateInfoBean info) {
        DirectPackageUpdateSetting packageUpdateSetting = new DirectPackageUpdateSetting();
        packageUpdateSetting.setPackageId(id);
        packageUpdateSetting.setTableUpdateInfo(info);
        return packageUpdateSetting;
    }

    /**
     * Same as createWithPackageId but also records a name. UpdateSettingTransfer reads only getId
     * and getTableUpdateInfo, so the name does not affect the entities it produces.
     */
    public static DirectPackageUpdateSetting createWithPackageName(String id, String packageName, TableUpdateInfoBean info) {
        DirectPackageUpdateSetting packageUpdateSetting = new DirectPackageUpdateSetting();
        packageUpdateSetting.setPackageId(id);
        packageUpdateSetting.setPackageName(packageName);
        packageUpdateSetting.setTableUpdateInfo(info);
        return packageUpdateSetting;
    }

    public String getPackageId() {
        return packageId;
    }

    public void setPackageId(String id) {
        this.packageId = id;
    }

    public void setTableUpdateInfo(TableUpdateInfoBean tableUpdateInfo) {
        this.tableUpdateInfo = tableUpdateInfo;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * The package id becomes the parent id under which the package's job entities are created and
     * committed.
     */
    @Override
    public String getId() {
        return packageId;
    }

    @Override
    public TableUpdateInfoBean getTableUpdateInfo() {
        return tableUpdateInfo;
    }

    @Override
    public <T> T accept(DirectUpdateSettingVisitor<T> visitor) {
        return visitor.visit(this);
    }
}
