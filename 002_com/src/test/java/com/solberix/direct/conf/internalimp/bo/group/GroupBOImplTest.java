/*
 * Tests GroupBOImpl.moveGroup against an in-memory map of group infos. The group helper stores a
 * PackageGroupInfo in the shared map and wraps a GroupBOImpl around a proxied SessionConfigBundle
 * whose every method returns one ManagerBundle. That bundle's GroupSession proxy answers
 * getGroupById from the map and returns true for every other call. Every group built in one test
 * reads the same map, and the assertions read the map after each move.
 */
package com.solberix.direct.conf.internalimp.bo.group;

import com.solberix.direct.conf.internalimp.bo.bundle.ManagerBundle;
import com.solberix.direct.conf.internalimp.lock.BOLocksHelper;
import com.solberix.direct.conf.structure.bo.SessionConfigBundle;
import com.solberix.direct.conf.structure.config.session.GroupSession;
import com.solberix.spider.common.api.structure.group.PackageGroupInfo;
import com.solberix.spider.common.api.structure.group.PackageGroupInfoImpl;
import com.fr.collections.api.FineLock;
import org.junit.Test;

import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class GroupBOImplTest {

    /**
     * JUnit 4 creates a new test-class instance per test method, so each test starts with an empty
     * map.
     */
    private final Map<String, PackageGroupInfo> groups = new HashMap<>();

    @Test
    public void groupWhoseParentIsGoneStillMoves() throws Exception {
        // The parent id "gone" is not in the map, so getGroupById yields Optional.empty for it;
        // the move must still return true and set the pid to the root.
        assertTrue(group("g", "gone").moveGroup(group("__root_group__", null)));
        assertEquals("__root_group__", groups.get("g").getPid());
    }

    @Test
    public void moveWaitsForTheGroupLock() throws Exception {
        // Before the move, p lists g as a subgroup; the move is expected to clear that entry.
        group("p", "__root_group__").getPackageGroup().get().getSubGroupIds().add("g");
        GroupBOImpl g = group("g", "p");
        GroupBOImpl root = group("__root_group__", null);
        // The test takes the group lock itself before starting the mover. While the lock is held,
        // p's subgroup list must still contain g. After unlocking, the untimed join waits for the
        // move to finish.
        FineLock lock = BOLocksHelper.getGroupLock();
        Thread mover = new Thread(() -> {
            try {
                // Exceptions are swallowed, so a failed move shows up only as the final assertion
                // failing.
                g.moveGroup(root);
            } catch (Exception ignored) {
            }
        });
        lock.lock();
        try {
            mover.start();
            // Waits at most 500 ms; the mover is expected to still be blocked on the lock at that
            // point.
            mover.join(500);
            assertEquals(Collections.singletonList("g"), groups.get("p").getSubGroupIds());
        } finally {
            lock.unlock();
        }
        mover.join();
        assertTrue(groups.get("p").getSubGroupIds().isEmpty());
    }

    private GroupBOImpl group(String id, String pid) {
        groups.put(id, new PackageGroupInfoImpl.Builder().setId(id).setPid(pid).build());
        ManagerBundle managers = new ManagerBundle();
        // Any session method other than getGroupById gets true; if a method with a non-boolean
        // return type were called, the proxy would throw ClassCastException.
        managers.setGroupSession((GroupSession) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{GroupSession.class},
                (proxy, method, args) -> method.getName().equals("getGroupById") ? Optional.ofNullable(groups.get(args[0])) : true));
        return new GroupBOImpl(id, (SessionConfigBundle) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{SessionConfigBundle.class}, (proxy, method, args) -> managers));
    }
}
