/*
 * Base for notify handlers: notify queues the work on the shared NotifyExecutor and returns its
 * Future, and the queued task either skips the message or passes it to the subclass's handler.
 * When errorNotify is set, only failed messages reach handler and all others complete as false
 * without sending anything. getUsers turns the configured user, role and department ids into one
 * set of platform users for subclasses to address.
 */
package com.solberix.update.core.notify.api;

import com.solberix.update.core.notify.bean.NotifyMessage;
import com.solberix.update.core.notify.impl.thread.NotifyExecutor;
import com.solberix.utils.CompareUtils;
import com.fr.decision.authority.AuthorityContext;
import com.fr.decision.authority.data.User;
import com.fr.decision.webservice.v10.user.CustomRoleService;
import com.fr.decision.webservice.v10.user.UserService;
import com.fr.log.FineLoggerFactory;
import com.fr.stable.query.QueryFactory;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Future;

/**
 * 子类覆盖handler实现具体的msg逻辑（例如发邮件、短信、广播）
 */
public abstract class AbstractNotifyHandler implements NotifyHandler<NotifyMessage> {

    protected boolean errorNotify;
    protected List<String> userIds;
    protected List<String> roleIds;
    protected List<String> departmentIds;

    public AbstractNotifyHandler(boolean errorNotify, List<String> userIds, List<String> roleIds, List<String> departmentIds) {
        this.errorNotify = errorNotify;
        this.userIds = userIds;
        this.roleIds = roleIds;
        this.departmentIds = departmentIds;
    }

    @Override
    public Future<Boolean> notify(NotifyMessage msg) {
        return NotifyExecutor.INSTANCE.submit(() -> {
            // With errorNotify true and a message where isFail is false the task returns false,
            // while errorNotify true and isFail true goes on to handler; with errorNotify false
            // the check short-circuits and every message goes to handler.
            if (errorNotify && (msg.isFail() != errorNotify)) {
                // 不是error msg
                return false;
            }
            return handler(msg);
        });
    }

    protected abstract boolean handler(NotifyMessage msg);

    /**
     * Each id that cannot be resolved is logged at warn and skipped, so one bad id never stops the
     * rest; the three lists are iterated directly and so must not be null.
     */
    protected Set<User> getUsers() {
        Set<User> users = new HashSet<>();
        //用户
        userIds.forEach(id -> {
            try {
                users.add(UserService.getInstance().getUserByUserId(id));
            } catch (Exception e) {
                FineLoggerFactory.getLogger().warn("user is absent. id: {}", id);
            }
        });

        //角色
        roleIds.forEach(roleId -> {
            try {
                // The role id is resolved to a custom role, and that role's text is the name used
                // to look up its users.
                users.addAll(UserService.getInstance().getUsersByCustomName(CustomRoleService.getInstance().getCustomRole(roleId).getText()));
            } catch (Exception e) {
                FineLoggerFactory.getLogger().warn("role is absent. roleId: {}", roleId);
            }
        });
        //部门
        departmentIds.forEach(departmentId -> {
            try {
                // An id has the form department@@@post: "d1@@@p2" gives department d1 and post p2,
                // "d1" alone gives department d1 and post null, and a first part equal to
                // "decision-dep-root" is passed on as a null department.
                String[] departAndPostId = departmentId.split("@@@");
                users.addAll(AuthorityContext.getInstance()
                        .getUserController()
                        .findByDepartmentAndPost(
                                CompareUtils.isEqual("decision-dep-root", departAndPostId[0])
                                        ? null : departAndPostId[0],
                                departAndPostId.length == 2 ? departAndPostId[1] : null,
                                QueryFactory.create())
                        .getList());
            } catch (Exception e) {
                FineLoggerFactory.getLogger().warn("department is absent. departmentId: {}", departmentId);
            }
        });
        return users;
    }
}
