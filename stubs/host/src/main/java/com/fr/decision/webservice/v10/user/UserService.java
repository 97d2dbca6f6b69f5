// Stand-in for the host platform: the platform's user service: users, administrators, logins and the
// current user of a request.
package com.fr.decision.webservice.v10.user;

import com.fr.cert.token.Claims;
import com.fr.cert.token.JwtException;
import com.fr.cert.token.Jwts;
import com.fr.cert.token.SignatureAlgorithm;
import com.fr.decision.authority.AuthorityContext;
import com.fr.decision.authority.base.constant.type.operation.OperationType;
import com.fr.decision.authority.data.User;
import com.fr.decision.webservice.bean.user.UserAvailableFilter;
import com.fr.decision.webservice.bean.user.UserBean;
import com.fr.decision.webservice.bean.user.UserSearchBean;
import com.fr.decision.webservice.exception.login.LoginInfoNotAvailableException;
import com.fr.decision.webservice.exception.user.UserNotExistException;
import com.fr.decision.webservice.v10.login.TokenResource;
import com.fr.security.JwtUtils;
import com.fr.security.SecurityConfig;
import com.fr.stable.query.QueryFactory;

import javax.servlet.http.HttpServletRequest;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class UserService {

    public static final String ITEMS = "items";
    public static final String TOTAL = "total";
    public static final String PAGE = "page";

    private static final UserService INSTANCE = new UserService();

    private final Set<String> adminUserIds = Collections.synchronizedSet(new LinkedHashSet<String>());
    /** how long a login token is valid */
    public static final long TOKEN_LIFETIME = 14L * 24 * 60 * 60 * 1000;

    /** tokens given up by logout before they expire */
    private final Set<String> loggedOut = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());

    public static UserService getInstance() {
        return INSTANCE;
    }

    /**
     * Adds a user; the password is kept as its SHA-256 digest.
     */
    public User addUser(String userName, String password, String realName, boolean admin) throws Exception {
        User user = new User().id(UUID.randomUUID().toString()).userName(userName).realName(realName).password(digest(password));
        AuthorityContext.getInstance().getUserController().add(user);
        if (admin) {
            adminUserIds.add(user.getId());
        }
        return user;
    }

    /**
     * Checks the password and gives a new login token of the user: a JSON web token whose subject is the user
     * name, signed with the platform's token key.
     */
    public String login(String userName, String password) throws Exception {
        User user = getUserByUserName(userName);
        if (!user.isEnable() || user.getPassword() == null || !user.getPassword().equals(digest(password))) {
            throw new LoginInfoNotAvailableException("wrong user name or password");
        }
        long now = System.currentTimeMillis();
        return Jwts.builder().claim(Claims.SUBJECT, user.getUserName()).setId(UUID.randomUUID().toString())
                .setIssuedAt(new Date(now)).setExpiration(new Date(now + TOKEN_LIFETIME))
                .signWithBase64SecretKey(SignatureAlgorithm.HS256, SecurityConfig.getInstance().getTokenKey()).compact();
    }

    public void logout(String token) {
        if (token != null) {
            loggedOut.add(token);
        }
    }

    public User getUserByUserName(String userName) throws Exception {
        User user = AuthorityContext.getInstance().getUserController().getByUserName(userName);
        if (user == null) {
            throw new UserNotExistException("user " + userName + " does not exist");
        }
        return user;
    }

    public User getUserByUserId(String userId) throws Exception {
        User user = AuthorityContext.getInstance().getUserController().getById(userId);
        if (user == null) {
            throw new UserNotExistException("user id " + userId + " does not exist");
        }
        return user;
    }

    public UserBean getUser(String userId) throws Exception {
        return UserBean.create(getUserByUserId(userId));
    }

    /**
     * The user whose login token the request carries (header, cookie or parameter).
     */
    public User getUserByRequest(HttpServletRequest req) throws Exception {
        return getUserByToken(TokenResource.findToken(req, TokenResource.values()));
    }

    /**
     * The user whose login token the request's cookie carries.
     */
    public User getUserByRequestCookie(HttpServletRequest req) throws Exception {
        return getUserByToken(TokenResource.findToken(req, TokenResource.COOKIE));
    }

    /**
     * The user of a login token; a missing, forged, expired or logged out token is refused.
     */
    public User getUserByToken(String token) throws Exception {
        if (token == null || loggedOut.contains(token)) {
            throw new LoginInfoNotAvailableException();
        }
        String userName;
        try {
            userName = JwtUtils.parseJWT(token).getSubject();
        } catch (JwtException e) {
            throw new LoginInfoNotAvailableException(e.getMessage());
        }
        User user = getUserByUserName(userName);
        if (!user.isEnable()) {
            throw new LoginInfoNotAvailableException("user " + userName + " is disabled");
        }
        return user;
    }

    public String getCurrentUserId(HttpServletRequest req) throws Exception {
        return getUserByRequest(req).getId();
    }

    public String getCurrentUserIdFromCookie(HttpServletRequest req) throws Exception {
        return getUserByRequestCookie(req).getId();
    }

    /**
     * The ids that are not the id of any user.
     */
    public Set<String> getInvalid(Set<String> userIds) throws Exception {
        Set<String> invalid = new LinkedHashSet<String>();
        if (userIds != null) {
            for (String id : userIds) {
                if (id == null || AuthorityContext.getInstance().getUserController().getById(id) == null) {
                    invalid.add(id);
                }
            }
        }
        return invalid;
    }

    public boolean isAdmin(String userId) {
        return userId != null && adminUserIds.contains(userId);
    }

    public List<String> getAdminUserIdList() {
        synchronized (adminUserIds) {
            return new ArrayList<String>(adminUserIds);
        }
    }

    public List<String> getAdminUserNameList() throws Exception {
        List<String> names = new ArrayList<String>();
        for (String id : getAdminUserIdList()) {
            names.add(getUserByUserId(id).getUserName());
        }
        return names;
    }

    /**
     * Users in the custom role of that name.
     */
    public List<User> getUsersByCustomName(String customRoleName) throws Exception {
        List<User> users = new ArrayList<User>();
        for (com.fr.decision.authority.data.CustomRole role : AuthorityContext.getInstance().getCustomRoleController().find(QueryFactory.create())) {
            if (customRoleName != null && customRoleName.equals(role.getName())) {
                users.addAll(AuthorityContext.getInstance().getUserController().findByCustomRole(role.getId(), QueryFactory.create()));
            }
        }
        return users;
    }

    /**
     * The users the given user may see, matching the search keyword (user name or real name), one page of
     * them: {"items": List of UserBean, "total": count of all matching}. The platform users may all be seen by
     * an administrator; another user sees himself only.
     */
    public Map<String, Object> getAllUsers(String username, UserSearchBean searchBean, boolean onlyEmail, OperationType[] operationTypes) throws Exception {
        UserSearchBean search = searchBean == null ? new UserSearchBean() : searchBean;
        List<User> users = visibleUsers(username, search.getKeyword(), UserAvailableFilter.ALL);
        if (onlyEmail) {
            List<User> withEmail = new ArrayList<User>();
            for (User user : users) {
                if (user.getEmail() != null && !user.getEmail().isEmpty()) {
                    withEmail.add(user);
                }
            }
            users = withEmail;
        }
        return page(users, search.getPage(), search.getCount());
    }

    /**
     * As the other getAllUsers, sorted by a user attribute ("userName", "realName"...), restricted to the
     * department's users when a department id is given.
     */
    public Map<String, Object> getAllUsers(String username, int page, int count, String keyword, final String sortBy, final boolean asc,
                                           String departmentId, UserAvailableFilter filter, OperationType[] operationTypes) throws Exception {
        List<User> users = visibleUsers(username, keyword, filter == null ? UserAvailableFilter.ALL : filter);
        if (departmentId != null && !departmentId.isEmpty()) {
            List<User> inDepartment = AuthorityContext.getInstance().getUserController()
                    .findByDepartmentAndPost(departmentId, null, QueryFactory.create()).getList();
            users.retainAll(inDepartment);
        }
        if (sortBy != null && !sortBy.isEmpty()) {
            users.sort(new Comparator<User>() {
                @Override
                public int compare(User a, User b) {
                    String va = String.valueOf(com.fr.stable.db.InMemoryStore.valueOf(a, sortBy));
                    String vb = String.valueOf(com.fr.stable.db.InMemoryStore.valueOf(b, sortBy));
                    return asc ? va.compareTo(vb) : vb.compareTo(va);
                }
            });
        }
        return page(users, page, count);
    }

    private List<User> visibleUsers(String username, String keyword, UserAvailableFilter filter) throws Exception {
        User current = getUserByUserName(username);
        List<User> all = isAdmin(current.getId())
                ? AuthorityContext.getInstance().getUserController().find(QueryFactory.create())
                : new ArrayList<User>(Collections.singletonList(current));
        List<User> result = new ArrayList<User>();
        for (User user : all) {
            if (filter.accept(user) && matches(user, keyword)) {
                result.add(user);
            }
        }
        return result;
    }

    private static boolean matches(User user, String keyword) {
        if (keyword == null || keyword.isEmpty()) {
            return true;
        }
        String lower = keyword.toLowerCase();
        return (user.getUserName() != null && user.getUserName().toLowerCase().contains(lower))
                || (user.getRealName() != null && user.getRealName().toLowerCase().contains(lower));
    }

    private static Map<String, Object> page(List<User> users, int page, int count) {
        int from = 0;
        int to = users.size();
        if (count > 0) {
            from = Math.min(users.size(), Math.max(page - 1, 0) * count);
            to = Math.min(users.size(), from + count);
        }
        List<UserBean> items = new ArrayList<UserBean>();
        for (User user : users.subList(from, to)) {
            items.add(UserBean.create(user));
        }
        Map<String, Object> result = new HashMap<String, Object>();
        result.put(ITEMS, items);
        result.put(TOTAL, users.size());
        result.put(PAGE, page);
        return result;
    }

    private static String digest(String password) throws NoSuchAlgorithmException {
        if (password == null) {
            return null;
        }
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder();
        for (byte b : hash) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
