/*
 * Holds one column's alias, column name, value type, type name and table name as plain strings,
 * each read and written through its own getter and setter.
 */
package com.lanrolia.platwareclient.businessobjects;

public class ColumnMappingBO {

	private String alias;
	private String columnName;
	private String valueType;
	private String typeName;
	private String tableName;

	/**
	 * Leaves every field null, so each getter returns null until the matching setter has run.
	 */
	public ColumnMappingBO() {

	}

	public String getAlias() {
		return alias;
	}

	public String getColumnName() {
		return columnName;
	}

	public String getValueType() {
		return valueType;
	}

	public String getTypeName() {
		return typeName;
	}

	public String getTableName() {
		return tableName;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	public void setValueType(String valueType) {
		this.valueType = valueType;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

}
