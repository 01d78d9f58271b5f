package sql;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

/**
 * SQL text with its bound values, compiled against a database when it is run.
 */
public class CompiledStatement {
    public final String sql;
    public final List<Object> args;

    public CompiledStatement(String sql, List<Object> args) {
        this.sql = sql;
        this.args = args;
    }

    public SQLiteStatement compile(SQLiteDatabase database) {
        SQLiteStatement statement = database.compileStatement(sql);
        for (int i = 0; i < args.size(); i++) {
            Object value = args.get(i);
            int index = i + 1;
            if (value == null) {
                statement.bindNull(index);
            } else if (value instanceof byte[]) {
                statement.bindBlob(index, (byte[]) value);
            } else if (value instanceof Double || value instanceof Float) {
                statement.bindDouble(index, ((Number) value).doubleValue());
            } else if (value instanceof Number) {
                statement.bindLong(index, ((Number) value).longValue());
            } else {
                statement.bindString(index, value.toString());
            }
        }
        return statement;
    }
}
