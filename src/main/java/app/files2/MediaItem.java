/*
 * Holds one media file entry for lists: thumbnail, category text, name, path, media id, size, a
 * tag and a list position. The time passed to setDateModified is kept in its own field and read
 * back through getDateModified2.
 */
package app.files2;

import android.graphics.Bitmap;

import app.category.item.BaseFileItem;

public class MediaItem extends BaseFileItem{

    public int position;
    public String parent;
    public String path;
    public Long mediaId;
    public String name;
    public long size;
    public long dateModified2;
    public String tag;
    public Bitmap thumbnail;

    public MediaItem(Bitmap bitmap, String parent, String name, String path,long size, boolean selected){
        this.thumbnail = bitmap;
        this.parent = parent;
        this.name = name;
        this.path = path;
        this.size = size;
        this.selected = selected;
        this.tag = "";
    }

    /**
     * Delegates with the path in the name slot, so getName returns the path and getPath an empty
     * string; the thumbnail stays null.
     */
    public MediaItem(Long mediaId, boolean selected, String path, long size) {
        this(null, "", path, "", size, selected);
        this.mediaId = mediaId;
    }

    @Override
    public String getKey() {
        return getName();
    }

    /**
     * Returns size, not a time, so anything reading the inherited date accessor gets the byte
     * count.
     */
    @Override
    public long getDateModified(){
        return size;
    }

    public int getPosition() {
        return position;
    }

    public String getPath() {
        return path;
    }

    public Long getMediaId() {
        return mediaId;
    }

    public String getName(){
        return name;
    }


    public Long getDateModified2(){
        return dateModified2;
    }


    public String getTag() {
        return tag;
    }



    public Bitmap getThumbnail(){
        return thumbnail;
    }

    public void setPosition(int position) {
        this.position = position;
    }



    /**
     * Writes dateModified2, not the inherited field.
     */
    public void setDateModified(long asLong){
        dateModified2 = asLong;
    }


    public void setTag(String tag) {
        this.tag = tag;
    }
}
