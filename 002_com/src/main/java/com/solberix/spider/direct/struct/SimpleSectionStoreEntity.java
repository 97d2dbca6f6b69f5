/*
 * Pairs an entity with a SectionStore by forwarding every entity query (database, table name,
 * field types, fields, alias, driver type) to the wrapped DSEntity and keeping only the
 * SectionStore itself. Setting the table name also goes to the delegate, so the change is visible
 * to everyone holding that delegate.
 */
package com.solberix.spider.direct.struct;

import com.solberix.api.criterion.field.Field;
import com.solberix.base.driver.DriverType;
import com.solberix.constant.Type;
import com.solberix.spider.db.DB;
import com.solberix.spider.db.table.partition.SectionStore;

import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;

/**
 * Identity depends on both the delegate and the section store, so two wrappers around the same
 * delegate but different stores are different keys in hash-based collections.
 */
public class SimpleSectionStoreEntity implements SectionStoreEntity {
    private SectionStore sectionStore;
    private DSEntity delegate;

    public SimpleSectionStoreEntity(SectionStore sectionStore, DSEntity delegate) {
        this.sectionStore = sectionStore;
        this.delegate = delegate;
    }

    @Override
    public DB getDB() {
        return delegate.getDB();
    }

    @Override
    public String getTableName() {
        return delegate.getTableName();
    }

    @Override
    public void setTableName(String tableName) {
        delegate.setTableName(tableName);
    }

    @Override
    public Type getType(String name) {
        return delegate.getType(name);
    }

    @Override
    public Field getField(String name) {
        return delegate.getField(name);
    }

    @Override
    public List<Field> getFields() {
        return delegate.getFields();
    }

    @Override
    public String getAlias() {
        return delegate.getAlias();
    }

    @Override
    public DriverType getEntityType() {
        return delegate.getEntityType();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // The exact-class check means a subclass instance never equals a plain
        // SimpleSectionStoreEntity, even with the same delegate and store.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        SimpleSectionStoreEntity that = (SimpleSectionStoreEntity) o;

        return new EqualsBuilder()
                .append(delegate, that.delegate)
                .append(sectionStore, that.sectionStore)
                .build();
    }

    @Override
    public int hashCode() {
        // Combines both parts with XOR, matching equals, which compares the same two fields; a
        // null delegate contributes 0.
        int result = delegate != null ? delegate.hashCode() : 0;
        result ^= sectionStore.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "SimpleSectionStoreEntity{"
                + "delegate=" + delegate
                + ", sectionStore'" + sectionStore + '\''
                + '}';
    }

    @Override
    public SectionStore getSectionStore() {
        return sectionStore;
    }
}
