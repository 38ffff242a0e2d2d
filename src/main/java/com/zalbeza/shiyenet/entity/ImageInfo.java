/*
 * Holds an image's width and height as public ints, zero until assigned.
 */
package com.zalbeza.shiyenet.entity;

public class ImageInfo {
    public int width;
    public int height;

    public ImageInfo() {

    }
}
