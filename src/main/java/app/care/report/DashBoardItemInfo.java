/*
 * Mutable record for one dashboard entry: texts, counts, score, level, a launch Intent, a package
 * name, a timestamp, bit flags, a scan state and a list of child entries. Fields are public and
 * are also reached through getters and setters. Only the flag and child setters do more than
 * assign: the flag methods merge or remove bits, and setChildren replaces the list contents in
 * place.
 */
package app.care.report;

import android.content.Intent;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

public class DashBoardItemInfo {

    /**
     * scan status
     */
    public enum ScanState {
        NONE, SCANNED, SCANNING;
    }

    /**
     * Raw CopyOnWriteArrayList: each write copies the backing array and each iteration runs over a
     * snapshot, so readers on other threads never get ConcurrentModificationException.
     */
    public CopyOnWriteArrayList children;
    public Intent intent;
    public String description;
    public String summary;
    public String subtitle;
    public String title;
    public String name;
    public String extra;
    public String hint;
    public String detail;
    public String message;
    public String packageName;
    public int score;
    public int count;
    public int sortOrder;
    public int flags;
    public int level;
    public int type;
    public boolean enabled;
    /**
     * The constructor leaves this null, so getScanState returns null rather than NONE until
     * setScanState is called.
     */
    public ScanState scanState;
    public long timestamp;

    public DashBoardItemInfo() {
        this.children = new CopyOnWriteArrayList();
        // sortOrder begins at -1, while every other int starts at 0, booleans at false and other
        // references at null.
        this.sortOrder = -1;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setSortOrder(int n) {
        this.sortOrder = n;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    public void setType(int n) {
        this.type = n;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCount(int n) {
        this.count = n;
    }

    public void setLevel(int n) {
        this.level = n;
    }

    /**
     * Clears the list and then appends, keeping the same list object, so anyone holding
     * getChildren sees the new contents. The two steps are separate writes, so a reader between
     * them can see an empty list, and a null argument makes addAll throw.
     */
    public void setChildren(ArrayList children) {
        this.children.clear();
        this.children.addAll(children);
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public ScanState getScanState() {
        return this.scanState;
    }

    public int getFlags() {
        return this.flags;
    }

    public int getScore() {
        return this.score;
    }

    public String getMessage() {
        return this.message;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public int getSortOrder() {
        return this.sortOrder;
    }

    public Intent getIntent() {
        return this.intent;
    }

    public int getType() {
        return this.type;
    }

    public String getSummary() {
        return this.summary;
    }

    public String getTitle() {
        return this.title;
    }

    public int getCount() {
        return this.count;
    }

    public int getLevel() {
        return this.level;
    }

    /**
     * Returns the live list, not a copy, so changes made through it reach this item.
     */
    public CopyOnWriteArrayList getChildren() {
        return this.children;
    }

    public String getDescription() {
        return this.description;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public String getExtra() {
        return this.extra;
    }

    public String getDetail() {
        return this.detail;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public String getHint() {
        return this.hint;
    }

    /**
     * Clears only the bits set in n; for example, flags 0b0111 with clearFlag(0b0100) becomes
     * 0b0011.
     */
    public void clearFlag(int n) {
        this.flags &= ~n;
    }

    public void setScanState(ScanState scanState) {
        this.scanState = scanState;
    }

    /**
     * Sets the bits of n and leaves the others alone; for example, flags 0b0010 with
     * addFlag(0b0101) becomes 0b0111.
     */
    public void addFlag(int n) {
        this.flags |= n;
    }

    public void setScore(int n) {
        this.score = n;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
