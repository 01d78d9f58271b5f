/*
 * An entry for a uid that carries an untyped list of items and a flag; equality and hash use only
 * the uid, so entries with the same uid collide in sets and maps.
 */
package riskmodel;

import java.util.List;

public class RiskListItem extends RiskItem {
    public int uid;
    public List items;
    public boolean flagged;

    @Override
    public boolean equals(Object obj) {
        return obj != null && obj instanceof RiskListItem && uid == ((RiskListItem) obj).uid;
    }

    @Override
    public int hashCode() {
        return uid;
    }
}
