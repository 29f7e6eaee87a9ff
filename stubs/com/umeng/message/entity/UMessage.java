package com.umeng.message.entity;

/**
 * Stand-in part of Umeng push (see PushAgent.java): one push message.
 */
public class UMessage {
    public String title;
    public String text;
    public String ticker;
    public String img;
    public int builder_id;
}
