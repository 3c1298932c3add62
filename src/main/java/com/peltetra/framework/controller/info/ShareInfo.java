/*
 * Holds the caption, description, link and picture URL of one share, passed with a ShareListener
 * to share or rgShare.
 */
package com.peltetra.framework.controller.info;

/**
 * Content to share through the share plugin.
 */
public class ShareInfo {
    private String callback;
    private String caption;
    private String description;
    /**
     * link and pictureUrl are plain strings; nothing checks that they are well-formed URLs.
     */
    private String link;
    private String pictureUrl;

    public String getCallback() {
        return callback;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }
}
