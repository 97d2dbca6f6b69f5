/*
 * Describes a database table by its DB and table name and builds its fields on demand from the
 * stored table info. getField and getFields both check db.exist before calling getTableInfo, which
 * reads the table through db.readTable, so a missing table gives null or an empty list without a
 * read. Nothing is cached: every call reads the table info again. Equality and hashing use the DB
 * and the table name together, and the classes must match exactly.
 */
package com.solberix.spider.direct.struct;

import com.solberix.api.criterion.field.Field;
import com.solberix.base.driver.DriverType;
import com.solberix.impl.criterion.entity.SpiderDriverType;
import com.solberix.impl.criterion.field.SimpleField;
import com.solberix.spider.db.DB;
import com.solberix.spider.db.column.ColumnInfo;
import com.solberix.spider.db.table.info.TableInfo;
import com.fr.stable.AssistUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A stored table of a database, named by its table name, which is also its alias. The columns are
 * read from the stored table info when first asked for; a name with no stored table (a Spark
 * temporary view) has none, and its projections keep their own types.
 */
public class SimpleDSEntity implements DSEntity {
    protected final DB db;
    /**
     * Not final because setTableName can rename the entity. The alias, equals and hashCode all
     * change with it, so an entity must not be renamed while it is a key in a hash map or a member
     * of a hash set.
     */
    protected String tableName;

    public SimpleDSEntity(DB db, String tableName) {
        this.db = db;
        this.tableName = tableName;
    }

    @Override
    public DB getDB() {
        return db;
    }

    @Override
    public String getTableName() {
        return tableName;
    }

    @Override
    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    @Override
    public String getAlias() {
        return tableName;
    }

    @Override
    public DriverType getEntityType() {
        return SpiderDriverType.TYPE;
    }

    /**
     * Reads through db.readTable with no existence check of its own; the callers here run db.exist
     * first.
     */
    protected TableInfo getTableInfo() {
        return db.readTable(tableName).getTableInfo();
    }

    @Override
    public Field getField(String fieldName) {
        if (!db.exist(tableName)) {
            return null;
        }
        ColumnInfo column = getTableInfo().getColumn(fieldName);
        // Builds a new SimpleField from the column's name and type. When getColumn gives null,
        // this method returns null as well.
        return column == null ? null : new SimpleField(column.getName(), column.getType());
    }

    @Override
    public List<Field> getFields() {
        List<Field> fields = new ArrayList<Field>();
        if (!db.exist(tableName)) {
            return fields;
        }
        // Keeps the stored column order. Each call returns a new list, so changing that list does
        // not touch the entity.
        for (ColumnInfo column : getTableInfo().getColumnList()) {
            fields.add(new SimpleField(column.getName(), column.getType()));
        }
        return fields;
    }

    @Override
    public boolean equals(Object o) {
        // Uses getClass equality rather than instanceof, so a DSFieldsEntity never equals a
        // SimpleDSEntity with the same DB and name, and equals stays symmetric across the
        // subclass.
        return o != null && o.getClass() == getClass()
                && AssistUtils.equals(db, ((SimpleDSEntity) o).db)
                && AssistUtils.equals(tableName, ((SimpleDSEntity) o).tableName);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(db, tableName);
    }

    @Override
    public String toString() {
        // Shows only the table name, so entities from different DBs with the same table print
        // alike.
        return "DSEntity(" + tableName + ")";
    }
}
