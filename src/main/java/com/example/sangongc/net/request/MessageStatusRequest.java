package com.example.sangongc.net.request;

import java.io.Serializable;

/**
 * Body of POST v1/message/status: id of the message to mark as read.
 */
public class MessageStatusRequest implements Serializable {
    private Long id;

    public MessageStatusRequest(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
