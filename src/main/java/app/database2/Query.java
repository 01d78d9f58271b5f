package app.database2;

import java.util.ArrayList;
import java.util.List;

import orm.EntityTable;
import sql.WhereClause;

/**
 * A SELECT on one entity table: conditions, ordering and paging, rendered by SelectBuilder.
 */
public class Query {
    public final EntityTable table;
    public WhereClause where;
    public final List<Order> orders = new ArrayList<>();
    public int limit;
    public int offset;

    public Query(EntityTable table) {
        this.table = table;
    }

    public static class Order {
        public final String column;
        public final boolean desc;

        public Order(String column, boolean desc) {
            this.column = column;
            this.desc = desc;
        }

        @Override
        public String toString() {
            return "\"" + column + "\"" + (desc ? " DESC" : " ASC");
        }
    }
}
