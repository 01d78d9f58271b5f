/*
 * Pairs a list with a SortType, keeping both references exactly as passed in.
 */
package app.battery.usage;

import java.util.List;

import app.deepsleep.SortType;

public class ItemBundle
{

    public SortType config;
    public List items;

    public ItemBundle(List list, SortType sorttype)
    {
        items = list;
        config = sorttype;
    }
}
