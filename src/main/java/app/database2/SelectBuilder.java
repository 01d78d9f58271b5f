/*
 * Renders a Query as SQLite SELECT text. It emits the given columns or "*", the quoted table name,
 * a WHERE clause when conditions exist, ORDER BY from the query's orders, and LIMIT with OFFSET
 * when a positive limit is set.
 */
package app.database2;

import android.text.TextUtils;

public final class SelectBuilder
{

    public String columns[];
    public Query selector;

    public SelectBuilder(Query selector, String arr[])
    {
        this.selector = selector;
        columns = arr;
    }

    @Override
    public String toString()
    {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("SELECT ");
        // Each column is appended with a trailing comma, and the final comma is then removed, so
        // {"a","b"} gives "a,b". Column names are not quoted.
        if (columns != null && columns.length > 0)
        {
            String as[] = columns;
            int i = 0;
            int j = as.length;
            while (i < j)
            {
                String s = as[i];
                stringBuilder.append(s).append(",");
                i++;
            }
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        }
        else if (TextUtils.isEmpty(null))
        {
            stringBuilder.append("*");
        }
        else
        {
            stringBuilder.append((String) null);
        }
        stringBuilder.append(" FROM ").append("\"").append(selector.table.tableName).append("\"");
        // A where object with no conditions adds no WHERE clause.
        if (selector.where != null && selector.where.conditions.size() > 0)
        {
            stringBuilder.append(" WHERE ").append(selector.where.toString());
        }
        if (!TextUtils.isEmpty(null))
        {
            stringBuilder.append(" GROUP BY ").append("\"").append((String) null).append("\"");
        }
        if (selector.orders != null && selector.orders.size() > 0)
        {
            stringBuilder.append(" ORDER BY ");
            // Orders render in list order, joined by commas, using Query.Order.toString.
            for (int i = 0; i < selector.orders.size(); i++)
            {
                Query.Order order = selector.orders.get(i);
                stringBuilder.append(order.toString());
                stringBuilder.append(',');
            }

            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        }
        // A limit of 0 or less means no limit, and the offset is then ignored. With limit 10 and
        // offset 20 the text ends " LIMIT 10 OFFSET 20".
        if (selector.limit > 0)
        {
            stringBuilder.append(" LIMIT ").append(selector.limit).append(" OFFSET ").append(selector.offset);
        }
        return stringBuilder.toString();
    }
}
