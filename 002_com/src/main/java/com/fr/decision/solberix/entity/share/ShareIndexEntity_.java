/*
 * JPA static metamodel for ShareIndexEntity. The persistence provider fills these static
 * attributes at startup, so type-safe criteria queries can name entity fields without string
 * literals. Until then they stay null. Each name must match a field of the entity, and Integer
 * stands for the entity's primitive int fields.
 */
package com.fr.decision.solberix.entity.share;

import com.fr.stable.db.entity.BaseEntity_;
import com.fr.third.javax.persistence.metamodel.SingularAttribute;
import com.fr.third.javax.persistence.metamodel.StaticMetamodel;

/**
 * 分享索引表实体类描述类
 */
@StaticMetamodel(ShareIndexEntity.class)
public abstract class ShareIndexEntity_ extends BaseEntity_ {
    public static volatile SingularAttribute<ShareIndexEntity, String> entityPath;              //被分享实体的存放路径
    public static volatile SingularAttribute<ShareIndexEntity, Integer> entityType;             //被分享实体的类型
    public static volatile SingularAttribute<ShareIndexEntity, String> entityId;                //被分享实体的id
    public static volatile SingularAttribute<ShareIndexEntity, Integer> shareType;              //分享的类型
}
