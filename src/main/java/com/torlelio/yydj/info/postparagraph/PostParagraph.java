/*
 * Mutable paragraph bean. accessoryId is a boxed Integer that stays null until setAccessoryId is
 * called, so a null check tells whether an id has been assigned.
 */
package com.torlelio.yydj.info.postparagraph;

import android.net.Uri;

/**
 * 发帖/回复的一段：文字和一张图片（图片的本地Uri和上传后的附件id）
 */
public class PostParagraph {

    private String content;
    private Uri imageUri;
    private Integer accessoryId;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setImageUri(Uri imageUri) {
        this.imageUri = imageUri;
    }

    public Integer getAccessoryId() {
        return accessoryId;
    }

    public void setAccessoryId(Integer accessoryId) {
        this.accessoryId = accessoryId;
    }
}
