/*
 * Mutable column description used in ETL analysis, made of a current name, the name it started
 * from, a data type and a detail flag. Renaming changes only the current name, so
 * originalColumnName keeps the earlier value. The nested Builder creates new columns either from
 * scratch or by copying another AnalysisColumn and overriding chosen fields.
 */
package com.solberix.spider.etl.job.common.source;

import com.solberix.constant.Type;
import com.solberix.spider.etl.job.common.AnalysisColumn;

public class EtlAnalysisColumn implements AnalysisColumn {
    private String columnName;
    private String originalColumnName;
    private Type dataType;
    private boolean detailColumn;

    public EtlAnalysisColumn(String columnName, String originalColumnName, Type dataType, boolean detailColumn) {
        this.columnName = columnName;
        this.originalColumnName = originalColumnName;
        this.dataType = dataType;
        this.detailColumn = detailColumn;
    }

    @Override
    public String columnName() {
        return columnName;
    }

    @Override
    public void renameColumn(String columnName) {
        // originalColumnName is left as is. For example, a column built with names ("a", "a") and
        // renamed to "b" reports columnName b and originalColumnName a.
        this.columnName = columnName;
    }

    @Override
    public Type dataType() {
        return dataType;
    }

    @Override
    public boolean isDetailColumn() {
        return detailColumn;
    }

    @Override
    public String originalColumnName() {
        return originalColumnName;
    }

    @Override
    public void setDetailColumn(boolean detailColumn) {
        this.detailColumn = detailColumn;
    }


    public static class Builder {
        private String columnName;
        private String originalColumnName;
        private Type dataType;
        private boolean detailColumn;

        /**
         * Unset fields stay null, and detailColumn stays false.
         */
        public Builder() {
        }

        /**
         * Copies all four values from the given column; later setter calls override single fields
         * before build().
         */
        public Builder(AnalysisColumn analysisColumn) {
            this.columnName = analysisColumn.columnName();
            this.originalColumnName = analysisColumn.originalColumnName();
            this.dataType = analysisColumn.dataType();
            this.detailColumn = analysisColumn.isDetailColumn();
        }

        public Builder columnName(String columnName) {
            this.columnName = columnName;
            return this;
        }

        public Builder originalColumnName(String originalColumnName) {
            this.originalColumnName = originalColumnName;
            return this;
        }

        public Builder dataType(Type dataType) {
            this.dataType = dataType;
            return this;
        }

        public Builder detailColumn(boolean detailColumn) {
            this.detailColumn = detailColumn;
            return this;
        }

        public AnalysisColumn build() {
            return new EtlAnalysisColumn(columnName, originalColumnName, dataType, detailColumn);
        }
    }

}
