/*
 * Holds one message group as shown in a list: its id, name, subtitle, creation time and a count,
 * each set through its setter with no checks.
 */
package com.example.sangongc.vo;

/**
 * A message group; number is the unread count, created "yyyy-MM-dd HH:mm:ss".
 */
public class MessageGroup {
    private Long id;
    private String name;
    private String subTitle;
    /**
     * Kept as already formatted text, so it is shown as is and never parsed into a date here.
     */
    private String created;
    private Integer number;

    public MessageGroup() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public Integer getNumber() {
        return number;
    }

    public void setNumber(Integer number) {
        this.number = number;
    }
}
