/*
 * Drives the data configuration services end to end against an in-memory H2 database. It points
 * the workspace at a temporary folder, creates and fills two tables, and starts three activators,
 * loaded by class name, under a root module. It then works through StableManager's context on
 * packages, tables, fields, relations, paths, groups and search. All activators are prepared
 * before any is started, and all are stopped in finally. Later steps rely on earlier ones: table
 * names come from the add result, relations need both tables, and the path checks need the package
 * update to have processed the relation.
 */
package com.solberix.burger.impl.service;

import com.fr.data.impl.JDBCDatabaseConnection;
import com.fr.decision.webservice.v10.user.UserService;
import com.fr.file.ConnectionConfig;
import com.solberix.config.ClientConfig;
import com.solberix.config.ClientPropertyKey;
import com.fr.module.Activator;
import com.fr.module.Module;
import com.fr.module.extension.Prepare;
import com.fr.stable.db.DBContext;
import com.solberix.activate.foundation.StableManager;
import com.solberix.burger.api.bean.configuration.table.BusinessTableBean;
import com.solberix.burger.api.bean.configuration.relation.SimpleRelationPath;
import com.solberix.burger.api.bean.configuration.relation.SimpleRelationPathBean;
import com.solberix.burger.api.request.configuration.relation.RelationConfigRecordRequestBean;
import com.solberix.burger.api.request.configuration.table.DataBaseAddTableRequestBean;
import com.solberix.burger.api.response.configuration.table.TableAddResultInfoBean;
import com.solberix.burger.api.service.FinePackageGroupService;
import com.solberix.burger.api.service.FinePackageService;
import com.solberix.burger.api.service.FinePathService;
import com.solberix.burger.api.service.FineRelationService;
import com.solberix.burger.api.service.FineTableUpdateService;
import com.solberix.burger.api.service.FineTableService;
import com.solberix.burger.api.service.FineUserInfoService;
import com.solberix.burger.impl.service.helper.table.FineTableUtils;
import com.solberix.common.api.cell.user.authority.UserAuthority;
import com.solberix.common.api.helper.pack.SpiderPackageGroupHelper;
import com.solberix.common.api.vo.pack.FineBusinessPackage;
import com.solberix.common.exception.FineEngineException;
import com.solberix.foundation.api.bean.BeanHelper;
import com.solberix.foundation.api.service.context.BaseContext;
import com.solberix.spider.common.api.structure.relation.Relation;
import com.solberix.spider.conf.internalimp.config.ConfManager;
import com.fr.third.springframework.web.context.support.AnnotationConfigWebApplicationContext;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * W01-W04, W06: the modules start as the host starts them (behind the licence gate), and the data
 * configuration services they bring make a package in the no-group, add two tables of a data
 * connection with their fields, list them in the package and relate them, and find a SQL table by its name.
 */
public class DataConfigurationJobTest {
    @Rule
    public TemporaryFolder home = new TemporaryFolder();

