package com.zalbeza.shiyenet.view;

import com.zalbeza.shiyenet.entity.ImageItem;

import java.io.Serializable;
import java.util.List;

/**
 * One album folder of the device's pictures: its name, how many pictures it holds and the
 * pictures themselves. Passed between screens inside an Intent, hence Serializable.
 */
public class ImageBucket implements Serializable {
    public int count = 0;
    public String bucketName;
    public List<ImageItem> imageList;
}
