/*
 * One entry's title and content, filled by Gson from same-named JSON fields.
 */
package com.elnorex.phonelocation.bean;

public class JPushBean {
    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
