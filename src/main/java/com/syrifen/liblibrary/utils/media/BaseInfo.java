package com.syrifen.liblibrary.utils.media;

import java.io.Serializable;

/**
 * What every media item has: name, time range, clip range, volume and a tag.
 */
public abstract class BaseInfo implements Serializable, Cloneable {
    private String name;
    private long startTime;
    private long endTime;
    private long clipStart;
    private long clipEnd;
    private float volume;
    private String tag;

    public abstract int getType();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getClipStart() {
        return clipStart;
    }

    public void setClipStart(long clipStart) {
        this.clipStart = clipStart;
    }

    public long getClipEnd() {
        return clipEnd;
    }

    public void setClipEnd(long clipEnd) {
        this.clipEnd = clipEnd;
    }

    public float getVolume() {
        return volume;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
