/*
 * Supplies entity generators for widget cells. getEntityGenerator resolves the user's row
 * authority through the analysis auth config and combines it with the parameter context into the
 * creation context. getAnalysisEntityGenerator sets only an analysis conf provider, so its
 * entities carry neither row authority nor parameters. getEntityType and getRelationInfo here
 * always return empty, and getFieldsByTableId reads the table's analysis field info.
 */
package com.solberix.widget.spider.impl.provider.entity;

import com.solberix.base.api.generator.entity.EntityGenerator;
import com.solberix.base.api.generator.entity.WidgetRelationInfo;
import com.solberix.base.driver.DriverType;
import com.solberix.common.api.authority.AuthRowUtils;
import com.solberix.common.api.authority.user.UserRowAuthority;
import com.solberix.common.api.datasource.entity.build.EntityCreateContext;
import com.solberix.common.api.datasource.entity.build.EntityCreateContextBuilder;
import com.solberix.common.impl.authority.DefaultAuthConfigProviderForAnalysis;
import com.solberix.common.impl.datasource.entity.build.EntityCreatorConfProviderHelper;
import com.solberix.common.impl.helper.FieldInfoHelper;
import com.solberix.spider.common.api.structure.fieldinfo.Field;
import com.solberix.spider.common.api.structure.fieldinfo.FieldInfo;
import com.solberix.spider.common.api.structure.variable.parameter.ParameterContext;
import com.solberix.spider.conf.internalimp.config.ConfManager;
import com.solberix.widget.api.cell.entity.EntityCell;
import com.solberix.widget.api.cell.user.FineAuthorityUser;
import com.solberix.widget.spider.impl.helper.AuthorityUserHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;

public class SpiderEntityWidgetCell implements EntityCell {
    /**
     * 获取用户权限下的实体构造信息
     *
     * @param parameterContext 分析参数
     * @param fineAuthorityUser 权限上下文
     * @return 生成实体的提供者
     */
    @Override
    public EntityGenerator getEntityGenerator(ParameterContext parameterContext, FineAuthorityUser fineAuthorityUser) {
        // 获取用户行权限
        UserRowAuthority userRowAuthority = AuthRowUtils.getUserRowAuthority(AuthorityUserHelper.translate
                (fineAuthorityUser), new DefaultAuthConfigProviderForAnalysis());
        // 构造实体创建上下文
        EntityCreateContext build = new EntityCreateContextBuilder().setRowAuth
                (userRowAuthority).setParam(parameterContext).build();
        // Every call returns a new generator bound to this user's row authority and these
        // parameters. Relation lookups made through it build their entities under the same
        // context.
        return new DefaultEntityGenerator(build);
    }
    
    /**
     * 获取分析用的实体构造器
     *
     * @return 生成实体的构造器
     */
    @Override
    public EntityGenerator getAnalysisEntityGenerator() {
        // 构造带分析配置的实体创建上下文
        EntityCreateContext entityCreateContext = new EntityCreateContextBuilder()
                .setConfProvider(EntityCreatorConfProviderHelper.createForAnalysis()).build();
        // A new generator is made per call, with a context that holds only the analysis conf
        // provider.
        return new DefaultEntityGenerator(entityCreateContext);
    }

    /**
     * 获取表的类型
     *
     * @param tableId 表id
     * @return 始终为空
     */
    @Override
    public Optional<DriverType> getEntityType(String tableId) {
        // Always empty, even though DefaultEntityGenerator.getEntityType resolves a driver type
        // for the same table id.
        return Optional.empty();
    }

    /**
     * 获取一颗子树的关联信息
     *
     * @param rootId   表的根节点
     * @param tableIds 需要建立关系的叶子表
     * @return 始终为空
     */
    @Override
    public Optional<WidgetRelationInfo> getRelationInfo(String rootId, List<String> tableIds) {
        // Always empty; joins for a subtree are available through an entity generator's
        // getRelationInfo instead.
        return Optional.empty();
    }

    /**
     * 根据ID获取表的字段信息，如果不存在则返回空列表
     *
     * @param tableId 表id
     * @return 字段列表
     */
    @Override
    public List<Field> getFieldsByTableId(String tableId) {
        // ConfManager.table is passed straight in, with no availability check of the kind
        // createEntity makes.
        Optional<FieldInfo> fieldInfoForAnalysis = FieldInfoHelper.getFieldInfoForAnalysis(ConfManager.table(tableId));
        // Lists only getFields, not the unused fields that DefaultEntityGenerator includes in its
        // name map. Arrays.asList gives a fixed-size list, while an absent field info yields a new
        // empty ArrayList.
        return fieldInfoForAnalysis.map(fieldInfo -> Arrays.asList(fieldInfo.getFields())).orElseGet(ArrayList::new);
    }
}
