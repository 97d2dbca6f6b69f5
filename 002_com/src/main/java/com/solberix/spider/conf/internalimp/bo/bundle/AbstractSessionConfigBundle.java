/*
 * Builds one set of table, package, group, relation, path, field and label business objects for a
 * session and hands them to callers. Each BO receives this bundle and reaches the managers through
 * getManagerBundle, so all BOs of one bundle share the same ManagerBundle. The single-item
 * accessors forward to the matching collection BO. Subclasses supply the rest of
 * SessionConfigBundle and may swap the tables BO through registerTablesBO.
 */
package com.solberix.spider.conf.internalimp.bo.bundle;

import com.solberix.spider.conf.internalimp.bo.field.FieldsBOImpl;
import com.solberix.spider.conf.internalimp.bo.group.GroupsBOImpl;
import com.solberix.spider.conf.internalimp.bo.label.LabelsBOImpl;
import com.solberix.spider.conf.internalimp.bo.pack.PackagesBOImpl;
import com.solberix.spider.conf.internalimp.bo.path.PathsBOImpl;
import com.solberix.spider.conf.internalimp.bo.relation.RelationsBOImpl;
import com.solberix.spider.conf.internalimp.bo.table.TablesBOImpl;
import com.solberix.spider.conf.structure.bo.SessionConfigBundle;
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
 * 基于ManagerBundle创建各个session层的BO
 */
public abstract class AbstractSessionConfigBundle implements SessionConfigBundle {

    /**
     * Each BO is built once per bundle and shared by all callers of that bundle.
     */
    private TablesBO tablesBO;

    private PackagesBO packagesBO;

    private GroupsBO groupsBO;

    private RelationsBO relationsBO;

    private PathsBO pathsBO;

    private FieldsBO fieldsBO;

    private LabelsBO labelsBO;

    /**
     * It is never reassigned after construction, and every BO of this bundle reads its managers
     * through it.
     */
    private ManagerBundle managerBundle;

    /**
     * managerBundle is set before the BOs are built, so BOs given `this` can already call
     * getManagerBundle in their constructors. They run before any subclass constructor body, so
     * they must not depend on subclass state.
     */
    public AbstractSessionConfigBundle(ManagerBundle manager) {
        this.managerBundle = manager;
        // The BOs are built in a fixed order. A BO whose constructor reaches another BO through
        // this bundle would see null for any BO built after it.
        this.tablesBO = new TablesBOImpl(this);
        this.packagesBO = new PackagesBOImpl(this);
        this.groupsBO = new GroupsBOImpl(this);
        this.relationsBO = new RelationsBOImpl(this);
        this.pathsBO = new PathsBOImpl(this);
        this.fieldsBO = new FieldsBOImpl(this);
        this.labelsBO = new LabelsBOImpl(this);
    }

    @Override
    public ManagerBundle getManagerBundle() {
        return managerBundle;
    }

    @Override
    public TablesBO tables() {
        return tablesBO;
    }

    /**
     * The single-item accessors below are shorthand for the matching collection BO call, for
     * example table(id) equals tables().table(id).
     */
    @Override
    public TableBO table(final String tableId) {
        // The field is read on each call, so after registerTablesBO this call goes to the new BO.
        return tablesBO.table(tableId);
    }

    @Override
    public TableBO table(final EntryInfo entryInfo) {
        return tablesBO.table(entryInfo);
    }

    @Override
    public PackagesBO packs() {
        return this.packagesBO;
    }

    @Override
    public PackageBO pack(final String packageId) {
        return this.packagesBO.pack(packageId);
    }

    @Override
    public PackageBO pack(final PackageInfo packageInfo) {
        return packagesBO.pack(packageInfo);
    }

    @Override
    public GroupsBO groups() {
        return this.groupsBO;
    }

    @Override
    public GroupBO group(final PackageGroupInfo group) {
        return this.groupsBO.group(group);
    }

    @Override
    public GroupBO group(final String groupId) {
        return this.groupsBO.group(groupId);
    }

    @Override
    public RelationsBO relations() {
        return this.relationsBO;
    }

    @Override
    public PathsBO paths() {
        return this.pathsBO;
    }

    @Override
    public FieldsBO fields() {
        return this.fieldsBO;
    }

    @Override
    public LabelsBO labels() {
        return this.labelsBO;
    }

    @Override
    public void registerTablesBO(TablesBO tablesBO) {
        // Replaces only the tables BO. From the next call, tables() and both table methods use the
        // new one, while the other BOs built in the constructor are not rebuilt.
        this.tablesBO = tablesBO;
    }
}
