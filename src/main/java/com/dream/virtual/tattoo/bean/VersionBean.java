/*
 * Plain holder for a two-int server reply, both fields public.
 */
package com.dream.virtual.tattoo.bean;

/**
 * The update server's answer: ret 200 means msg holds the latest versionCode.
 */
public class VersionBean {
    public int ret;
    public int msg;
}
