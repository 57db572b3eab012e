package com.telvelix.util.datamigrate;

/**
 * A source table and the destination table its rows are copied into.
 */
public class DbTable {
	private final String sourceTableName;
	private final String destTableName;

	/**
	 * Both names are held as given; source and destination may differ.
	 */
	public DbTable(String sourceTableName, String destTableName) {
		this.sourceTableName = sourceTableName;
		this.destTableName = destTableName;
	}

	public String getSourceTableName() {
		return sourceTableName;
	}

	public String getDestTableName() {
		return destTableName;
	}
}
