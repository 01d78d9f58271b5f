package sql;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import orm.AccessorUtil;
import orm.ColumnInfo;
import orm.EntityTable;

/**
 * Builds the INSERT, UPDATE (by primary key), DELETE and CREATE TABLE statements of an entity
 * table.
 */
public abstract class StatementFactory {

    private static Collection<ColumnInfo> columns(EntityTable table) {
        return (Collection<ColumnInfo>) table.fieldMap.values();
    }

    public static CompiledStatement buildInsert(EntityTable table, Object entity) {
        StringBuilder names = new StringBuilder();
        StringBuilder marks = new StringBuilder();
        List<Object> args = new ArrayList<>();
        for (ColumnInfo column : columns(table)) {
            Object value = column.toColumnValue(entity);
            if (column.autoGenerate && value == null) {
                continue;
            }
            names.append(names.length() > 0 ? "," : "").append('"').append(column.columnName).append('"');
            marks.append(marks.length() > 0 ? ",?" : "?");
            args.add(value);
        }
        return new CompiledStatement("INSERT INTO \"" + table.tableName + "\" (" + names + ") VALUES (" + marks + ")", args);
    }

    public static CompiledStatement buildUpdate(EntityTable table, Object entity) {
        ColumnInfo id = table.idField;
        if (id == null) {
            throw new IllegalArgumentException("table " + table.tableName + " has no primary key");
        }
        StringBuilder sets = new StringBuilder();
        List<Object> args = new ArrayList<>();
        for (ColumnInfo column : columns(table)) {
            if (column == id) {
                continue;
            }
            sets.append(sets.length() > 0 ? "," : "").append('"').append(column.columnName).append("\"=?");
            args.add(column.toColumnValue(entity));
        }
        args.add(AccessorUtil.convertValue(id.getValue(entity)));
        return new CompiledStatement("UPDATE \"" + table.tableName + "\" SET " + sets
                + " WHERE \"" + id.columnName + "\"=?", args);
    }

    public static CompiledStatement buildDelete(EntityTable table, WhereClause where) {
        String sql = "DELETE FROM \"" + table.tableName + "\"";
        if (where != null && where.conditions.size() > 0) {
            sql += " WHERE " + where;
        }
        return new CompiledStatement(sql, new ArrayList<>());
    }

    public static CompiledStatement buildCreateTable(EntityTable table) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(table.tableName).append("\" (");
        boolean first = true;
        for (ColumnInfo column : columns(table)) {
            sql.append(first ? "" : ",").append('"').append(column.columnName).append("\" ").append(sqlType(column.javaField.getType()));
            if (column.isPrimaryKey()) {
                sql.append(column.autoGenerate ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
            }
            first = false;
        }
        return new CompiledStatement(sql.append(")").toString(), new ArrayList<>());
    }

    private static String sqlType(Class<?> type) {
        if (AccessorUtil.isIntegralType(type) || AccessorUtil.booleanTypes.contains(type)) {
            return "INTEGER";
        }
        if (type == double.class || type == Double.class || type == float.class || type == Float.class) {
            return "REAL";
        }
        return type == byte[].class ? "BLOB" : "TEXT";
    }
}
