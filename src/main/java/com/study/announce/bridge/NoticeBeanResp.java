package com.study.announce.bridge;

/**
 * 公告：status为1时显示
 */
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
