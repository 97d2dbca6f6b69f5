/*
 * Checks that edit actions on a dashboard succeed for its creator and are refused to another
 * ordinary user, and that killing every query is refused to a non-administrator. A class-level
 * setup builds a fresh system context over a new database context, adds two users and one
 * dashboard index with its watermark on; every test shares this state. Requests are faked by a
 * dynamic proxy that answers only the Authorization header, with a bearer token from a real login.
 */
package com.solberix.dashboard.impl.helper;

import com.fr.decision.authority.data.User;
import com.fr.decision.solberix.BiSystemContext;
import com.fr.decision.solberix.data.report.ReportIndex;
import com.fr.decision.webservice.v10.user.UserService;
import com.fr.decision.solberix.data.report.ReportPublicLink;
import com.fr.stable.db.DBContext;
import com.solberix.activate.foundation.StableManager;
import com.solberix.common.exception.conf.FineNoAuthException;
import com.solberix.dashboard.api.bean.report.WatermarkStatusBean;
import com.solberix.dashboard.api.cell.DashboardCellCreator;
import com.solberix.dashboard.impl.service.FinePublicLinkServiceImpl;
import com.solberix.dashboard.impl.service.FineReportAuthServiceImpl;
import com.solberix.dashboard.impl.service.helper.WatermarkStatusUpdateHelper;
import com.solberix.web.action.v5.conf.FinePlatformDashboardAction;
import com.solberix.web.action.v5.design.FineReportAction;
import org.junit.BeforeClass;
import org.junit.Test;

import javax.servlet.http.HttpServletRequest;
import java.lang.reflect.Proxy;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * Edit rights on a dashboard belong to its creator: he opens it for editing and turns its watermark
 * off, reads and changes its public link; another user is refused each. Only an administrator kills
 * every running query.
 */
public class EditRightsTest {

    private static User creator;
    private static User other;

    @BeforeClass
    public static void dashboard() throws Exception {
        DBContext db = DBContext.create();
        // Cleared before init so the context is built over this class's new database context.
        BiSystemContext.clear();
        BiSystemContext.getInstance().init(() -> db);
        creator = UserService.getInstance().addUser("carol", "carol-pw", "carol", false);
        other = UserService.getInstance().addUser("dave", "dave-pw", "dave", false);
        ReportIndex index = new ReportIndex();
        index.setId("sales-board");
        index.setName("Sales board");
        // The index records the creator's id, which the rights checks below compare with the
        // logged-in user.
        index.setCreateBy(creator.getId());
        // The watermark starts on, so the refused change can be seen to leave it on.
        index.setWatermark(true);
        DashboardCellCreator.reportIndex().add(index);
    }

    @Test
    public void onlyTheCreatorOpensTheEditPage() throws Exception {
        // For the creator, the helper returns the creator as the user who opens the edit page.
        assertEquals(creator.getId(), FineOpenReportUserHelper.getOpenEditReportUser(loggedIn("carol"), "sales-board").getId());
        try {
            FineOpenReportUserHelper.getOpenEditReportUser(loggedIn("dave"), "sales-board");
            fail("dave may not edit carol's dashboard");
        } catch (FineNoAuthException expected) {
        }
    }

    @Test
    public void onlyTheCreatorTurnsTheWatermarkOff() throws Exception {
        // A refusal shows as false and not as an exception; the stored flag is read back to prove
        // nothing changed.
        assertFalse(new WatermarkStatusUpdateHelper(other).updateWatermark(watermark(false)));
        assertTrue(DashboardCellCreator.reportIndex().find("sales-board").get().isWatermark());
        assertTrue(new WatermarkStatusUpdateHelper(creator).updateWatermark(watermark(false)));
        assertFalse(DashboardCellCreator.reportIndex().find("sales-board").get().isWatermark());
    }

    @Test
    public void onlyTheCreatorReadsAndChangesThePublicLink() throws Exception {
        // Both services are registered in the context before the action is used.
        StableManager.getContext().register(FineReportAuthServiceImpl.class);
        StableManager.getContext().register(FinePublicLinkServiceImpl.class);
        FinePlatformDashboardAction action = new FinePlatformDashboardAction();
        ReportPublicLink link = new ReportPublicLink("sales-board");
        link.setShared(true);
        link.setUserId(creator.getId());
        assertTrue(action.updateSharedLink(link, loggedIn("carol")).isSuccess());
        // The other user tries to put his own id on the creator's link. The update must fail, and
        // the link read back by the creator must still carry the creator's id.
        ReportPublicLink takeover = new ReportPublicLink("sales-board");
        takeover.setShared(true);
        takeover.setUserId(other.getId());
        assertFalse(action.updateSharedLink(takeover, loggedIn("dave")).isSuccess());
        // The other user may not even read the link.
        assertFalse(action.getSharedLink("sales-board", loggedIn("dave")).isSuccess());
        assertEquals(creator.getId(), ((ReportPublicLink) action.getSharedLink("sales-board", loggedIn("carol")).getData()).getUserId());
    }

    /**
     * Passes only if queryKill throws FineNoAuthException for the ordinary user; the second
     * argument is null.
     */
    @Test(expected = FineNoAuthException.class)
    public void onlyAnAdministratorKillsEveryQuery() throws Exception {
        new FineReportAction().queryKill(loggedIn("dave"), null);
    }

    private static WatermarkStatusBean watermark(boolean status) {
        WatermarkStatusBean bean = new WatermarkStatusBean();
        bean.setReportIds(Collections.singletonList("sales-board"));
        bean.setStatus(status);
        return bean;
    }

    /**
     * Logs in with the name-pw password used when the users were added, then wraps the token in a
     * proxy request. Its getHeader("Authorization") returns "Bearer " plus the token, and every
     * other call returns null.
     */
    private static HttpServletRequest loggedIn(String name) throws Exception {
        String token = UserService.getInstance().login(name, name + "-pw");
        return (HttpServletRequest) Proxy.newProxyInstance(EditRightsTest.class.getClassLoader(),
                new Class[]{HttpServletRequest.class}, (proxy, method, args) ->
                        "getHeader".equals(method.getName()) && "Authorization".equals(args[0]) ? "Bearer " + token : null);
    }
}
