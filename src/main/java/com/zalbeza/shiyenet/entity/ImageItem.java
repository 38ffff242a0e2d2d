package com.zalbeza.shiyenet.entity;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * Public-field image record: id, thumbnail and full paths, bitmap, selection flag, orientation id.
 */
public class ImageItem implements Serializable {

	public String imageId;
	public String thumbnailPath;
	public String imagePath;
	public Bitmap thumb;
	public boolean isSelected = false;
	public int orientationId;

}
