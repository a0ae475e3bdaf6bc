/*
 * Holds the metadata and playback settings of one music track, on top of BaseInfo, which supplies
 * the name, tag, volume, start/end times and clip bounds used here through setName, setTag,
 * setVolume and similar calls. The constructor gives every field it touches an explicit default.
 * clone and copyFrom both go through the private copy method, which reads each value through its
 * getter and writes it through its setter. The display name is not a field of this class: it is
 * stored as BaseInfo's name. getType always returns 2, while the public mediaType field starts at
 * 2 but can be reassigned independently.
 */
package com.syrifen.liblibrary.utils.media;

import java.io.Serializable;

public class MusicInfo extends BaseInfo implements Serializable {
    /**
     * Public and mutable; getType does not read it, so assigning another value here leaves getType
     * still returning 2.
     */
    public int mediaType = 2;
    private String path;
    private String album;
    private String artist;
    private String genre;
    private long duration;
    private String title;
    private boolean cached;
    private boolean offline;
    private long playPosition;
    private long bufferPosition;
    private int trackNumber;
    private boolean locked;
    private boolean liked;
    private boolean downloaded;
    private boolean favorite;
    /**
     * Stored exactly as set, including 0; the zero case is only handled on read, by getSpeed.
     */
    private double speed;
    private long fadeInTime;
    private long fadeOutTime;
    private long loopStart;
    private long loopEnd;
    private int playCount;
    private long addTime;
    private long modifiedTime;
    private String subtitle;
    private long lastUsedTime;
    private String themeColor;
    private long startOffset;
    private long endOffset;
    private long lastModified;
    private long fileId;
    private int status;
    private String lyrics;
    private boolean repeat;

    /**
     * album, artist, genre, lyrics and repeat are not assigned here, so they keep the Java
     * defaults null and false. subtitle starts as an empty string rather than null, so a new
     * instance returns "" from getSubtitle but null from getGenre.
     */
    public MusicInfo() {
        setDisplayName(null);
        title = null;
        path = null;
        duration = 0;
        setStartTime(0);
        setEndTime(0);
        setClipStart(0);
        setClipEnd(0);
        fadeInTime = 0;
        fadeOutTime = 0;
        loopStart = 0;
        loopEnd = 0;
        trackNumber = 0;
        locked = false;
        liked = false;
        favorite = false;
        downloaded = false;
        // Volume and speed both start at 1.0, the neutral level and rate, while every time, offset
        // and counter starts at 0.
        setVolume(1.0f);
        speed = 1.0;
        playCount = 0;
        addTime = 0;
        playPosition = 0;
        modifiedTime = 0;
        bufferPosition = 0;
        subtitle = "";
        lastUsedTime = 0;
        // themeColor starts as a non-null hex color string, so getThemeColor returns a usable
        // value until setThemeColor is given something else.
        themeColor = "#2da2b4";
        startOffset = 0;
        endOffset = 0;
        lastModified = 0;
        fileId = 0;
        status = 0;
        cached = false;
        offline = false;

        // The tag starts as "None" rather than null; copy later overwrites it with the source's
        // tag.
        setTag("None");
    }

    @Override
    public MusicInfo clone() {
        // Starts from a fresh instance so every field copy does not touch keeps its constructor
        // default.
        MusicInfo info = new MusicInfo();
        copy(this, info);
        return info;
    }


    public long getDuration() {
        return duration;
    }


    @Override
    public int getType() {
        // Returns the literal 2 rather than mediaType, so this result stays 2 for every instance.
        return 2;
    }


    public String getDisplayName() {
        // Reads BaseInfo's name, so setName and setDisplayName change what this returns; after the
        // constructor it is null.
        return getName();
    }

    public long getPlayPosition() {
        return playPosition;
    }

    public long getBufferPosition() {
        return bufferPosition;
    }


    public String getTitle() {
        return title;
    }

    public boolean isCached() {
        return cached;
    }

    public boolean isOffline() {
        return offline;
    }

    public String getAlbum() {
        return album;
    }

    public String getArtist() {
        return artist;
    }

    public int getTrackNumber() {
        return trackNumber;
    }

    public boolean isLocked() {
        return locked;
    }

