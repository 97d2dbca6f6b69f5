/*
 * Turns any DirectUpdateSetting into scheduler job entities by visiting it and choosing the
 * factory that matches its kind. Table settings go to TableLoadEntityFactory, package settings to
 * PackageLoadEntityFactory, and global settings to GlobalLoadEntityFactory. Each factory receives
 * the setting's id as the parent id, along with its update info. AbstractService.save then commits
 * the resulting list under that same id.
 */
package com.solberix.update.schedule.update.meta.updateSetting.trans;

import com.solberix.update.impl.schedule.meta.CustomSchedulerJobEntity;
import com.solberix.update.schedule.update.factory.GlobalLoadEntityFactory;
import com.solberix.update.schedule.update.factory.PackageLoadEntityFactory;
import com.solberix.update.schedule.update.factory.TableLoadEntityFactory;
import com.solberix.update.schedule.update.meta.updateSetting.DirectGlobalUpdateSetting;
import com.solberix.update.schedule.update.meta.updateSetting.DirectPackageUpdateSetting;
import com.solberix.update.schedule.update.meta.updateSetting.DirectTableUpdateSetting;
import com.solberix.update.schedule.update.meta.updateSetting.DirectUpdateSetting;
import com.solberix.update.schedule.update.meta.updateSetting.DirectUpdateSettingVisitor;

import java.util.List;

public class UpdateSettingTransfer {
    /**
     * Each call builds a new anonymous visitor and a new factory, so no state carries over between
     * calls. Which visit overload runs is fixed by the accept implementation of the setting's
     * concrete class.
     */
    public static List<CustomSchedulerJobEntity> transfer(DirectUpdateSetting updateSetting) {
        return updateSetting.accept(new DirectUpdateSettingVisitor<List<CustomSchedulerJobEntity>>() {
            @Override
            public List<CustomSchedulerJobEntity> visit(DirectTableUpdateSetting tableUpdateSetting) {
                // The table update info may be null here and is passed to the factory unchanged.
                return new TableLoadEntityFactory().createEntities(tableUpdateSetting.getId(), tableUpdateSetting.getTableUpdateInfo());
            }

            @Override
            public List<CustomSchedulerJobEntity> visit(DirectPackageUpdateSetting packageUpdateSetting) {
                return new PackageLoadEntityFactory().createEntities(packageUpdateSetting.getId(), packageUpdateSetting.getTableUpdateInfo());
            }

            @Override
            public List<CustomSchedulerJobEntity> visit(DirectGlobalUpdateSetting globalUpdateSetting) {
                // The global setting's id is always the fixed global constant.
                return new GlobalLoadEntityFactory().createEntities(globalUpdateSetting.getId(), globalUpdateSetting.getTableUpdateInfo());
            }
        });
    }

}
