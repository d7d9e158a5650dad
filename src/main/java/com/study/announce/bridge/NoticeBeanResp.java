/*
 * Read-only holder of a notice's status, title and content, exposed only through getters.
 */
package com.study.announce.bridge;

public class NoticeBeanResp {
    private int status;
    private String title;
    private String content;

    public int getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
