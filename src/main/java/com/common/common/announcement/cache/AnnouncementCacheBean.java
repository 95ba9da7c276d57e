/*
 * Record of one announcement showing, filled through setters for the announcement cache; only
 * showTime has a getter, so it is the one value read back.
 */
package com.common.common.announcement.cache;

/**
 * One shown announcement: its id, its frequency type and when it was last shown (ms).
 */
public class AnnouncementCacheBean {
    private int id;
    private int type;
    private long showTime;

    public void setId(int id) {
        this.id = id;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getShowTime() {
        return showTime;
    }

    public void setShowTime(long showTime) {
        this.showTime = showTime;
    }

    @Override
    public String toString() {
        // Prints all three fields, including id and type, which have no getters.
        return "{id=" + id + ", type=" + type + ", showTime=" + showTime + "}";
    }
}