    @Test
    public void packageTablesFieldsAndRelation() throws Exception {
        // The workspace and the client's local root both point into the temporary folder, which is
        // deleted after the test, so no module files outlive it.
        System.setProperty("fr.workspace", home.getRoot().getPath());
        ClientConfig.INSTANCE.set(ClientPropertyKey.LOCAL_ROOT_PATH, new File(home.getRoot(), "spider").getPath());
        // DB_CLOSE_DELAY=-1 keeps the named in-memory database alive after the setup connection
        // closes, so the connection registered later sees the same tables and rows.
        String url = "jdbc:h2:mem:demo;DB_CLOSE_DELAY=-1";
        try (Connection db = DriverManager.getConnection(url, "sa", ""); Statement sql = db.createStatement()) {
            sql.execute("create table region (region_id int, region_name varchar(20), manager varchar(20))");
            sql.execute("create table sales (id int, region_id int, product varchar(20), sold_on date, amount decimal(10,2), qty int)");
            sql.execute("insert into region values (1, 'North', 'Ann'), (2, 'South', 'Bo')");
            sql.execute("insert into sales values (1, 1, 'tea', date '2020-01-02', 3.5, 2), (2, 2, 'rice', date '2020-01-03', 8, 1)");
        }
        // The singletons are set on the root before any child module is added, so they are in
        // place when the activators prepare and start.
        Module root = Module.create("root", null);
        root.setSingleton(AnnotationConfigWebApplicationContext.class, new AnnotationConfigWebApplicationContext());
        root.setSingleton(DBContext.class, DBContext.create());
        // An administrator is added before the modules start; its authority is fetched later by
        // the name admin.
        UserService.getInstance().addUser("admin", "secret", "admin", true);
        // Registered as demo, the name that the add-table and SQL-table requests use as
        // connectionName.
        ConnectionConfig.getInstance().addConnection("demo", new JDBCDatabaseConnection("org.h2.Driver", url, "sa", ""));
        List<Activator> activators = new ArrayList<Activator>();
        for (String name : new String[]{"com.fr.decision.solberix.DecisionDependencyActivator",
                "com.solberix.conf.internalimp.service.start.FoundationActivator",
                "com.solberix.conf.internalimp.service.start.update.BIUpdateActivator"}) {
            // Built through its public no-argument constructor; each activator is wrapped in a
            // child module named after its class and kept in a list, in order, for prepare, start
            // and stop.
            Activator activator = (Activator) Class.forName(name).getDeclaredConstructor().newInstance();
            root.addChild(Module.create(activator.getClass().getSimpleName(), activator));
            activators.add(activator);
        }
        // One pass of prepare over every activator before any start, so anything prepared by one
        // is present when any of them starts.
        for (Activator activator : activators) {
            if (activator instanceof Prepare) {
                ((Prepare) activator).prepare();
            }
        }
        for (Activator activator : activators) {
            activator.start();
        }
        try {
            // Every service below comes from this one context, which exists only once the
            // activators have started.
            BaseContext services = StableManager.getContext();
            FineUserInfoService users = services.getServiceBean(FineUserInfoService.class);
            UserAuthority admin = users.getUserAuthority(users.constructByUserName("admin"));
            FinePackageService packages = services.getServiceBean(FinePackageService.class);
            FineTableService tables = services.getServiceBean(FineTableService.class);

            // the no-group is made at start
            FineBusinessPackage pack = packages.addNewPackage(SpiderPackageGroupHelper.getNoGroupId(), admin);
            // SALES is listed before REGION, and the add result is read in that same order: index
            // 0 is taken as sales and index 1 as region.
            DataBaseAddTableRequestBean add = BeanHelper.excludeNullMapper().readValue("{\"tables\":["
                    + "{\"connectionName\":\"demo\",\"tableName\":\"SALES\"},{\"connectionName\":\"demo\",\"tableName\":\"REGION\"}]}",
                    DataBaseAddTableRequestBean.class);
            List<TableAddResultInfoBean> added = tables.addNewTable(pack.getId(), admin, FineTableUtils.createBusinessTablesFromDBNewAddTableInfo(add,
                    admin.getUser().getInfo().getUserId())).getTableAddInfos();
            // The business names are taken from the result because the add call chooses them; the
            // relation and path requests below are built from these strings.
            String sales = added.get(0).getTableName();
            String region = added.get(1).getTableName();

            // Six and three match the column counts of the created sales and region tables.
            assertEquals(6, tables.getFieldInfosWithTableName(sales, null, admin).getFields().size());
            assertEquals(3, tables.getFieldInfosWithTableName(region, null, admin).getFields().size());
            List<String> listed = packages.getPackageTables(pack.getId(), admin, true).getTables().stream()
                    .map(BusinessTableBean::getName).collect(Collectors.toList());
            // The list itself is the failure message, so a failure shows which names the package
            // did hold.
            assertTrue(listed.toString(), listed.contains(sales) && listed.contains(region));

            // A type 2 relation from REGION_ID of region, the base, to REGION_ID of sales, the
            // relative.
            RelationConfigRecordRequestBean relation = BeanHelper.excludeNullMapper().readValue("{\"type\":2,"
                    + "\"base\":{\"tableName\":\"" + region + "\",\"fields\":[{\"name\":\"REGION_ID\"}]},"
                    + "\"relative\":{\"tableName\":\"" + sales + "\",\"fields\":[{\"name\":\"REGION_ID\"}]}}", RelationConfigRecordRequestBean.class);
            assertTrue(services.getServiceBean(FineRelationService.class).addTableRelation(relation, admin));
            // Exactly one simple relation is recorded for sales after the single request.
            assertEquals(1, tables.getSimpleRelationForTable(sales, admin).size());
            // once the package update hands the relation to analysis, the path from the one side to the selected table shows
            services.getServiceBean(FineTableUpdateService.class).triggerPackUpdate(pack.getId(), admin, admin.getUser().getInfo());
            List<SimpleRelationPath> paths = new ArrayList<SimpleRelationPath>();
            // Polls every 200 ms for up to 60 seconds, because the path appears only after the
            // package update has run. The loop ends as soon as any path comes back; an empty list
            // at the deadline fails the size check below.
            for (long deadline = System.currentTimeMillis() + 60000; paths.isEmpty() && System.currentTimeMillis() < deadline; Thread.sleep(200)) {
                paths = services.getServiceBean(FineRelationService.class).getPrimaryTableRelationPathWithoutSelectTable(region, sales);
            }
            assertEquals(1, paths.size());
            // The single path's first step starts at region as base and ends at sales as relative,
            // the same direction as the request.
            assertEquals(region, paths.get(0).getPath().get(0).getBase().getTableName());
            assertEquals(sales, paths.get(0).getPath().get(0).getRelative().getTableName());

            // a one-to-one relation is kept in both directions, as the update's relation check reads it
            RelationConfigRecordRequestBean oneToOne = BeanHelper.excludeNullMapper().readValue("{\"type\":1,"
                    + "\"base\":{\"tableName\":\"" + region + "\",\"fields\":[{\"name\":\"REGION_ID\"}]},"
                    + "\"relative\":{\"tableName\":\"" + sales + "\",\"fields\":[{\"name\":\"ID\"}]}}", RelationConfigRecordRequestBean.class);
            assertTrue(services.getServiceBean(FineRelationService.class).addTableRelation(oneToOne, admin));
            // The count covers every stored relation and expects exactly two one-to-one entries
            // from the single type 1 request, so the earlier type 2 relation is not counted.
            assertEquals(2, ConfManager.relations().getAllRelations().stream().filter(Relation::isOneToOne).count());

            // of the two paths between the tables, the one-to-one path is disabled through the path status
            // request and then enabled again
            FinePathService pathService = services.getServiceBean(FinePathService.class);
            // The first entry of the multi-path list holds both paths between the tables; the one
            // whose first step has type 1 is the one-to-one path.
            List<SimpleRelationPathBean> multi = pathService.getSimpleMultiPath(admin).getRelations().get(0);
            SimpleRelationPathBean oneToOnePath = multi.stream().filter(p -> p.getPath().get(0).getType() == 1).findFirst().get();
            pathService.modifyPathStatus(admin, SimpleRelationPathBean.create(oneToOnePath.getPath(), false));
            // The flags are sorted, so [false, true] means exactly one of the two paths is
            // disabled, whatever order the service returns them in.
            assertEquals("[false, true]", disabledFlags(pathService, admin).toString());
            pathService.modifyPathStatus(admin, SimpleRelationPathBean.create(oneToOnePath.getPath(), true));
            assertEquals("[false, false]", disabledFlags(pathService, admin).toString());

            // a group can't be moved into its own sub group
            FinePackageGroupService groups = services.getServiceBean(FinePackageGroupService.class);
            // Two new groups, the second made inside the first; moving the outer one into the
            // inner one must throw FineEngineException.
            String outer = groups.addEmptyGroup("__root_group__", admin).getId();
            String inner = groups.addEmptyGroup(outer, admin).getId();
            try {
                groups.moveGroup(outer, inner, admin);
                fail("a group was moved into its own sub group");
            } catch (FineEngineException expected) {
            }

            // the configuration search finds a table with no shown name (a SQL table) by part of its own name
            tables.saveTable(BeanHelper.excludeNullMapper().readValue("{\"type\":2,\"name\":\"big_sales\",\"pack\":\"" + pack.getId()
                    + "\",\"connectionName\":\"demo\",\"sql\":\"select * from sales\"}", BusinessTableBean.class), "big_sales", admin,
                    services.getServiceBean(FineTableUpdateService.class));
            // Only the SQL table may match big; the earlier tables of the same package must not
            // appear in the result.
            List<String> found = packages.getAllSearchResult(admin, "big", 1).getFindTableResult().getTables().stream()
                    .map(BusinessTableBean::getName).collect(Collectors.toList());
            assertEquals(Collections.singletonList("big_sales"), found);
        } finally {
            // Stops the activators in the order they were started.
            for (Activator activator : activators) {
                activator.stop();
            }
        }
    }

    /**
     * Negates isEnable and sorts the values, so the list reads as disabled flags independent of
     * path order; false sorts before true.
     */
    private static List<Boolean> disabledFlags(FinePathService pathService, UserAuthority admin) throws Exception {
        return pathService.getSimpleMultiPath(admin).getRelations().get(0).stream()
                .map(p -> !p.isEnable()).sorted().collect(Collectors.toList());
    }
}
