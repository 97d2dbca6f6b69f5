/*
 * Supplies entity generators for widget cells, backed by DefaultEntityGenerator. The user-facing
 * generator carries the user's row authority and the query parameters, while the analysis
 * generator carries only an analysis configuration provider. Driver type and relation info are
 * always empty here. Field lookup reads the analysis field info of the configured table.
 */
package com.solberix.widget.direct.impl.provider.entity;

import com.solberix.base.api.generator.entity.EntityGenerator;
import com.solberix.base.api.generator.entity.WidgetRelationInfo;
import com.solberix.base.driver.DriverType;
import com.solberix.common.api.authority.AuthRowUtils;
import com.solberix.common.api.authority.user.UserRowAuthority;
import com.solberix.common.api.datasource.entity.build.EntityCreateContext;
import com.solberix.direct.common.api.datasource.entity.build.EntityCreateContextBuilder;
import com.solberix.direct.common.impl.datasource.entity.build.EntityCreatorConfProviderHelper;
import com.solberix.direct.common.impl.helper.FieldInfoHelper;
import com.solberix.direct.conf.internalimp.config.ConfManager;
import com.solberix.direct.impl.authority.DefaultAuthConfigProviderForAnalysis;
import com.solberix.spider.common.api.structure.fieldinfo.Field;
import com.solberix.spider.common.api.structure.fieldinfo.FieldInfo;
import com.solberix.spider.common.api.structure.variable.parameter.ParameterContext;
import com.solberix.widget.api.cell.entity.EntityCell;
import com.solberix.widget.api.cell.user.FineAuthorityUser;
import com.solberix.widget.direct.impl.provider.authority.AuthorityUserHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;

public class DirectEntityWidgetCell implements EntityCell {

    @Override
    public EntityGenerator getEntityGenerator(ParameterContext parameterContext, FineAuthorityUser fineAuthorityUser) {
        // The widget user is translated to the authority user type, and the row authority is then
        // resolved against the analysis authority configuration.
        UserRowAuthority userRowAuthority = AuthRowUtils.getUserRowAuthority(AuthorityUserHelper.translate(fineAuthorityUser), new DefaultAuthConfigProviderForAnalysis());
        // DefaultEntityGenerator stores this context and wraps it in each entity's build context,
        // so the row authority and parameters apply to every table, joined ones included.
        EntityCreateContext build = new EntityCreateContextBuilder().setRowAuth(userRowAuthority).setParam(parameterContext).build();
        return new DefaultEntityGenerator(build);
    }

    @Override
    public EntityGenerator getAnalysisEntityGenerator() {
        // No row authority or parameter context is set, so entities from this generator are built
        // without user row restrictions.
        EntityCreateContext entityCreateContext = new EntityCreateContextBuilder().setConfProvider(EntityCreatorConfProviderHelper.createForAnalysis()).build();
        return new DefaultEntityGenerator(entityCreateContext);
    }

    @Override
    public Optional<DriverType> getEntityType(String tableId) {
        // Always empty, whatever the table id.
        return Optional.empty();
    }

    @Override
    public Optional<WidgetRelationInfo> getRelationInfo(String rootId, List<String> tableIds) {
        return Optional.empty();
    }

    @Override
    public List<Field> getFieldsByTableId(String tableId) {
        Optional<FieldInfo> fieldInfoForAnalysis = FieldInfoHelper.getFieldInfoForAnalysis(ConfManager.table(tableId));
        // Only the fields from getFields are returned, not the unused ones that the generator's
        // name map includes. A table without analysis field info yields a new empty ArrayList,
        // while a present one yields the fixed-size Arrays.asList view.
        return fieldInfoForAnalysis.map(fieldInfo -> Arrays.asList(fieldInfo.getFields())).orElseGet(ArrayList::new);
    }
}
