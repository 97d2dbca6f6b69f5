/*
 * Runs a SQL preview or check query on a named database connection for a user and turns the result
 * into a table info bean with fields and formatted rows. Both public methods follow the same path.
 * First the connection name must appear among the connections listed for the user's ID, otherwise
 * FineNoAuthException is thrown. Then the table executor runs the query, and an empty result
 * raises FineSqlErrorException. A present result goes to createSqlPreviewDataBean, which builds
 * the field list and formats the data with a transformer made from that list.
 */
package com.solberix.burger.impl.service;

import com.solberix.burger.api.bean.configuration.table.connection.DataBaseConnectionPreviewBean;
import com.solberix.burger.api.bean.configuration.table.field.FineBusinessField;
import com.solberix.burger.api.bean.configuration.table.parameter.ParameterBean;
import com.solberix.burger.api.response.configuration.table.SimpleTableInfoBean;
import com.solberix.burger.api.service.FineSqlPreviewService;
import com.solberix.common.api.cell.SpiderCellCreator;
import com.solberix.common.api.cell.user.identification.User;
import com.solberix.common.api.cell.user.identification.UserInfo;
import com.solberix.common.api.datasource.sql.SqlPreviewTableData;
import com.solberix.common.api.provider.ProviderFactory;
import com.solberix.common.api.transform.CommonDataTransformManager;
import com.solberix.common.exception.conf.FineNoAuthException;
import com.solberix.common.exception.conf.table.FineSqlErrorException;
import com.solberix.spider.utils.FieldUtils;
import com.fr.third.springframework.stereotype.Service;

import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

@Service
public class FineSqlPreviewServiceImpl implements FineSqlPreviewService {
    @Override
    public SimpleTableInfoBean getSqlPreviewData(String connectionName, String sql, List<ParameterBean> parameterBeanList, User user) throws Exception {
        UserInfo userInfo = user.getInfo();
        // The connection list is fetched again on every call, and the name must equal a listed
        // connection name exactly.
        if (getSqlConnections(userInfo).contains(connectionName)) {
            Optional<SqlPreviewTableData> sqlPreviewData = SpiderCellCreator.getCellProvider().tableExecutor().getSqlPreviewData(connectionName, sql, parameterBeanList);
            if (sqlPreviewData.isPresent()) {
                return createSqlPreviewDataBean(sqlPreviewData.get());
            } else {
                throw new FineSqlErrorException("sql preview failed");
            }
        } else {
            throw new FineNoAuthException("connection no auth");
        }
    }

    private List<String> getSqlConnections(UserInfo userInfo) {
        // Connections are listed by user ID and reduced to their names only.
        return ProviderFactory.INSTANCE.getDatabaseConnectionProvider().getAllConnections(userInfo.getUserId()).stream().map(DataBaseConnectionPreviewBean::getConnectionName).collect(Collectors.toList());
    }

    @Override
    public SimpleTableInfoBean getSqlCheckData(String connectionName, String sql, List<ParameterBean> parameterBeanList, User user) throws Exception {
        UserInfo userInfo = user.getInfo();
        // This is the same access rule as the preview; the only difference is that the executor's
        // check call is used.
        if (getSqlConnections(userInfo).contains(connectionName)) {
            Optional<SqlPreviewTableData> sqlCheckData = SpiderCellCreator.getCellProvider().tableExecutor().getSqlCheckData(connectionName, sql, parameterBeanList);
            if (sqlCheckData.isPresent()) {
                return createSqlPreviewDataBean(sqlCheckData.get());
            } else {
                throw new FineSqlErrorException("sql check failed");
            }
        } else {
            throw new FineNoAuthException("connection no auth");
        }
    }

    private SimpleTableInfoBean createSqlPreviewDataBean(SqlPreviewTableData data) {
        SimpleTableInfoBean simpleTableInfoBean = new SimpleTableInfoBean();
        // Each result column becomes a field whose name fills both of the first two arguments,
        // with its type translated by FieldUtils and its scale kept.
        List<FineBusinessField> fields = data.getFields().stream().map(i -> new FineBusinessField(i.getName(),
                i.getName(),
                FieldUtils.translateType(i.getType()),
                i.getScale(),
                true,
                true, null)).collect(Collectors.toList());
        simpleTableInfoBean.setFields(fields);
        // The transformer is built from the same field list, so rows are formatted by the column
        // types just derived.
        simpleTableInfoBean.setData(CommonDataTransformManager.getDetailTableResultTransformer(fields).getFormattedData(data.getData()));
        return simpleTableInfoBean;
    }


}
