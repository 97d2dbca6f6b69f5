/*
 * Decides whether a SQL preview table bean may have its SQL edited: admins always may, other users
 * only if the bean's connection name is among the connections listed for them. The connection
 * names are fetched on first need and cached for the life of the helper, so one helper can serve a
 * whole list of beans.
 */
package com.solberix.burger.impl.service.pack;

import com.solberix.burger.api.bean.configuration.table.BusinessTableBean;
import com.solberix.burger.api.bean.configuration.table.SqlPreViewTableBean;
import com.solberix.burger.api.bean.configuration.table.connection.DataBaseConnectionPreviewBean;
import com.solberix.common.api.cell.user.authority.UserAuthority;
import com.solberix.common.api.cell.user.identification.UserInfo;
import com.solberix.common.api.cell.user.identification.UserInfoOptional;
import com.solberix.common.api.provider.ProviderFactory;

import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

/**
 * 判断表是否可编辑
 */
public class EditableHelper {

    private UserAuthority userAuthority;

    private List<String> sqlConnections;

    public EditableHelper(UserAuthority userAuthority) {
        this.userAuthority = userAuthority;
    }


    /**
     * Any other bean type is left untouched; admins are checked first so they never trigger the
     * connection lookup.
     */
    public void setSqlEditable(BusinessTableBean tableBean) {
        if (tableBean instanceof SqlPreViewTableBean) {
            SqlPreViewTableBean sqlTableBean = (SqlPreViewTableBean) tableBean;
            sqlTableBean.setSqlEditable(isAdmin()
                    || getSqlConnections().contains(sqlTableBean.getConnectionName()));
        }
    }

    private List<String> getSqlConnections() {
        // Loaded once and cached; with no user present the list is empty, so only the admin check
        // can grant editing.
        if (null == sqlConnections) {
            UserInfoOptional optional = userAuthority.getUser().getOptional();
            if (optional.isPresent()) {
                String userId = Objects.requireNonNull(optional.getNullable()).getUserId();
                sqlConnections = ProviderFactory.INSTANCE.getDatabaseConnectionProvider().
                        getAllConnections(userId).stream().map(DataBaseConnectionPreviewBean::getConnectionName)
                        .collect(Collectors.toList());
            } else {
                sqlConnections = Collections.emptyList();
            }
        }
        return sqlConnections;
    }

    private boolean isAdmin() {
        // An absent user falls back to the unknown user info, whose admin flag decides the result.
        UserInfo userInfo = userAuthority.getUser().getOptional().orUnknown();
        return userInfo.isAdmin();
    }

}
