/*
 * Boots the platform's modules over a temporary workspace and an in-memory H2 database, then
 * drives manual package, table and global updates through the update service and polls the update
 * monitor until they end. start() seeds the H2 database, registers it as the "demo" connection,
 * and runs every activator's prepare phase before any start phase; stop() stops them in reverse.
 * All tests share that one platform and database, and the monitor keeps every task it has listed,
 * so the package test counts its ended updates cumulatively through awaitEnded. Data is checked
 * through the table's preview, sorted by its first column, and through the update action's SQL
 * preview.
 */
package com.solberix.update.schedule.impl;

import com.fr.data.impl.JDBCDatabaseConnection;
import com.fr.decision.webservice.v10.user.UserService;
import com.fr.file.ConnectionConfig;
import com.fr.module.Activator;
import com.fr.module.Module;
import com.fr.module.extension.Prepare;
import com.fr.stable.db.DBContext;
import com.fr.third.springframework.web.context.support.AnnotationConfigWebApplicationContext;
import com.solberix.activate.foundation.StableManager;
import com.solberix.burger.api.bean.configuration.update.TableRecordResultBean;
import com.solberix.burger.api.bean.configuration.update.monitor.UpdateMonitorTaskBean;
import com.solberix.burger.api.bean.configuration.update.monitor.UpdateTaskConditionBean;
import com.solberix.burger.api.bean.configuration.update.setting.TableUpdateInfoBean;
import com.solberix.burger.api.request.configuration.table.DataBaseAddTableItemRequestBean;
import com.solberix.burger.api.request.configuration.table.DataBaseAddTableRequestBean;
import com.solberix.burger.api.request.configuration.update.UpdateTablePreviewRequestBean;
import com.solberix.burger.api.service.FinePackageService;
import com.solberix.burger.api.service.FineTableService;
import com.solberix.burger.api.service.FineTableUpdateService;
import com.solberix.burger.api.service.FineUserInfoService;
import com.solberix.burger.impl.helper.FineEngineComparators;
import com.solberix.burger.impl.service.helper.FineDashBoardTableUtils;
import com.solberix.burger.impl.service.helper.table.FineTableUtils;
import com.solberix.common.api.cell.user.authority.UserAuthority;
import com.solberix.common.api.helper.pack.SpiderPackageGroupHelper;
import com.solberix.config.ClientConfig;
import com.solberix.config.ClientPropertyKey;
import com.solberix.foundation.api.service.FineService;
import com.solberix.spider.web.action.v5.conf.FineUpdateAction;
import com.solberix.update.monitor.bean.ScheduleStatus;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * W08/W10: a package update and a single-table update started by hand, as the update actions start them, each
 * extract the database table (in full, then by the table's saved incremental setting) and end in the update monitor. The platform starts as the host starts it, and the
 * update runs behind the licence gate.
 */
public class ManualUpdateJobTest {

    /**
     * DB_CLOSE_DELAY=-1 keeps the in-memory H2 database alive until the JVM exits, so the
     * platform's own "demo" connection to the same URL sees the tables and rows the test creates,
     * even after connections close.
     */
    private static final String URL = "jdbc:h2:mem:manualupdate;DB_CLOSE_DELAY=-1";

    /**
     * As a class rule the folder exists before start() runs and is deleted only after stop(), so
     * the workspace outlives every test.
     */
    @ClassRule
    public static final TemporaryFolder HOME = new TemporaryFolder();

    /**
     * Kept in load order: start() prepares and starts the activators in this order, and stop()
     * reverses the list in place so the last one started stops first.
     */
    private static final List<Activator> ACTIVATORS = new ArrayList<>();

    /**
     * Held open for the whole class; the tests also use it to insert rows and create tables in the
     * source database between updates.
     */
    private static Connection database;

    /**
     * Id of the admin user made in start(); each test turns it into a UserAuthority to act as that
     * user.
     */
    private static String adminId;

    @BeforeClass
    public static void start() throws Exception {
        // Set before any platform code runs, so the workspace and the spider root both land inside
        // the temporary folder.
        System.setProperty("fr.workspace", HOME.getRoot().getPath());
        ClientConfig.INSTANCE.set(ClientPropertyKey.LOCAL_ROOT_PATH, new File(HOME.getRoot(), "spider").getPath());
        database = DriverManager.getConnection(URL);
        try (Statement statement = database.createStatement()) {
            // H2 upper-cases unquoted names, which is why the tables are later added to the
            // package as REGION and STOCK.
            statement.execute("CREATE TABLE region (region_id INT PRIMARY KEY, region_name VARCHAR(40))");
            statement.execute("INSERT INTO region VALUES (1, 'North'), (2, 'South'), (3, 'East')");
        }
        // Same URL as the test's own connection, so the platform reads the very in-memory database
        // the test writes to.
        ConnectionConfig.getInstance().addConnection("demo", new JDBCDatabaseConnection("org.h2.Driver", URL, "", ""));
        // The root module holds the Spring web context and the DB context as singletons before any
        // activator is attached, so both are in place when the activators are prepared and
        // started.
        Module root = Module.create("root", null);
        root.setSingleton(AnnotationConfigWebApplicationContext.class, new AnnotationConfigWebApplicationContext());
        root.setSingleton(DBContext.class, DBContext.create());
        adminId = UserService.getInstance().addUser("admin", "secret", "admin", true).getId();
        // The activators are loaded by class name through reflection and built with their
        // no-argument constructors; an absent class fails here with ClassNotFoundException, before
        // any activator is prepared.
        for (String name : new String[]{"com.fr.decision.solberix.DecisionDependencyActivator",
                "com.solberix.conf.internalimp.service.start.FoundationActivator",
                "com.solberix.conf.internalimp.service.start.update.BIUpdateActivator"}) {
            Activator activator = (Activator) Class.forName(name).getDeclaredConstructor().newInstance();
            root.addChild(Module.create(activator.getClass().getSimpleName(), activator));
            ACTIVATORS.add(activator);
        }
        // Every activator that implements Prepare finishes prepare() before any activator starts,
        // both phases in list order.
        for (Activator activator : ACTIVATORS) {
            if (activator instanceof Prepare) {
                ((Prepare) activator).prepare();
            }
        }
        for (Activator activator : ACTIVATORS) {
            activator.start();
        }
    }

    @AfterClass
    public static void stop() throws Exception {
        // Reverses the shared list itself rather than a copy, so this runs once per class.
        Collections.reverse(ACTIVATORS);
        for (Activator activator : ACTIVATORS) {
            activator.stop();
        }
        // Closing the test's connection does not drop the database, because of DB_CLOSE_DELAY=-1.
        database.close();
    }

    @Test
    public void packageAndIncrementalTableUpdatesExtractTheTableAndEndInTheMonitor() throws Exception {
        UserAuthority admin = service(FineUserInfoService.class).getUserAuthority(adminId);
        // The package goes in the no-group group; its id is what the package update is later
        // triggered with.
        String packId = service(FinePackageService.class).addNewPackage(SpiderPackageGroupHelper.getNoGroupId(), admin).getId();
        DataBaseAddTableItemRequestBean item = new DataBaseAddTableItemRequestBean();
        item.setConnectionName("demo");
        item.setDbTableName("REGION");
        DataBaseAddTableRequestBean tables = new DataBaseAddTableRequestBean();
        tables.setTables(Collections.singletonList(item));
        // The name the service gives the added table is read from its first add info and used for
        // every later call on that table.
        String table = service(FineTableService.class).addNewTable(packId, admin,
                FineTableUtils.createBusinessTablesFromDBNewAddTableInfo(tables, adminId)).getTableAddInfos().get(0).getTableName();
        FineTableUpdateService updates = service(FineTableUpdateService.class);

        // The package holds only this table at this point, so the update must finish exactly one
        // base table, as awaitEnded checks.
        updates.triggerPackUpdate(packId, admin, admin.getUser().getInfo());
        awaitEnded(updates, 1);
        // The preview gives cells as text, so region_id 1 compares as "1"; preview() returns the
        // rows sorted by that first cell.
        assertEquals(Arrays.asList(Arrays.asList("1", "North"), Arrays.asList("2", "South"), Arrays.asList("3", "East")),
                preview(table, admin));

        // an incremental-update setting, saved and then run by hand, adds the rows its SQL gives
        try (Statement statement = database.createStatement()) {
            // Only the source gets row 4; the loaded table keeps rows 1 to 3 until the incremental
            // update runs.
            statement.execute("INSERT INTO region VALUES (4, 'West')");
        }
        // the incremental SQL's preview, as the update action asks for it, shows the rows the SQL selects
        UpdateTablePreviewRequestBean previewRequest = new UpdateTablePreviewRequestBean();
        previewRequest.setConnectionName("demo");
        previewRequest.setQuery("SELECT * FROM region WHERE region_id > 3");
        // getData gives one Object[] per row; each becomes a List so rows compare by value. Only
        // region_id 4 passes region_id > 3.
        assertEquals(Collections.singletonList(Arrays.asList("4", "West")), Arrays.stream(new FineUpdateAction()
                .getTableUpdatePreview(table, previewRequest).getData()).map(row -> Arrays.asList((Object[]) row)).collect(Collectors.toList()));
        TableUpdateInfoBean increment = new TableUpdateInfoBean();
        increment.setTableName(table);
        increment.setConnectionName("demo");
        // The same bean is both saved inside the setting and passed to the trigger below.
        increment.setUpdateType(2);
        increment.setAddSql("SELECT * FROM region WHERE region_id > 3");
        TableRecordResultBean setting = new TableRecordResultBean();
        setting.setTableName(table);
        // Settings are keyed by table name; the singleton map is copied into a mutable
        // LinkedHashMap.
        setting.setSettings(new LinkedHashMap<>(Collections.singletonMap(table, increment)));
        updates.setTableUpdateSetting(setting);
        // the setting reads back with the connection its SQL runs on
        assertEquals("demo", updates.getTablesRecord(table).getSettings().get(table).getConnectionName());
        updates.triggerTableUpdate(table, increment, admin, false);
        // Count 2 because the monitor still lists the ended package update; awaitEnded counts
        // every table-bearing task, not just the newest.
        awaitEnded(updates, 2);
        // Rows 1 to 3 from the first load plus row 4 from the addSql give four rows.
        assertEquals(Arrays.asList(Arrays.asList("1", "North"), Arrays.asList("2", "South"), Arrays.asList("3", "East"),
                Arrays.asList("4", "West")), preview(table, admin));

        // an incremental delete by a two-column key removes just the rows its SQL gives
        try (Statement statement = database.createStatement()) {
            statement.execute("CREATE TABLE stock (shop INT, item VARCHAR(20))");
            statement.execute("INSERT INTO stock VALUES (1, 'pen'), (1, 'ink'), (2, 'pen'), (2, 'ink')");
        }
        // Changes the item that tables already holds, so the second add brings in only STOCK.
        item.setDbTableName("STOCK");
        String stock = service(FineTableService.class).addNewTable(packId, admin,
                FineTableUtils.createBusinessTablesFromDBNewAddTableInfo(tables, adminId)).getTableAddInfos().get(0).getTableName();
        // A bean with no update type or SQL, triggered to load STOCK's four rows before the delete
        // runs.
        TableUpdateInfoBean full = new TableUpdateInfoBean();
        full.setTableName(stock);
        full.setConnectionName("demo");
        updates.triggerTableUpdate(stock, full, admin, false);
        awaitEnded(updates, 3);
        TableUpdateInfoBean delete = new TableUpdateInfoBean();
        delete.setTableName(stock);
        delete.setConnectionName("demo");
        delete.setUpdateType(2);
        // AND binds tighter than OR, so the SQL selects (1, 'pen') and (2, 'ink'); removing those
        // two of the four loaded rows leaves (1, 'ink') and (2, 'pen').
        delete.setDeleteSql("SELECT shop, item FROM stock WHERE shop = 1 AND item = 'pen' OR shop = 2 AND item = 'ink'");
        // The setting bean from the REGION step is reused, retargeted at STOCK and now holding
        // only the delete setting.
        setting.setTableName(stock);
        setting.setSettings(new LinkedHashMap<>(Collections.singletonMap(stock, delete)));
        updates.setTableUpdateSetting(setting);
        updates.triggerTableUpdate(stock, delete, admin, false);
        // Four table-bearing tasks by now: the package update, the incremental REGION update, the
        // STOCK load and the STOCK delete.
        awaitEnded(updates, 4);
        assertEquals(Arrays.asList(Arrays.asList("1", "ink"), Arrays.asList("2", "pen")), preview(stock, admin));
    }

    @Test
    public void theGlobalUpdateTheLicenceRefusesAtStartEndsInTheMonitor() throws Exception {
        // Looks for the task with no expected base table, which this test has not triggered yet;
        // exactly one must appear, already ended.
        UpdateTaskConditionBean condition = new UpdateTaskConditionBean();
        condition.setPage(1);
        condition.setPageSize(20);
        List<UpdateMonitorTaskBean> tasks = Collections.emptyList();
        // The sleep sits in the update clause, so the first query runs at once; the loop stops
        // when a match shows or after 60 s, and the assertions below then report a miss.
        for (long deadline = System.currentTimeMillis() + 60000; tasks.isEmpty() && System.currentTimeMillis() < deadline; Thread.sleep(200)) {
            tasks = service(FineTableUpdateService.class).getMonitorTasks(condition).getMonitorTaskBeanList().stream()
                    .filter(task -> task.getBaseTableExpect() == 0).collect(Collectors.toList());
        }
        assertEquals(1, tasks.size());
        assertEquals(ScheduleStatus.END.getType(), tasks.get(0).getState());

        // two global updates started by hand a moment apart show each its own start time
        UserAuthority admin = service(FineUserInfoService.class).getUserAuthority(adminId);
        service(FineTableUpdateService.class).triggerGlobalUpdate(admin, false);
        // The 500 ms pause between the two triggers is what the start-time assertion below
        // measures against.
        Thread.sleep(500);
        service(FineTableUpdateService.class).triggerGlobalUpdate(admin, false);
        // tasks still holds the one earlier task here, so the loop runs at least once; the added
        // role-name filter limits the count to tasks run as admin.
        for (long deadline = System.currentTimeMillis() + 60000; tasks.size() < 2 && System.currentTimeMillis() < deadline; Thread.sleep(200)) {
            tasks = service(FineTableUpdateService.class).getMonitorTasks(condition).getMonitorTaskBeanList().stream()
                    .filter(task -> task.getBaseTableExpect() == 0 && "admin".equals(task.getRoleName())).collect(Collectors.toList());
        }
        assertEquals(2, tasks.size());
        // Start times in milliseconds must differ by at least the 500 ms pause, so two runs
        // sharing one start time fail; abs makes the check independent of the monitor's listing
        // order.
        assertTrue(Math.abs(tasks.get(0).getStartTime() - tasks.get(1).getStartTime()) >= 500);
    }

    @Test
    public void theIncrementalSqlPreviewShowsARealValueAsStored() throws Exception {
        UpdateTablePreviewRequestBean request = new UpdateTablePreviewRequestBean();
        request.setConnectionName("demo");
        // REAL is single precision: 1.1 held as a float and widened to double reads
        // 1.100000023841858, so the expected "1.1" requires the preview to render the float as
        // stored, not its widened double.
        request.setQuery("SELECT region_id, CAST(1.1 AS REAL) AS share FROM region WHERE region_id = 1");
        assertEquals(Collections.singletonList(Arrays.asList("1", "1.1")), Arrays.stream(new FineUpdateAction()
                .getTableUpdatePreview("region", request).getData()).map(row -> Arrays.asList((Object[]) row)).collect(Collectors.toList()));
    }

    /**
     * The table's data preview, in the order of its first column.
     */
    private static List<List<Object>> preview(String table, UserAuthority admin) throws Exception {
        // At most 100 rows are fetched, with the empty sort, so the order is fixed afterwards
        // here.
        List<List<Object>> rows = service(FineTableService.class).getRealConfDetailDataInfoWithAuth(
                FineDashBoardTableUtils.getBusinessTableWithUser(table, admin), 100, FineEngineComparators.EMPTY_SORT, admin).getData();
        // Sorts the returned list in place by the first cell's text, which orders single-digit ids
        // numerically; an id of 10 would sort before 2.
        rows.sort(Comparator.comparing(row -> String.valueOf(row.get(0))));
        return rows;
    }

    /**
     * Waits until the monitor lists count updates of a table (the start's global update, which the licence
     * refuses, has none), each ended with its one table loaded.
     */
    private static void awaitEnded(FineTableUpdateService updates, int count) throws Exception {
        // Only the first page of 20 tasks is read; with more than 20 monitor tasks some would drop
        // out of the count.
        UpdateTaskConditionBean condition = new UpdateTaskConditionBean();
        condition.setPage(1);
        condition.setPageSize(20);
        List<UpdateMonitorTaskBean> tasks = Collections.emptyList();
        // Polls every 200 ms for up to 60 s until at least count table-bearing tasks are listed
        // and all have ended; tasks with no expected base table are filtered out.
        for (long deadline = System.currentTimeMillis() + 60000; System.currentTimeMillis() < deadline; Thread.sleep(200)) {
            tasks = updates.getMonitorTasks(condition).getMonitorTaskBeanList().stream()
                    .filter(task -> task.getBaseTableExpect() > 0).collect(Collectors.toList());
            if (tasks.size() >= count && tasks.stream().allMatch(task -> task.getState() == ScheduleStatus.END.getType())) {
                break;
            }
        }
        // Exact count after the wait: one task too many fails as surely as one missing or still
        // unfinished at timeout.
        assertEquals(count, tasks.size());
        for (UpdateMonitorTaskBean task : tasks) {
            assertEquals(task.getTaskName(), ScheduleStatus.END.getType(), task.getState());
            // Each update here covers one table, so one finished base table means its load
            // completed; the task name labels a failing assertion.
            assertEquals(task.getTaskName(), 1, task.getBaseTableFinish());
        }
    }

    private static <T extends FineService> T service(Class<T> type) {
        // The tests call this only after start() has prepared and started the activators.
        return StableManager.getContext().getServiceBean(type);
    }
}
