/*
 * Presents a join of two entities as one entity, whose table name points at a stored relation
 * table and whose cache name holds the relation name. The nested Builder derives the relation name
 * from the join info and the related names of both sides through JoinNameUtils. It then looks up
 * the relation table in the database before calling the private constructor. Equality and hashing
 * add both sides, the join info and the relation name to whatever SimpleDSEntity compares. clone
 * makes a deep copy by Java serialization.
 */
package com.solberix.spider.direct.struct;

import com.solberix.api.criterion.field.Field;
import com.solberix.base.driver.DriverType;
import com.solberix.spider.compute.join.struct.JoinInfo;
import com.solberix.spider.compute.join.util.JoinNameUtils;
import com.solberix.spider.db.DB;
import com.fr.stable.AssistUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

public class ConcreteJoinEntity extends SimpleDSEntity implements DSJoinEntity {

    /**
     * Either side may itself be a join entity; getLeftEntityTableName and
     * DSEntityFacade.getLeftChildEntity walk down this field to reach the leftmost plain table.
     */
    private final DSEntity leftEntity;

    private final DSEntity rightEntity;

    private final JoinInfo joinInfo;

    /**
     * Not final, because setCacheName can replace it after construction; getCacheName returns this
     * value, not the table name.
     */
    private String relationName;

    private ConcreteJoinEntity(DB db, String tableName, String relationName, DSEntity leftEntity, DSEntity rightEntity, JoinInfo joinInfo) {
        super(db, tableName);
        this.leftEntity = leftEntity;
        this.rightEntity = rightEntity;
        this.joinInfo = joinInfo;
        this.relationName = relationName;
    }

    @Override
    public DSEntity getLeftEntity() {
        return leftEntity;
    }

    @Override
    public DSEntity getRightEntity() {
        return rightEntity;
    }

    @Override
    public JoinInfo getJoinInfo() {
        return joinInfo;
    }

    /**
     * Lets DSEntityFacade.checkJoinCache point the entity at a cache table once the relation is
     * generated, so later table reads go there.
     */
    @Override
    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    @Override
    public List<Field> getFields() {
        return null;
    }

    /**
     * The alias follows the current table name, so it changes whenever setTableName does.
     */
    @Override
    public String getAlias() {
        return this.tableName;
    }

    @Override
    public DriverType getEntityType() {
        return null;
    }

    @Override
    public String getCacheName() {
        return relationName;
    }

    public void setCacheName(String relationName) {
        this.relationName = relationName;
    }

    @Override
    public boolean equals(Object o) {
        // relationName takes part in equality and in hashCode, so calling setCacheName on an
        // instance held in a hash set or map key changes how it is found.
        return o instanceof ConcreteJoinEntity
                && super.equals(o)
                && AssistUtils.equals(leftEntity, ((ConcreteJoinEntity) o).leftEntity)
                && AssistUtils.equals(rightEntity, ((ConcreteJoinEntity) o).rightEntity)
                && AssistUtils.equals(joinInfo, ((ConcreteJoinEntity) o).joinInfo)
                && AssistUtils.equals(relationName, ((ConcreteJoinEntity) o).relationName);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(super.hashCode(), leftEntity, rightEntity, joinInfo, relationName);
    }

    /**
     * relationName is not printed, so two entities that differ only in cache name give the same
     * text.
     */
    @Override
    public String toString() {
        return "ConcreteJoinEntity{" +
                "db='" + getDB() + '\'' +
                ", tableName='" + tableName + '\'' +
                ", leftEntity=" + leftEntity +
                ", rightEntity=" + rightEntity +
                ", joinInfo=" + joinInfo +
                '}';
    }

