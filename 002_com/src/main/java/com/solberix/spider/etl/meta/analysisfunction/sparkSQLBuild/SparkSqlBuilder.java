/*
 * Collects plain select fields, one source table and three lists of window columns, then
 * getSqlText joins them into one Spark SQL select statement. Each add method wraps its arguments
 * in a RankFunction, SumFunction or CumulativeFunction, turns group fields into partition fields
 * and stores the object. Nothing is rendered until getSqlText runs. getSqlText does not clear any
 * state, so a later call yields the same text plus whatever was added in between.
 */
package com.solberix.spider.etl.meta.analysisfunction.sparkSQLBuild;

import com.solberix.spider.compute.join.util.EscapeUtil;
import com.solberix.spider.etl.meta.analysisfunction.RankType;
import com.solberix.spider.etl.meta.analysisfunction.SumType;
import com.solberix.utils.CompareUtils;

import java.util.LinkedList;
import java.util.List;

public class SparkSqlBuilder implements SqlBuilder {
    /**
     * Plain output fields. addSelect stores each with its own name as alias, so each is written as
     * just its escaped name.
     */
    private List<sqlFieldAliasPara> selectList = new LinkedList<>();
    /**
     * Stays null until setFrom is called. getSqlText dereferences it, so setFrom must come before
     * rendering.
     */
    private sqlFieldAliasPara tableName;
    /**
     * The three window lists are kept apart because getSqlText writes all sums, then all ranks,
     * then all cumulatives, whatever order the add calls came in.
     */
    private List<WindowFunctionPara> rankList = new LinkedList<>();
    private List<WindowFunctionPara> sumList = new LinkedList<>();
    private List<WindowFunctionPara> cumulativeList = new LinkedList<>();


    @Override
    public SqlBuilder addSelect(String fieldName) {
        selectList.add(new sqlFieldAliasPara(fieldName));
        return this;
    }

    @Override
    public SqlBuilder setPartition(String fieldName) {
        // partitioning is not applied by this builder
        return this;
    }

    @Override
    public SqlBuilder setFrom(String tableName) {
        // The table name doubles as its alias, so getSqlText writes no " as " part for the table.
        this.tableName = new sqlFieldAliasPara(tableName, tableName);
        return this;
    }

    @Override
    public SqlBuilder setFrom(String tableName, String alias) {
        this.tableName = new sqlFieldAliasPara(tableName, alias);
        return this;
    }

    @Override
    public SqlBuilder addRank(String fieldName, RankType rankType) {
        rankList.add(new RankFunction(fieldName, rankType));
        return this;
    }

    @Override
    public SqlBuilder addRank(String fieldName, RankType rankType, String alias) {
        rankList.add(new RankFunction(fieldName, rankType, alias));
        return this;
    }

    @Override
    public SqlBuilder addRankInGroup(String rankField, RankType rankType, List<String> groupFieldList) {
        RankFunction rankFunction = new RankFunction(rankField, rankType);
        // An empty group list gives a rank over the whole table, the same as addRank. The list is
        // only read here and not kept, and a null list throws NullPointerException in this loop.
        for (String s : groupFieldList) {
            rankFunction.addGroupField(s);
        }
        rankList.add(rankFunction);
        return this;
    }

    @Override
    public SqlBuilder addRankInGroup(String rankField, RankType rankType, List<String> groupFieldList, String alias) {
        RankFunction rankFunction = new RankFunction(rankField, rankType, alias);
        for (String s : groupFieldList) {
            rankFunction.addGroupField(s);
        }
        rankList.add(rankFunction);
        return this;
    }


    @Override
    public SqlBuilder addSum(String fieldName, SumType sumType) {
        sumList.add(new SumFunction(fieldName, sumType));
        return this;
    }

    @Override
    public SqlBuilder addSum(String fieldName, SumType sumType, String alias) {
        sumList.add(new SumFunction(fieldName, sumType, alias));
        return this;
    }

    @Override
    public SqlBuilder addSumInGroup(String sumField, SumType sumType, List<String> groupFieldList) {
        SumFunction sumFunction = new SumFunction(sumField, sumType);
        for (String s : groupFieldList) {
            sumFunction.addGroupField(s);
        }
        sumList.add(sumFunction);
        return this;
    }

    @Override
    public SqlBuilder addSumInGroup(String sumField, SumType sumType, List<String> groupFieldList, String alias) {
        SumFunction sumFunction = new SumFunction(sumField, sumType, alias);
        for (String s : groupFieldList) {
            sumFunction.addGroupField(s);
        }
        sumList.add(sumFunction);
        return this;
    }

    @Override
    public SqlBuilder addCumulative(String fieldName) {
        // Each call adds a new column, even for a field already added, so two unaliased calls on
        // one field give two identical expressions.
        cumulativeList.add(new CumulativeFunction(fieldName));
        return this;
    }

    @Override
    public SqlBuilder addCumulative(String fieldName, String alias) {
        cumulativeList.add(new CumulativeFunction(fieldName, alias));
        return this;
    }

    @Override
    public SqlBuilder addCumulativeInGroup(String cumulativeField, List<String> groupFieldList) {
        CumulativeFunction cumulativeFunction = new CumulativeFunction(cumulativeField);
        for (String s : groupFieldList) {
            cumulativeFunction.addGroupField(s);
        }
        cumulativeList.add(cumulativeFunction);
        return this;
    }

    @Override
    public SqlBuilder addCumulativeInGroup(String cumulativeField, List<String> groupFieldList, String alias) {
        CumulativeFunction cumulativeFunction = new CumulativeFunction(cumulativeField, alias);
        for (String s : groupFieldList) {
            cumulativeFunction.addGroupField(s);
        }
        cumulativeList.add(cumulativeFunction);
        return this;
    }

    @Override
    public String getSqlText() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("select ");
        // Each field is escaped, and an alias is written only when CompareUtils finds it differs
        // from the field name.
        selectList.stream().forEach(s -> {
            stringBuilder.append(EscapeUtil.getEscapeName(s.getFieldName()));
            if (!CompareUtils.isEqual(s.getAliasName(), s.getFieldName())) {
                stringBuilder.append(" as ")
                        .append(EscapeUtil.getEscapeName(s.getAliasName()));
            }
            stringBuilder.append(",");
        });
        for (WindowFunctionPara windowFunctionPara : sumList) {
            stringBuilder.append(windowFunctionPara.getSQLText());
            stringBuilder.append(",");
        }
        for (WindowFunctionPara windowFunctionPara : rankList) {
            stringBuilder.append(windowFunctionPara.getSQLText());
            stringBuilder.append(",");
        }
        for (WindowFunctionPara windowFunctionPara : cumulativeList) {
            stringBuilder.append(windowFunctionPara.getSQLText());
            stringBuilder.append(",");
        }
        // Every item, plain or window, is followed by a comma, and this removes the last one.
        // Example: addSelect("a") plus addSum("b", SUM) gives "select a,sum(b) over()" (names
        // escaped) before " from " is appended.
        stringBuilder.delete(stringBuilder.length() - 1, stringBuilder.length());
        stringBuilder.append(" from ")
                .append(EscapeUtil.getEscapeName(tableName.getFieldName()));
        // Same alias rule as for select fields: setFrom("t") gives " from t" and setFrom("t","x")
        // gives " from t as x", with names escaped.
        if (!CompareUtils.isEqual(tableName.getAliasName(), tableName.getFieldName())) {
            stringBuilder.append(" as ")
                    .append(EscapeUtil.getEscapeName(tableName.getAliasName()));
        }
        return stringBuilder.toString();
    }
}
