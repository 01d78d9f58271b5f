/*
 * Holds one integer resource id as a compile-time constant.
 */
package app.resources;

public abstract class ResExcludeIds
{
    public static final int exclude_local_incompatible_db_list = 2130903059;
}
