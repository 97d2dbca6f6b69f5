/*
 * Starts a real platform once for the whole class, in a temporary workspace, with three activators
 * under one root module and an in-memory H2 database holding the demo tables. The tests then check
 * the designer-facing services end to end. A proxy PackageController stands in for the platform's
 * authority screens: tests grant tables by adding to grantedTables and grant row filters by
 * putting them into rowFilters, and the proxy answers from those static collections. The platform,
 * the admin user and these collections are shared static state. Tests therefore create their own
 * groups, packages and users rather than resetting anything, and a grant made in one test stays
 * for the tests that follow.
 */
package com.solberix.dashboard.impl.service;

import com.fr.data.impl.JDBCDatabaseConnection;
import com.fr.decision.authority.base.AuthorityTreeNode;
import com.fr.decision.authority.data.User;
import com.fr.decision.authority.data.pack.BusinessTypeConstants;
import com.fr.decision.authority.data.pack.node.BusinessNodeFactory;
import com.fr.decision.solberix.DecisionDependencyActivator;
import com.fr.decision.solberix.data.PackageRowFilter;
import com.fr.decision.webservice.utils.BiControllerFactory;
import com.fr.decision.webservice.utils.controller.PackageController;
import com.fr.decision.webservice.utils.controller.data.BiPackageFilter;
import com.fr.decision.webservice.v10.user.UserService;
import com.fr.file.ConnectionConfig;
import com.fr.module.Activator;
import com.fr.module.Module;
import com.fr.module.extension.Prepare;
import com.fr.stable.db.DBContext;
import com.fr.third.springframework.web.context.support.AnnotationConfigWebApplicationContext;
import com.fr.workspace.WorkContext;
import com.fr.workspace.Workspace;
import com.solberix.activate.foundation.StableManager;
import com.solberix.burger.api.bean.configuration.group.SimpleGroupBean;
import com.solberix.burger.api.bean.configuration.table.SimpleTableNameBean;
import com.solberix.burger.api.bean.configuration.table.field.FineBusinessField;
import com.solberix.burger.api.request.configuration.table.DataBaseAddTableItemRequestBean;
import com.solberix.burger.api.request.configuration.table.DataBaseAddTableRequestBean;
import com.solberix.burger.api.request.configuration.relation.RelationConfigRecordRequestBean;
import com.solberix.burger.api.service.FinePackageGroupService;
import com.solberix.burger.api.service.FinePackageService;
import com.solberix.burger.api.service.FineRelationService;
import com.solberix.burger.api.service.FineTableUpdateService;
import com.solberix.burger.api.service.FineTableService;
import com.solberix.burger.impl.service.helper.table.FineTableUtils;
import com.solberix.common.api.cell.SpiderCellCreator;
import com.solberix.common.api.cell.user.authority.UserAuthority;
import com.solberix.common.api.helper.pack.SpiderPackageGroupHelper;
import com.solberix.common.api.vo.table.FineBusinessTable;
import com.solberix.common.exception.platform.FineAuthorityExecuteException;
import com.solberix.conf.internalimp.service.start.FoundationActivator;
import com.solberix.conf.internalimp.service.start.update.BIUpdateActivator;
import com.fr.decision.solberix.data.report.ReportIndex;
import com.solberix.dashboard.api.bean.report.ReportDirBean;
import com.solberix.dashboard.api.bean.widget.field.WidgetBeanField;
import com.solberix.dashboard.api.bean.widget.table.TableWidgetBean;
import com.solberix.dashboard.api.cell.DashboardCellCreator;
import com.solberix.dashboard.api.response.report.dashboard.ReportIndexBean;
import com.solberix.dashboard.api.service.FineDashBoardService;
import com.solberix.dashboard.api.service.FineDashboardPackageGroupService;
import com.solberix.dashboard.api.service.FineDashboardTableService;
import com.solberix.dashboard.impl.widget.visitor.WidgetBeanAuthFieldsGetter;
import com.solberix.foundation.api.bean.BeanHelper;
import com.solberix.spider.web.action.v5.api.ConfigApiAction;
import com.solberix.widget.api.cell.user.AuthorityUserCreator;
import com.solberix.api.criterion.BaseRestrictions;
import com.solberix.base.api.widget.filter.NotBelongFilter;
import com.solberix.burger.api.bean.configuration.auth.filter.number.AuthNumberNotBelongLoginAuthFilterBean;
import com.solberix.common.api.authority.filter.EngineFilter;
import com.solberix.common.api.authority.filter.adapter.SingleAuthFilterBeanAdapter;
import com.solberix.common.api.authority.filter.condition.PermissionConditionUtils;
import com.solberix.common.api.authority.filter.extend.ConditionToEngineFilterVisitor;
import com.solberix.common.impl.authority.FineAuthFilterToAdapterVisitor;
import com.solberix.constant.Type;
import com.solberix.foundation.utils.ServiceFieldIdUtils;
import com.solberix.impl.criterion.condition.InCondition;
import com.solberix.impl.criterion.condition.NotInCondition;
import com.solberix.impl.criterion.projection.disaggregate.FieldProjection;
import com.solberix.spider.common.api.structure.fieldinfo.DefaultField;
import com.solberix.spider.common.api.structure.fieldinfo.Field;
import com.solberix.widget.spider.impl.provider.authority.EngineFilterToDirectFilterVisitor;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The designer's data: with the modules started as the platform starts them, a package made in a
 * new group, holding a database table, shows in the designer's groups, and the table in the table
 * names. Widget fields and row filters follow the rights the platform's authority screens give a
 * user (the platform's package controller answers from the tables and row filters granted here).
 */
public class DesignerDataJobTest {

    @ClassRule
    public static TemporaryFolder home = new TemporaryFolder();

    /**
     * Set in platform(), and used as the creator of the tables and the dashboards that the tests
     * add.
     */
    private static User admin;
    /**
     * The super authority, fetched after the modules start and passed to each configuration call
     * that adds groups, packages, tables or relations.
     */
    private static UserAuthority authority;
    /**
     * The table names that the proxy reports as granted. Tests only ever add to this set, so a
     * grant lasts for the rest of the run.
     */
    private static final Set<String> grantedTables = new HashSet<>();
    /**
     * Row filters keyed by the proxy's first argument. When a key has no entry, the proxy returns
     * a new empty list.
     */
    private static final Map<String, List<BiPackageFilter>> rowFilters = new HashMap<>();

    @BeforeClass
    public static void platform() throws Exception {
        // Points the platform at the temporary folder before any module is created or started.
        WorkContext.switchTo(new Workspace(home.getRoot().getPath()));
        Module root = Module.create("root", null);
        // The Spring web context and the database context are registered on the root module before
        // the activators are added as its children.
        root.setSingleton(AnnotationConfigWebApplicationContext.class, new AnnotationConfigWebApplicationContext());
        root.setSingleton(DBContext.class, DBContext.create());
        // Added before the modules start. The open-API test later logs in with this name and
        // password.
        admin = UserService.getInstance().addUser("designer", "designer-pw", "designer", true);
        // Each activator becomes a child module named after its class, and all of them are added
        // before any is prepared.
        Activator[] activators = {new DecisionDependencyActivator(), new FoundationActivator(), new BIUpdateActivator()};
        for (Activator activator : activators) {
            root.addChild(Module.create(activator.getClass().getSimpleName(), activator));
        }
        // Every prepare step runs before any start, in array order, and the starts then follow in
        // the same order. An activator's start can therefore rely on every other activator's
        // prepare having run.
        for (Activator activator : activators) {
            if (activator instanceof Prepare) {
                ((Prepare) activator).prepare();
            }
        }
        for (Activator activator : activators) {
            activator.start();
        }
        // DB_CLOSE_DELAY=-1 keeps the in-memory database alive after this connection closes. The
        // tables created here are therefore still there when the platform connects under the name
        // "demo".
        try (Connection db = DriverManager.getConnection("jdbc:h2:mem:designer;DB_CLOSE_DELAY=-1", "sa", "")) {
            // H2 stores unquoted names in upper case, which is why the tests refer to SALES,
            // ORDERS and REGION.
            db.createStatement().execute("create table sales (id int, amount int)");
            db.createStatement().execute("create table orders (id int, region_id int, amount int)");
            db.createStatement().execute("create table region (region_id int, region_name varchar(20))");
        }
        // Uses the same URL as above, so the "demo" connection reaches the database that was just
        // filled.
        ConnectionConfig.getInstance().addConnection("demo",
                new JDBCDatabaseConnection("org.h2.Driver", "jdbc:h2:mem:designer;DB_CLOSE_DELAY=-1", "sa", ""));
        authority = SpiderCellCreator.getCellProvider().userCellProvider().authorityCell().getSuperAuthority();
        // Every call on the PackageController interface reaches the handler below. The handler
        // answers two methods and returns defaults for the rest.
        BiControllerFactory.registerPackageController(false, (PackageController) Proxy.newProxyInstance(
                DesignerDataJobTest.class.getClassLoader(), new Class[]{PackageController.class}, (proxy, method, args) -> {
                    if ("getAuthorityByTreeNode".equals(method.getName())) {
                        // The new tree takes the id of the node passed as the third argument and
                        // gets one child per table granted at the time of the call. Grants added
                        // later therefore appear on the next call.
                        AuthorityTreeNode tree = new AuthorityTreeNode(((AuthorityTreeNode) args[2]).getId());
                        grantedTables.forEach(table -> tree.addChild(BusinessNodeFactory.getNode(table, BusinessTypeConstants.TABLE_TYPE)));
                        return tree;
                    }
                    if ("getPackageFilters".equals(method.getName())) {
                        // The first argument is the key. The row-filter test stores its filters
                        // under a user id.
                        return rowFilters.getOrDefault(args[0], new ArrayList<BiPackageFilter>());
                    }
                    // Any other method gets a new empty list if its return type is List, and null
                    // otherwise.
                    return List.class.equals(method.getReturnType()) ? new ArrayList<>() : null;
                }));
    }

    @AfterClass
    public static void workingDirectory() {
        // Switching to null drops the workspace set in platform(). The class rule removes the
        // folder itself.
        WorkContext.switchTo(null);
    }

    @Test
    public void aNewPackageAndItsTableShowToTheDesigner() throws Exception {
        // Created under "__root_group__" with the super authority. The group is found again later
        // by its id, not by its name.
        SimpleGroupBean group = StableManager.getContext().getServiceBean(FinePackageGroupService.class).addEmptyGroup("__root_group__", authority);
        String packId = StableManager.getContext().getServiceBean(FinePackageService.class).addNewPackage(group.getId(), authority).getId();
        DataBaseAddTableItemRequestBean sales = new DataBaseAddTableItemRequestBean();
        sales.setConnectionName("demo");
        sales.setDbTableName("SALES");
        DataBaseAddTableRequestBean tables = new DataBaseAddTableRequestBean();
        tables.setTables(Collections.singletonList(sales));
        // The business tables are built from the request with admin as the creator and then added
        // to the new package.
        StableManager.getContext().getServiceBean(FineTableService.class).addNewTable(packId, authority,
                FineTableUtils.createBusinessTablesFromDBNewAddTableInfo(tables, admin.getId()));

        // Asked as admin. The result is searched by group id because other tests may already have
        // added groups.
        List<SimpleGroupBean> groups = StableManager.getContext().getServiceBean(FineDashboardPackageGroupService.class)
                .getGroupInfoWithCheckTableCountForDesign(AuthorityUserCreator.create(admin));
        SimpleGroupBean shown = groups.stream().filter(g -> g.getId().equals(group.getId())).findFirst().get();
        // The new package is the only one in its group, so it is expected first.
        assertEquals(packId, shown.getPacks().get(0).getId());

        List<SimpleTableNameBean> names = StableManager.getContext().getServiceBean(FineDashboardTableService.class).getAllTableNamesAndTransferNames();
        // The expected transfer name combines the connection name "demo" with the database table
        // name "SALES". The whole list is the failure message.
        assertTrue(String.valueOf(names), names.stream().anyMatch(n -> "demo_SALES".equals(n.getTransferName())));
    }

    @Test
    public void theOpenApiGivesAGroupOnlyToWhoMayManageIt() throws Exception {
        SimpleGroupBean group = StableManager.getContext().getServiceBean(FinePackageGroupService.class).addEmptyGroup("__root_group__", authority);
        // gil is created with false where the designer user was created with true, and is expected
        // to get null for the same group.
        UserService.getInstance().addUser("gil", "gil-pw", "gil", false);
        ConfigApiAction api = new ConfigApiAction();
        // Each user logs in through UserService, and the API receives the result of that login.
        assertEquals(group.getId(), api.getGroup(UserService.getInstance().login("designer", "designer-pw"), group.getId()).getId());
        assertNull(api.getGroup(UserService.getInstance().login("gil", "gil-pw"), group.getId()));
    }

    @Test
    public void aRelatedTableFieldIsAllowedByTheRightsOnItsOwnTable() throws Exception {
        // The package is added to the no-group group, so it does not depend on a group made in
        // another test.
        String packId = StableManager.getContext().getServiceBean(FinePackageService.class).addNewPackage(SpiderPackageGroupHelper.getNoGroupId(), authority).getId();
        // Read from JSON with a mapper that leaves nulls out. Each entry names the demo connection
        // and one table.
        DataBaseAddTableRequestBean tables = BeanHelper.excludeNullMapper().readValue("{\"tables\":["
                + "{\"connectionName\":\"demo\",\"tableName\":\"ORDERS\"},{\"connectionName\":\"demo\",\"tableName\":\"REGION\"}]}", DataBaseAddTableRequestBean.class);
        StableManager.getContext().getServiceBean(FineTableService.class).addNewTable(packId, authority,
                FineTableUtils.createBusinessTablesFromDBNewAddTableInfo(tables, admin.getId()));
        // Relates the region table as base to the orders table as relative, on REGION_ID in both.
        RelationConfigRecordRequestBean relation = BeanHelper.excludeNullMapper().readValue("{\"type\":2,"
                + "\"base\":{\"tableName\":\"demo_REGION_S\",\"fields\":[{\"name\":\"REGION_ID\"}]},"
                + "\"relative\":{\"tableName\":\"demo_ORDERS_S\",\"fields\":[{\"name\":\"REGION_ID\"}]}}", RelationConfigRecordRequestBean.class);
        assertTrue(StableManager.getContext().getServiceBean(FineRelationService.class).addTableRelation(relation, authority));
        // The update is triggered here, and the analysis tables are looked up in the polling loop
        // below.
        StableManager.getContext().getServiceBean(FineTableUpdateService.class).triggerPackUpdate(packId, authority, authority.getUser().getInfo());
        Optional<FineBusinessTable> region = Optional.empty();
        // Polls every 200 ms for up to 60 seconds. A lookup that throws counts as not yet ready
        // and is retried. If time runs out, region.get() below throws NoSuchElementException.
        for (long deadline = System.currentTimeMillis() + 60000; !region.isPresent() && System.currentTimeMillis() < deadline; Thread.sleep(200)) {
            try {
                region = DashboardCellCreator.table().getAnalysisBusinessTable("demo_REGION_S");
            } catch (Exception notYet) {
            }
        }
        // Field ids come from the built analysis tables, and the widget and the assertions use
        // these ids.
        String regionName = region.get().getFields().stream().filter(f -> "REGION_NAME".equals(f.getName())).findFirst().get().getId();
        String amount = DashboardCellCreator.table().getAnalysisBusinessTable("demo_ORDERS_S").get().getFields().stream()
                .filter(f -> "AMOUNT".equals(f.getName())).findFirst().map(FineBusinessField::getId).get();

        User erin = UserService.getInstance().addUser("erin", "erin-pw", "erin", false);
        TableWidgetBean widget = new TableWidgetBean();
        widget.setTableName("demo_ORDERS_S");
        // The widget belongs to erin, and the getter is built for erin, so only the tables granted
        // at that point count.
        widget.setUserId(erin.getId());
        widget.setNewFields(Arrays.asList(field(amount), field(regionName)));
        // erin may use the orders table only: its field passes, the related region table's is refused
        grantedTables.add("demo_ORDERS_S");
        Set<String> allowed = new WidgetBeanAuthFieldsGetter(null, null, AuthorityUserCreator.create(erin.getId()), null).getTableAuthFields(widget);
        assertTrue(allowed.toString(), allowed.contains(amount) && !allowed.contains(regionName));
        // given the region table too, its field passes
        grantedTables.add("demo_REGION_S");
        // A new getter is made after the second grant, and the same widget is checked again.
        allowed = new WidgetBeanAuthFieldsGetter(null, null, AuthorityUserCreator.create(erin.getId()), null).getTableAuthFields(widget);
        assertTrue(allowed.toString(), allowed.contains(amount) && allowed.contains(regionName));
    }

    @Test
    public void aRowFilterThatCannotBeReadRefusesTheUsersAuthority() throws Exception {
        User fay = UserService.getInstance().addUser("fay", "fay-pw", "fay", false);
        PackageRowFilter filter = new PackageRowFilter();
        filter.setRoleId(fay.getId());
        filter.setTableId("demo_SALES_S");
        // The filter text is stored exactly as written. The test expects building the authority
        // from it to throw rather than silently skip the filter.
        filter.setFilter("{\"filterType\":\"id = 1\"}");
        // Stored under fay's id, which is the key the proxy uses for getPackageFilters.
        rowFilters.put(fay.getId(), Collections.singletonList(new BiPackageFilter(filter)));
        try {
            // The user is constructed by id, and the user authority is built from it. This is the
            // call expected to throw.
            SpiderCellCreator.getCellProvider().userCellProvider().authorityCell().getUserAuthority(
                    SpiderCellCreator.getCellProvider().userCellProvider().userCell().construct(fay.getId()));
            fail("a row filter that can't be read must not be left out");
        } catch (FineAuthorityExecuteException expected) {
        }
    }

    @Test
    public void aRowRuleKeepsItsDirectionOnTheWayToTheDataAndToTheWidgets() {
        AuthNumberNotBelongLoginAuthFilterBean notMine = new AuthNumberNotBelongLoginAuthFilterBean();
        notMine.setFieldId(ServiceFieldIdUtils.createFineFieldId("demo_SALES_S", "region_id"));
        // The not-belong bean goes through the adapter visitor with null for both constructor
        // arguments. The cast expects a single-filter adapter.
        EngineFilter rule = ((SingleAuthFilterBeanAdapter) notMine.accept(new FineAuthFilterToAdapterVisitor(null, null))).getFilter();
        // a not-belong rule leaves its values out, in the table data and in the widgets alike
        assertTrue(PermissionConditionUtils.getPermConditions(rule, null).get(0) instanceof NotInCondition);
        assertTrue(rule.accept(new EngineFilterToDirectFilterVisitor()) instanceof NotBelongFilter);
        // a condition turned back into a rule keeps its direction
        com.solberix.api.criterion.condition.Condition tea = BaseRestrictions.in(new FieldProjection("product", Type.String), new Object[]{"Tea"});
        // The field array gives the visitor the product field of demo_SALES_S, which the
        // condition's projection names.
        EngineFilter in = tea.accept(new ConditionToEngineFilterVisitor("demo_SALES_S", new Field[]{DefaultField.create("demo_SALES_S", "product", Type.String)}));
        assertTrue(PermissionConditionUtils.getPermConditions(in, null).get(0) instanceof InCondition);
    }

    @Test
    public void aFolderNamedByItsPathListsItsDashboards() throws Exception {
        ReportIndex folder = new ReportIndex();
        folder.setId("sales-folder");
        folder.setName("Sales");
        folder.setFolder(true);
        folder.setCreateBy(admin.getId());
        // The folder hangs under admin's id, and the board below hangs under the folder's id,
        // which makes the board the folder's child.
        folder.setpId(admin.getId());
        DashboardCellCreator.reportIndex().add(folder);
        ReportIndex board = new ReportIndex();
        board.setId("sales-q1");
        board.setName("Q1");
        board.setCreateBy(admin.getId());
        board.setpId("sales-folder");
        DashboardCellCreator.reportIndex().add(board);
        // The directory is given only by its name "Sales" and has no id. The service is expected
        // to find the folder from that name and list the board inside it.
        ReportDirBean dir = new ReportDirBean();
        dir.setName("Sales");
        dir.setFolder(true);
        List<ReportIndexBean> listed = StableManager.getContext().getServiceBean(FineDashBoardService.class).getDashBoardList(dir, admin.getId());
        assertEquals(1, listed.size());
        assertEquals("sales-q1", listed.get(0).getId());
    }

    /**
     * Only the id is set, and the rights checks above are asserted on these ids.
     */
    private static WidgetBeanField field(String id) {
        WidgetBeanField field = new WidgetBeanField();
        field.setId(id);
        return field;
    }
}
