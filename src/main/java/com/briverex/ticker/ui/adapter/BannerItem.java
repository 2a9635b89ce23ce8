/*
 * Holds one banner page's title and image resource id, which BannerHolder.UpdateUI reads; a null
 * or empty title leaves the title hidden.
 */
package com.briverex.ticker.ui.adapter;

public class BannerItem {
    private String title;
    private int imageRes;

    public BannerItem(String title, int imageRes) {
        this.title = title;
        this.imageRes = imageRes;
    }

    public int getImageRes() {
        return imageRes;
    }

    public String getTitle() {
        return title;
    }

    public void setImageRes(int imageRes) {
        this.imageRes = imageRes;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
