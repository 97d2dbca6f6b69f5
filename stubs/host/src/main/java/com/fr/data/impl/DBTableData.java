// Stand-in for the host platform: a server data set given by an SQL query on a database connection; ${name}
// places in the query are filled with the calculator's values of those names, as statement parameters.
package com.fr.data.impl;

import com.fr.base.Parameter;
import com.fr.base.TableData;
import com.fr.general.data.DataModel;
import com.fr.general.data.TableDataException;
import com.fr.script.Calculator;
import com.fr.stable.ParameterProvider;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DBTableData implements TableData {

    private static final Pattern PARAMETER = Pattern.compile("\\$\\{\\s*([^}\\s]+)\\s*}");

    private Connection database;
    private String query;

    public DBTableData() {
    }

    public DBTableData(Connection database, String query) {
        this.database = database;
        this.query = query;
    }

    public Connection getDatabase() {
        return database;
    }

    public void setDatabase(Connection database) {
        this.database = database;
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    /**
     * The ${name} parameters of the query, valued by the calculator.
     */
    @Override
    public ParameterProvider[] getParameters(Calculator calculator) {
        Set<String> names = new LinkedHashSet<String>();
        Matcher m = PARAMETER.matcher(query == null ? "" : query);
        while (m.find()) {
            names.add(m.group(1));
        }
        List<ParameterProvider> parameters = new ArrayList<ParameterProvider>();
        for (String name : names) {
            parameters.add(new Parameter(name, calculator == null ? null : calculator.resolveVariable(name)));
        }
        return parameters.toArray(new ParameterProvider[0]);
    }

    /**
     * Runs the query (at most the calculator's ROW_COUNT rows) and keeps its rows.
     */
    @Override
    public DataModel createDataModel(Calculator calculator) throws TableDataException {
        List<Object> values = new ArrayList<Object>();
        StringBuffer sql = new StringBuffer();
        Matcher m = PARAMETER.matcher(query == null ? "" : query);
        while (m.find()) {
            values.add(calculator == null ? null : calculator.resolveVariable(m.group(1)));
            // In this stub each ${name} becomes a ? placeholder that is bound to the calculator's
            // value, so a name written inside quotes in the query is not bound as a parameter. The
            // host platform instead writes the evaluated value into the SQL text before the query
            // runs.
            m.appendReplacement(sql, "?");
        }
        m.appendTail(sql);
        Object rowCount = calculator == null ? null : calculator.getAttribute(ROW_COUNT);
        java.sql.Connection conn = null;
        try {
            conn = database.createConnection();
            PreparedStatement statement = conn.prepareStatement(sql.toString());
            try {
                for (int i = 0; i < values.size(); i++) {
                    statement.setObject(i + 1, values.get(i));
                }
                if (rowCount instanceof Integer) {
                    statement.setMaxRows((Integer) rowCount);
                }
                ResultSet rs = statement.executeQuery();
                ResultSetMetaData meta = rs.getMetaData();
                String[] columns = new String[meta.getColumnCount()];
                for (int i = 0; i < columns.length; i++) {
                    columns[i] = meta.getColumnLabel(i + 1);
                }
                List<Object[]> rows = new ArrayList<Object[]>();
                while (rs.next()) {
                    Object[] row = new Object[columns.length];
                    for (int i = 0; i < columns.length; i++) {
                        row[i] = rs.getObject(i + 1);
                    }
                    rows.add(row);
                }
                rs.close();
                return new RowsDataModel(columns, rows);
            } finally {
                statement.close();
            }
        } catch (Exception e) {
            throw new TableDataException(e.getMessage(), e);
        } finally {
            if (conn != null) {
                try {
                    conn.close();
                } catch (Exception ignore) {
                    // closing quietly
                }
            }
        }
    }

    private static class RowsDataModel implements DataModel {

        private final String[] columns;
        private final List<Object[]> rows;

        RowsDataModel(String[] columns, List<Object[]> rows) {
            this.columns = columns;
            this.rows = rows;
        }

        @Override
        public int getColumnCount() {
            return columns.length;
        }

        @Override
        public int getColumnIndex(String name) {
            for (int i = 0; i < columns.length; i++) {
                if (columns[i].equalsIgnoreCase(name)) {
                    return i;
                }
            }
            return -1;
        }

        @Override
        public String getColumnName(int col) {
            return columns[col];
        }

        @Override
        public boolean hasRow(int row) {
            return row >= 0 && row < rows.size();
        }

        @Override
        public int getRowCount() {
            return rows.size();
        }

        @Override
        public Object getValueAt(int row, int col) {
            return rows.get(row)[col];
        }

        @Override
        public void release() {
            rows.clear();
        }
    }
}