    public boolean isLiked() {
        return liked;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public double getSpeed() {
        // Maps only an exact 0 to 0.1, so the returned rate is never 0. For example, a stored 0
        // returns 0.1, 1.5 returns 1.5, and a negative value such as -1 is returned unchanged.
        return speed == 0 ? 0.1 : speed;
    }

    public long getFadeInTime() {
        return fadeInTime;
    }

    public long getFadeOutTime() {
        return fadeOutTime;
    }

    public long getLoopStart() {
        return loopStart;
    }

    public long getLoopEnd() {
        return loopEnd;
    }

    public int getPlayCount() {
        return playCount;
    }

    public long getAddTime() {
        return addTime;
    }

    public long getModifiedTime() {
        return modifiedTime;
    }

    public String getPath() {
        return path;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getGenre() {
        return genre;
    }

    public long getLastUsedTime() {
        return lastUsedTime;
    }

    public String getThemeColor() {
        return themeColor;
    }

    public long getStartOffset() {
        return startOffset;
    }

    public long getEndOffset() {
        return endOffset;
    }

    public long getLastModified() {
        return lastModified;
    }

    public long getFileId() {
        return fileId;
    }

    public int getStatus() {
        return status;
    }

    public boolean isRepeat() {
        return repeat;
    }

    public void setFavorite(boolean value) {
        this.favorite = value;
    }

    public void setCached(boolean value) {
        this.cached = value;
    }

    public void setOffline(boolean value) {
        this.offline = value;
    }

    public void setAlbum(String value) {
        this.album = value;
    }

    public void setArtist(String value) {
        this.artist = value;
    }

    public void setPath(String value) {
        this.path = value;
    }

    public void setDuration(long value) {
        this.duration = value;
    }

    public void setPlayCount(int value) {
        this.playCount = value;
    }

    public void setTitle(String value) {
        this.title = value;
    }

    public void setTrackNumber(int value) {
        this.trackNumber = value;
    }

    public void setLocked(boolean value) {
        this.locked = value;
    }

    public void setLiked(boolean value) {
        this.liked = value;
    }

    public void setDownloaded(boolean value) {
        this.downloaded = value;
    }

    public void setSpeed(double value) {
        this.speed = value;
    }

    public void setFadeInTime(long value) {
        this.fadeInTime = value;
    }

    public void setFadeOutTime(long value) {
        this.fadeOutTime = value;
    }

    public void setLoopStart(long value) {
        this.loopStart = value;
    }

    public void setLoopEnd(long value) {
        this.loopEnd = value;
    }

    public void setAddTime(long value) {
        this.addTime = value;
    }

    public void setModifiedTime(long value) {
        this.modifiedTime = value;
    }

    public void setSubtitle(String value) {
        this.subtitle = value;
    }

    public void setGenre(String value) {
        this.genre = value;
    }

    public void setLastUsedTime(long value) {
        this.lastUsedTime = value;
    }

    public void setThemeColor(String value) {
        this.themeColor = value;
    }

    public void setStartOffset(long value) {
        this.startOffset = value;
    }

    public void setEndOffset(long value) {
        this.endOffset = value;
    }

    public void setLastModified(long value) {
        this.lastModified = value;
    }

    public void setFileId(long value) {
        this.fileId = value;
    }

    public void setStatus(int value) {
        this.status = value;
    }

    public void setRepeat(boolean value) {
        this.repeat = value;
    }

    public String getLyrics() {
        return lyrics;
    }

    public void setLyrics(String value) {
        this.lyrics = value;
    }



    /**
     * Copies field by field through the getters, so speed goes through getSpeed: a source speed of
     * 0 arrives in dest as 0.1. The public mediaType field is not copied, so dest keeps its own
     * value for it. A null src or dest leaves dest unchanged.
     */
    private void copy(MusicInfo src, MusicInfo dest) {
        // clone always passes two non-null instances, so this guard only matters for
        // copyFrom(null), which then changes nothing.
        if (src == null || dest == null) return;

        dest.setTitle(src.getTitle());
        // Display name travels through BaseInfo's name on both sides, so this copies the name that
        // setName last stored.
        dest.setDisplayName(src.getDisplayName());
        dest.setDuration(src.getDuration());
        dest.setAlbum(src.getAlbum());
        dest.setArtist(src.getArtist());
        dest.setGenre(src.getGenre());
        // The clip bounds, start and end times, volume and tag are BaseInfo values reached through
        // inherited accessors, so they are copied alongside this class's own fields.
        dest.setClipStart(src.getClipStart());
        dest.setClipEnd(src.getClipEnd());
        dest.setTrackNumber(src.getTrackNumber());
        dest.setFavorite(src.isFavorite());
        dest.setLocked(src.isLocked());
        dest.setDownloaded(src.isDownloaded());
        dest.setLiked(src.isLiked());
        dest.setPath(src.getPath());
        dest.setStartTime(src.getStartTime());
        dest.setEndTime(src.getEndTime());
        dest.setVolume(src.getVolume());
        dest.setFadeInTime(src.getFadeInTime());
        dest.setFadeOutTime(src.getFadeOutTime());
        dest.setLoopStart(src.getLoopStart());
        dest.setLoopEnd(src.getLoopEnd());
        dest.setPlayCount(src.getPlayCount());
        dest.setAddTime(src.getAddTime());
        dest.setModifiedTime(src.getModifiedTime());
        dest.setSubtitle(src.getSubtitle());
        dest.setSpeed(src.getSpeed());
        dest.setLastUsedTime(src.getLastUsedTime());
        dest.setThemeColor(src.getThemeColor());
        dest.setStartOffset(src.getStartOffset());
        dest.setEndOffset(src.getEndOffset());
        dest.setLastModified(src.getLastModified());
        dest.setFileId(src.getFileId());
        dest.setStatus(src.getStatus());
        dest.setCached(src.isCached());
        dest.setOffline(src.isOffline());
        // Play and buffer positions are copied too, so the destination ends up with the same
        // positions as the source.
        dest.setPlayPosition(src.getPlayPosition());
        dest.setBufferPosition(src.getBufferPosition());
        // Replaces the destination's tag, including the "None" default a freshly constructed clone
        // starts with.
        dest.setTag(src.getTag());
        dest.setRepeat(src.isRepeat());
        dest.setLyrics(src.getLyrics());
    }

    /**
     * Unlike clone, this overwrites the current instance in place, so every reference already held
     * to it sees the source's values afterwards.
     */
    public void copyFrom(MusicInfo src) {
        copy(src, this);
    }

    public void setBufferPosition(long bufferPosition) {
        this.bufferPosition = bufferPosition;
    }

    public void setPlayPosition(long playPosition) {
        this.playPosition = playPosition;
    }

    public void setDisplayName(String displayName) {
        // Writes the same value that setName writes; there is no separate display name to keep in
        // sync.
        setName(displayName);
    }
}
