/*
 * Persistent record of a shared item, stored in table fine_share_index with one row per shared
 * entity. Besides the fields of BaseEntity, it records the shared entity's id, its path, and two
 * integer codes for entity type and share type. The unique constraint and the index both cover the
 * entityId column. As a result, inserting a second row for the same entity id is rejected by the
 * database, and lookups by entity id can use the index.
 */
package com.fr.decision.solberix.entity.share;

import com.fr.stable.db.entity.BaseEntity;
import com.fr.third.javax.persistence.Column;
import com.fr.third.javax.persistence.Entity;
import com.fr.third.javax.persistence.Index;
import com.fr.third.javax.persistence.Table;
import com.fr.third.javax.persistence.UniqueConstraint;

/**
 * 分享索引表实体类
 */
@Entity
@Table(
        name = "fine_share_index",
        uniqueConstraints = {@UniqueConstraint(columnNames = {ShareIndexEntity.ENTITY_ID})},
        indexes = {@Index(columnList = ShareIndexEntity.ENTITY_ID)}
)
public class ShareIndexEntity extends BaseEntity {

    // These constants are both the column names and the names used in the @Table constraint, so
    // changing one renames a column and moves the unique index with it.
    public static final String ENTITY_ID = "entityId";
    public static final String ENTITY_TYPE = "entityType";
    public static final String SHARE_TYPE = "shareType";
    public static final String ENTITY_PATH = "entityPath";

    @Column(name = ENTITY_ID)
    private String entityId;             //被分享实体的id
    // Primitive int columns default to 0 when never set, so an unset type cannot be told apart
    // from a stored 0.
    @Column(name = ENTITY_TYPE)
    private int entityType;              //被分享实体的类型
    @Column(name = SHARE_TYPE)
    private int shareType;               //分享的类型
    @Column(name = ENTITY_PATH)
    private String entityPath;           //被分享实体的存放路径

    public String getEntityPath() {
        return entityPath;
    }

    public void setEntityPath(String entityPath) {
        this.entityPath = entityPath;
    }

    public String getEntityId() {
        return entityId;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    public int getEntityType() {
        return entityType;
    }

    public void setEntityType(int entityType) {
        this.entityType = entityType;
    }

    public int getShareType() {
        return shareType;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }
}
