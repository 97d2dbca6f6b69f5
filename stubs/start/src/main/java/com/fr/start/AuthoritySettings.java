// Stand-in for the host platform's user and authority screens: a JSON settings file (setting server.authority)
// gives users, their authorities and row filters, read at start and again each time the file changes. Its form:
// {"users": [{"name": "ann", "password": "...",
//             "view": ["group:ID", "package:ID", "table:NAME", "field:ID", "share", "publicLink", "REPORT_ID"],
//             "edit": [...], "shared": ["DASHBOARD_ID", "SELF_SERVICE_TABLE_NAME"],
//             "rowFilters": [{"table": "NAME", "filter": {the row filter as the product writes it}}]}]}
// "view" and "edit" give the authority of that type on each entity, as does a type's number ("206": [...]);
// "shared" shares the entities with the user.
package com.fr.start;

import com.fr.decision.authority.AuthorityContext;
import com.fr.decision.authority.base.constant.AuthorityValue;
import com.fr.decision.authority.base.constant.RoleType;
import com.fr.decision.authority.base.constant.type.authority.AuthorityType;
import com.fr.decision.authority.controller.AuthorityController;
import com.fr.decision.authority.controller.MemoryController;
import com.fr.decision.authority.data.AuthorityRecord;
import com.fr.decision.authority.data.User;
import com.fr.decision.authority.data.pack.BusinessTypeConstants;
import com.fr.decision.authority.data.pack.node.BusinessNodeFactory;
import com.fr.decision.solberix.BiSystemContext;
import com.fr.decision.solberix.data.PackageRowFilter;
import com.fr.decision.webservice.v10.user.UserService;
import com.fr.log.FineLoggerFactory;
import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

public class AuthoritySettings {

    private static final List<String> KINDS = Arrays.asList("group", "package", "table", "field");
    private static final int[] KIND_TYPES = {BusinessTypeConstants.GROUP_TYPE, BusinessTypeConstants.PACKAGE_TYPE,
            BusinessTypeConstants.TABLE_TYPE, BusinessTypeConstants.FIELD_TYPE};

    private final File file;
    private long readAt = -1;
    /** what the file gave last time, taken back before it is read again */
    private final List<String> records = new ArrayList<String>();
    private final List<String> shares = new ArrayList<String>();
    private final List<String> rowFilters = new ArrayList<String>();

    private AuthoritySettings(File file) {
        this.file = file;
    }

    /**
     * Reads the file now, then checks it for changes every second.
     */
    public static void watch(String path) {
        final AuthoritySettings settings = new AuthoritySettings(new File(path).getAbsoluteFile());
        settings.readIfChanged();
        new Timer("authority settings", true).schedule(new TimerTask() {
            @Override
            public void run() {
                settings.readIfChanged();
            }
        }, 1000, 1000);
    }

    private synchronized void readIfChanged() {
        if (!file.isFile() || file.lastModified() == readAt) {
            return;
        }
        readAt = file.lastModified();
        try {
            takeBack();
            JSONArray users = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).optJSONArray("users");
            for (int i = 0; users != null && i < users.length(); i++) {
                apply(users.getJSONObject(i));
            }
            FineLoggerFactory.getLogger().info("host: authority settings read from " + file);
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error("host: authority settings " + file + " can not be read: " + e.getMessage(), e);
        }
    }

    private void apply(JSONObject settings) throws Exception {
        String name = settings.getString("name");
        User user = AuthorityContext.getInstance().getUserController().getByUserName(name);
        if (user == null) {
            user = UserService.getInstance().addUser(name, settings.getString("password"), name, false);
        }
        AuthorityController store = AuthorityContext.getInstance().getAuthorityController();
        give(store, records, user, AuthorityType.VIEW, settings.optJSONArray("view"));
        give(store, records, user, AuthorityType.EDIT, settings.optJSONArray("edit"));
        for (String key : settings.keySet()) {
            if (key.matches("\\d+")) {
                give(store, records, user, AuthorityType.fromInteger(Integer.parseInt(key)), settings.getJSONArray(key));
            }
        }
        give(store.getShares(), shares, user, AuthorityType.VIEW, settings.optJSONArray("shared"));
        JSONArray filters = settings.optJSONArray("rowFilters");
        for (int i = 0; filters != null && i < filters.length(); i++) {
            PackageRowFilter filter = new PackageRowFilter();
            filter.setId(UUID.randomUUID().toString());
            filter.setTableId(filters.getJSONObject(i).getString("table"));
            filter.setFilter(filters.getJSONObject(i).getJSONObject("filter").toString());
            filter.setRoleType(RoleType.USER);
            filter.setRoleId(user.getId());
            BiSystemContext.getInstance().getPackRowFilterController().add(filter);
            rowFilters.add(filter.getId());
            records.add(add(store, user, BiControllers.ROW_FILTER, filter.getId()));
        }
    }

    private static void give(MemoryController<AuthorityRecord> store, List<String> given, User user, AuthorityType type, JSONArray entities) throws Exception {
        for (int i = 0; entities != null && i < entities.length(); i++) {
            String entity = entities.getString(i);
            int colon = entity.indexOf(':');
            int kind = colon < 0 ? -1 : KINDS.indexOf(entity.substring(0, colon));
            given.add(add(store, user, type, kind < 0 ? entity : BusinessNodeFactory.getNode(entity.substring(colon + 1), KIND_TYPES[kind]).getId()));
        }
    }

    private static String add(MemoryController<AuthorityRecord> store, User user, AuthorityType type, String entityId) throws Exception {
        AuthorityRecord record = new AuthorityRecord();
        record.setId(UUID.randomUUID().toString());
        record.setRoleId(user.getId());
        record.setRoleType(RoleType.USER);
        record.setAuthorityType(type);
        record.setAuthority(AuthorityValue.ACCEPT);
        record.setAuthorityEntityId(entityId);
        store.add(record);
        return record.getId();
    }

    private void takeBack() throws Exception {
        for (String id : records) {
            AuthorityContext.getInstance().getAuthorityController().remove(id);
        }
        for (String id : shares) {
            AuthorityContext.getInstance().getAuthorityController().getShares().remove(id);
        }
        for (String id : rowFilters) {
            BiSystemContext.getInstance().getPackRowFilterController().remove(id);
        }
        records.clear();
        shares.clear();
        rowFilters.clear();
    }
}
