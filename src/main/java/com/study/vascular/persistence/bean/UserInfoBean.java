/*
 * Holds the session profile, built from JSON by Gson in the tests and kept by UserSessionManager.
 * It is Serializable so StatisticsActivity can receive it through an Intent.
 */
package com.study.vascular.persistence.bean;

import java.io.Serializable;

/**
 * 用户资料，头像为base64
 */
public class UserInfoBean implements Serializable {
    private String accountId;
    private String username;
    private String phoneNumber;
    private String userPhoto;
    private int flag;
    private int age;

    public String getAccountId() {
        return accountId;
    }

    public String getUsername() {
        return username;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    /**
     * This is the only setter; BindPhoneActivity uses it to put the new number into the session
     * profile.
     */
    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getUserPhoto() {
        return userPhoto;
    }

    public int getFlag() {
        return flag;
    }

    public int getAge() {
        return age;
    }
}
