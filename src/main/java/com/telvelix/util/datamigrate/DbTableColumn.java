package com.telvelix.util.datamigrate;

/**
 * A destination column, the source column it is copied from (null when it has none), and the value
 * of the row being copied.
 */
public class DbTableColumn {
	private final String sourceColumnName;
	private final String destColumnName;
	private String columnType;
	/**
	 * Unlike the names it changes, set anew for each row copied.
	 */
	private Object columnValue;

	public DbTableColumn(String sourceColumnName, String destColumnName) {
		this.sourceColumnName = sourceColumnName;
		this.destColumnName = destColumnName;
	}

	public String getSourceColumnName() {
		return sourceColumnName;
	}

	public String getDestColumnName() {
		return destColumnName;
	}

	public void setColumnType(String columnType) {
		this.columnType = columnType;
	}

	public Object getColumnValue() {
		return columnValue;
	}

	public void setColumnValue(Object columnValue) {
		this.columnValue = columnValue;
	}
}
