package sql;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Conditions of a WHERE clause, joined with AND.
 */
public class WhereClause {
    public final List<String> conditions = new ArrayList<>();

    @Override
    public String toString() {
        return TextUtils.join(" AND ", conditions);
    }
}
