/*
 * Page index of a friend-list request; the setter returns this for chaining.
 */
package com.elnorex.phonelocation.net.net.common.dto;

public class FriendListDto {
    private int pageIndex;

    public int getPageIndex() {
        return pageIndex;
    }

    public FriendListDto setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
        return this;
    }
}
