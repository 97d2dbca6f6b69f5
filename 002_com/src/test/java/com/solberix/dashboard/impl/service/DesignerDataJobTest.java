package com.solberix.dashboard.impl.service;

import com.fr.data.impl.JDBCDatabaseConnection;
import com.fr.decision.authority.data.User;
import com.fr.decision.solberix.DecisionDependencyActivator;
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
import com.solberix.burger.api.request.configuration.table.DataBaseAddTableItemRequestBean;
import com.solberix.burger.api.request.configuration.table.DataBaseAddTableRequestBean;
import com.solberix.burger.api.service.FinePackageGroupService;
import com.solberix.burger.api.service.FinePackageService;
import com.solberix.burger.api.service.FineTableService;
import com.solberix.burger.impl.service.helper.table.FineTableUtils;
import com.solberix.common.api.cell.SpiderCellCreator;
import com.solberix.common.api.cell.user.authority.UserAuthority;
import com.solberix.conf.internalimp.service.start.FoundationActivator;
import com.solberix.conf.internalimp.service.start.update.BIUpdateActivator;
import com.solberix.dashboard.api.service.FineDashboardPackageGroupService;
import com.solberix.dashboard.api.service.FineDashboardTableService;
import com.solberix.widget.api.cell.user.AuthorityUserCreator;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The designer's data: with the modules started as the platform starts them, a package made in a
 * new group, holding a database table, shows in the designer's groups, and the table in the table
 * names.
 */
public class DesignerDataJobTest {

    @ClassRule
    public static TemporaryFolder home = new TemporaryFolder();

    private static User admin;
    private static UserAuthority authority;

    @BeforeClass
    public static void platform() throws Exception {
        WorkContext.switchTo(new Workspace(home.getRoot().getPath()));
        Module root = Module.create("root", null);
        root.setSingleton(AnnotationConfigWebApplicationContext.class, new AnnotationConfigWebApplicationContext());
        root.setSingleton(DBContext.class, DBContext.create());
        admin = UserService.getInstance().addUser("designer", "designer-pw", "designer", true);
        Activator[] activators = {new DecisionDependencyActivator(), new FoundationActivator(), new BIUpdateActivator()};
        for (Activator activator : activators) {
            root.addChild(Module.create(activator.getClass().getSimpleName(), activator));
        }
        for (Activator activator : activators) {
            if (activator instanceof Prepare) {
                ((Prepare) activator).prepare();
            }
        }
        for (Activator activator : activators) {
            activator.start();
        }
        try (Connection db = DriverManager.getConnection("jdbc:h2:mem:designer;DB_CLOSE_DELAY=-1", "sa", "")) {
            db.createStatement().execute("create table sales (id int, amount int)");
        }
        ConnectionConfig.getInstance().addConnection("demo",
                new JDBCDatabaseConnection("org.h2.Driver", "jdbc:h2:mem:designer;DB_CLOSE_DELAY=-1", "sa", ""));
        authority = SpiderCellCreator.getCellProvider().userCellProvider().authorityCell().getSuperAuthority();
    }

    @AfterClass
    public static void workingDirectory() {
        WorkContext.switchTo(null);
    }

    @Test
    public void aNewPackageAndItsTableShowToTheDesigner() throws Exception {
        SimpleGroupBean group = StableManager.getContext().getServiceBean(FinePackageGroupService.class).addEmptyGroup("__root_group__", authority);
        String packId = StableManager.getContext().getServiceBean(FinePackageService.class).addNewPackage(group.getId(), authority).getId();
        DataBaseAddTableItemRequestBean sales = new DataBaseAddTableItemRequestBean();
        sales.setConnectionName("demo");
        sales.setDbTableName("SALES");
        DataBaseAddTableRequestBean tables = new DataBaseAddTableRequestBean();
        tables.setTables(Collections.singletonList(sales));
        StableManager.getContext().getServiceBean(FineTableService.class).addNewTable(packId, authority,
                FineTableUtils.createBusinessTablesFromDBNewAddTableInfo(tables, admin.getId()));

        List<SimpleGroupBean> groups = StableManager.getContext().getServiceBean(FineDashboardPackageGroupService.class)
                .getGroupInfoWithCheckTableCountForDesign(AuthorityUserCreator.create(admin));
        SimpleGroupBean shown = groups.stream().filter(g -> g.getId().equals(group.getId())).findFirst().get();
        assertEquals(packId, shown.getPacks().get(0).getId());

        List<SimpleTableNameBean> names = StableManager.getContext().getServiceBean(FineDashboardTableService.class).getAllTableNamesAndTransferNames();
        assertTrue(String.valueOf(names), names.stream().anyMatch(n -> "demo_SALES".equals(n.getTransferName())));
    }
}
