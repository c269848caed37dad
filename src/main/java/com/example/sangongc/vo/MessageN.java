/*
 * Holds one message: its id, read status, creation time text, body and a list of image addresses,
 * with no logic beyond getters and setters.
 */
package com.example.sangongc.vo;

import java.util.List;

/**
 * A message: status 1 unread, 2 read; created "yyyy-MM-dd HH:mm:ss"; images are URLs.
 */
public class MessageN {
    private Long id;
    private Integer status;
    private String created;
    private String content;
    /**
     * The getter returns the same list object the setter received. It stays null until set, so a
     * caller must check before iterating.
     */
    private List<String> images;

    public MessageN() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }
}
