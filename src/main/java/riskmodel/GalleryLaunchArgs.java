package riskmodel;

import java.io.Serializable;

/**
 * What the photo gallery screen opens on, passed as the "photo_clean_intent_extra_data" extra:
 * the photo category, the group within it and the photo's index in that group.
 */
public class GalleryLaunchArgs implements Serializable {
    private static final long serialVersionUID = 1L;

    public boolean selectable;
    public int groupIndex;
    public int index;
    public int categoryId;
    /** Rows removed from the group while the gallery was open, by their index at removal. */
    public java.util.ArrayList<Integer> removedPositions = new java.util.ArrayList<>();

    public GalleryLaunchArgs(boolean selectable, int groupIndex, int index, int categoryId) {
        this.selectable = selectable;
        this.groupIndex = groupIndex;
        this.index = index;
        this.categoryId = categoryId;
    }
}
