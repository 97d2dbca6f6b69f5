/*
 * Declares one entry point from which every kind of configuration business object is reached. Each
 * kind is available as a whole collection, and the main kinds also by single lookup.
 * registerTablesBO lets the table collection be swapped after creation.
 */
package com.solberix.spider.conf.structure.bo;

import com.solberix.spider.conf.structure.bo.field.FieldsBO;
import com.solberix.spider.conf.structure.bo.group.GroupBO;
import com.solberix.spider.conf.structure.bo.group.GroupsBO;
import com.solberix.spider.conf.structure.bo.label.LabelsBO;
import com.solberix.spider.conf.structure.bo.pack.PackageBO;
import com.solberix.spider.conf.structure.bo.pack.PackagesBO;
import com.solberix.spider.conf.structure.bo.path.PathsBO;
import com.solberix.spider.conf.structure.bo.relation.RelationsBO;
import com.solberix.spider.conf.structure.bo.table.TableBO;
import com.solberix.spider.conf.structure.bo.table.TablesBO;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.group.PackageGroupInfo;
import com.solberix.spider.common.api.structure.pack.PackageInfo;

/**
 * Tables, packages and groups can be looked up by id or by info object. Relations, paths, fields
 * and labels are reachable only as whole collections.
 */
public interface ConfigBundle {

    TablesBO tables();

    /**
     * A shortcut for single table lookup. ConfigTablesBO declares the same pair of overloads.
     */
    TableBO table(String tableId);

    TableBO table(EntryInfo tableInfo);

    PackagesBO packs();

    /**
     * Packages can be looked up by id or by PackageInfo, in the same way as tables.
     */
    PackageBO pack(String packageId);

    PackageBO pack(PackageInfo packageInfo);

    GroupsBO groups();

    GroupBO group(PackageGroupInfo groupInfo);

    GroupBO group(String groupId);

    /**
     * Relations and paths are separate collections here, though their locks share one namespace in
     * BOLocksHelper.
     */
    RelationsBO relations();

    PathsBO paths();

    FieldsBO fields();

    LabelsBO labels();

    /**
     * Puts the given tables BO in place of the bundle's own; table lookups go through it from then on.
     */
    void registerTablesBO(TablesBO tablesBO);

}
