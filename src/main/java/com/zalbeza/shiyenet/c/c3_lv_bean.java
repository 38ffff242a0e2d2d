package com.zalbeza.shiyenet.c;

import com.zalbeza.shiyenet.entity.VideoMaterialInfo;

import java.io.Serializable;
import java.util.List;

/**
 * One chapter (module) of a video resume and the materials shot or picked for it. Passed between
 * the screens inside an Intent, hence Serializable.
 */
public class c3_lv_bean implements Serializable {

    private String title;
    private String subhead;
    private String titleExplain;
    /**
     * Kind of chapter: the index of its preset title on the old screen.
     */
    private int itemType;
    private int itemNumber;
    /**
     * Seconds still free in the chapter on the old screen.
     */
    private int time;
    private List<VideoMaterialInfo> listInfo;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubhead() {
        return subhead;
    }

    public void setSubhead(String subhead) {
        this.subhead = subhead;
    }

    public void setTitleExplain(String titleExplain) {
        this.titleExplain = titleExplain;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public int getItemNumber() {
        return itemNumber;
    }

    public void setItemNumber(int itemNumber) {
        this.itemNumber = itemNumber;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public List<VideoMaterialInfo> getlistInfo() {
        return listInfo;
    }

    public void setlistInfo(List<VideoMaterialInfo> listInfo) {
        this.listInfo = listInfo;
    }
}
