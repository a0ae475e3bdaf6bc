// Stand-in for the outside image picker library (not served by any registry): one chosen picture.
package com.lzy.imagepicker.bean;

import java.io.Serializable;

/**
 * Without an equals method, two items match only when they are the same object, unlike the
 * library, which compares path and time added.
 */
public class ImageItem implements Serializable {
    public String name;
    public String path;
    public String mimeType;
}
