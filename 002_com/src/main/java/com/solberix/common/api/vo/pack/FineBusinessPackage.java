/*
 * Business package value object built through its Builder. After building, only addTable can
 * change it.
 */
package com.solberix.common.api.vo.pack;

import com.solberix.common.api.vo.VO;
import com.solberix.spider.common.api.structure.pack.PackType;

import java.util.ArrayList;
import java.util.List;

/**
 * A business package: a named list of table names owned by a user. Built with {@link Builder}.
 */
public class FineBusinessPackage implements VO {
    private String id;
    private String name;
    private String owner;
    private long initTime;
    private long version;
    private boolean myAnalysis;
    /**
     * Defaults to NORMAL when the Builder does not set a type.
     */
    private PackType packType = PackType.NORMAL;
    /**
     * Starts empty, and Builder.setTables never leaves it null.
     */
    private List<String> tables = new ArrayList<>();

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getOwner() {
        return owner;
    }

    public long getInitTime() {
        return initTime;
    }

    public long getVersion() {
        return version;
    }

    public boolean isMyAnalysis() {
        return myAnalysis;
    }

    public PackType getPackType() {
        return packType;
    }

    /**
     * Returns the live list, so changes made through it bypass the duplicate check in addTable.
     */
    public List<String> getTables() {
        return tables;
    }

    /**
     * Adds a table name once; a name already in the package is not added again.
     */
    public void addTable(String tableName) {
        // A linear contains check keeps each name once. Example: adding "t1" to [t1, t2] leaves
        // the list unchanged. A null name is added at most once.
        if (!tables.contains(tableName)) {
            tables.add(tableName);
        }
    }

    public static class Builder {
        /**
         * Like FinePackageGroup.Builder, it hands out its single instance, so setters called after
         * build still change it.
         */
        private final FineBusinessPackage pack = new FineBusinessPackage();

        public Builder setId(String id) {
            pack.id = id;
            return this;
        }

        public Builder setPackageName(String name) {
            pack.name = name;
            return this;
        }

        public Builder setOwner(String owner) {
            pack.owner = owner;
            return this;
        }

        public Builder setInitTime(long initTime) {
            pack.initTime = initTime;
            return this;
        }

        public Builder setVersion(long version) {
            pack.version = version;
            return this;
        }

        public Builder setMyAnalysis(boolean myAnalysis) {
            pack.myAnalysis = myAnalysis;
            return this;
        }

        public Builder setPackType(PackType packType) {
            pack.packType = packType;
            return this;
        }

        public Builder setTables(List<String> tables) {
            // Copies the given list, or uses an empty one for null; duplicates in the given list
            // are kept.
            pack.tables = tables == null ? new ArrayList<String>() : new ArrayList<>(tables);
            return this;
        }

        public FineBusinessPackage build() {
            return pack;
        }
    }
}
