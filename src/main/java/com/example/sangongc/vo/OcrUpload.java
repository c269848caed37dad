package com.example.sangongc.vo;

/**
 * Result of the ID-card upload: image url, ID number (code) and name.
 */
public class OcrUpload {
    private String url;
    private String code;
    private String name;

    public OcrUpload() {
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
