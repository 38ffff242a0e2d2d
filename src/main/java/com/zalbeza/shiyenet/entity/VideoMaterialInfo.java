/*
 * Serializable record of one video or picture picked as material for a video. It holds the
 * original local path, the path after editing, a thumbnail path, the type, the size, the duration,
 * the width, the height and the rotation, each behind a plain getter and setter.
 */
package com.zalbeza.shiyenet.entity;

import java.io.Serializable;

/**
 * 视频素材
 */
public class VideoMaterialInfo implements Serializable {

	/**
	 * The path where the file sits on the device; the edited copy, if any, is kept in editedPath.
	 */
	private String localPath;// 本地路径
	private String editedPath;// 编辑后的视频路径
	private String thumbUrl;// 缩略图路径
	/**
	 * String type code, "1" for video and "2" for picture; itemtype below carries the same codes
	 * as an int, and the two are set separately.
	 */
	private String materialType;// 1 视频 2 图片
	/**
	 * The file size is kept as text, not as a number.
	 */
	private String videomaterialsize;// 文件大小
	/**
	 * Duration, width and height are primitives, so they read 0 until set.
	 */
	private int duration;// 时长
	private int width;
	private int height;
	private int itemtype;// 1 视频 2 图片
	/**
	 * Rotation angle of the material.
	 */
	private int orientation;// 旋转角度

	public String getLocalPath() {
		return localPath;
	}

	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}

	public String getEditedPath() {
		return editedPath;
	}

	public void setEditedPath(String editedPath) {
		this.editedPath = editedPath;
	}

	public String getThumbUrl() {
		return thumbUrl;
	}

	public void setThumbUrl(String thumbUrl) {
		this.thumbUrl = thumbUrl;
	}

	public String getMaterialType() {
		return materialType;
	}

	public void setMaterialType(String materialType) {
		this.materialType = materialType;
	}

	public String getVideomaterialsize() {
		return videomaterialsize;
	}

	public void setVideomaterialsize(String videomaterialsize) {
		this.videomaterialsize = videomaterialsize;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public int getItemtype() {
		return itemtype;
	}

	public void setItemtype(int itemtype) {
		this.itemtype = itemtype;
	}

	public int getOrientation() {
		return orientation;
	}

	public void setOrientation(int orientation) {
		this.orientation = orientation;
	}

}