    /**
     * Writing the whole object graph and reading it back copies the left and right entities and
     * the join info as well. Every reachable object must be serializable. Any failure, such as
     * NotSerializableException or ClassNotFoundException, is rethrown as
     * CloneNotSupportedException carrying only the message.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        try (ByteArrayOutputStream bos = new ByteArrayOutputStream();
             ObjectOutputStream oos = new ObjectOutputStream(bos)) {
            oos.writeObject(this);
            oos.flush();
            try (ObjectInputStream oin = new ObjectInputStream(new ByteArrayInputStream(bos.toByteArray()))) {
                return oin.readObject();
            }
        } catch (Exception e) {
            throw new CloneNotSupportedException(e.getMessage());
        }
    }

    public static class Builder {

        /**
         * The database comes from the left entity. Both the relation name and the relation-table
         * lookup use the related names from JoinNameUtils.getRelatedName rather than raw table
         * names.
         */
        public static ConcreteJoinEntity build(DSEntity leftEntity, DSEntity rightEntity, JoinInfo joinInfo) {
            DB db = leftEntity.getDB();

            String leftTableName = JoinNameUtils.getRelatedName(leftEntity);
            String relationName = JoinNameUtils.build(joinInfo, leftTableName, JoinNameUtils.getRelatedName(rightEntity));
            String relationTableName = JoinNameUtils.findRelationTable(db, leftTableName, relationName);

            return new ConcreteJoinEntity(db, relationTableName, relationName, leftEntity, rightEntity, joinInfo);
        }

        public static ConcreteJoinEntity build(String tableName, String relationName, DSEntity leftEntity,
                                               DSEntity rightEntity, JoinInfo joinInfo) {
            // Uses the given table and relation names as they are, with no lookup; the database is
            // taken from the left entity.
            return new ConcreteJoinEntity(leftEntity.getDB(), tableName , relationName, leftEntity, rightEntity, joinInfo);
        }

        /**
         * Unlike the first build, the database is given explicitly and the table lookup uses
         * leftEntity.getTableName(). The relation name is still built from the related names of
         * both sides.
         */
        public static ConcreteJoinEntity build(DB db, DSEntity leftEntity, DSEntity rightEntity, JoinInfo joinInfo) {
            String leftTableName = leftEntity.getTableName();
            String relationName = JoinNameUtils.build(joinInfo, JoinNameUtils.getRelatedName(leftEntity), JoinNameUtils.getRelatedName(rightEntity));
            String relationTableName = JoinNameUtils.findRelationTable(db, leftTableName, relationName);
            return new ConcreteJoinEntity(db, relationTableName, relationName, leftEntity, rightEntity, joinInfo);
        }

        /**
         * Recomputes the relation name and relation table from the parts of an existing join
         * entity. Any table name set on that entity through setTableName is not carried over.
         */
        public static ConcreteJoinEntity create(DSJoinEntity joinEntity) {
            String leftTableName = joinEntity.getLeftEntity().getTableName();
            String relationName = JoinNameUtils.build(joinEntity.getJoinInfo(), JoinNameUtils.getRelatedName(joinEntity.getLeftEntity()), JoinNameUtils.getRelatedName(joinEntity.getRightEntity()));
            String relationTableName = JoinNameUtils.findRelationTable(joinEntity.getDB(), leftTableName, relationName);
            return new ConcreteJoinEntity(joinEntity.getDB(), relationTableName, relationName, joinEntity.getLeftEntity(), joinEntity.getRightEntity(), joinEntity.getJoinInfo());
        }

        /**
         * Prefixes the cache name with the leftmost table name plus "_R_" unless it already starts
         * with that prefix. For example, leftmost table "orders" with cacheName "x" gives
         * "orders_R_x", while "orders_R_x" is returned unchanged. A null cacheName throws
         * NullPointerException.
         */
        private static String ensureRelationName(String cacheName, DSEntity joinEntity) {
            String leftTableName = joinEntity instanceof DSJoinEntity ? getLeftEntityTableName((DSJoinEntity) joinEntity) : joinEntity.getTableName();
            String prefix = leftTableName + "_R_";
            if(!cacheName.startsWith(prefix)) {
                cacheName = prefix + cacheName;
            }
            return cacheName;
        }

        /**
         * Recurses down left sides until it reaches an entity that is not a join, and returns that
         * entity's table name.
         */
        static String getLeftEntityTableName(DSJoinEntity joinEntity) {
            DSEntity leftEntity = joinEntity.getLeftEntity();
            if(leftEntity instanceof DSJoinEntity) {
                return getLeftEntityTableName((DSJoinEntity) leftEntity);
            } else {
                return leftEntity.getTableName();
            }
        }
    }

}
