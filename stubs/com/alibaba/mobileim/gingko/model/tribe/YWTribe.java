package com.alibaba.mobileim.gingko.model.tribe;

/**
 * Stand-in for the OpenIM SDK's YWTribe: a group chat.
 */
public class YWTribe {

    private final long tribeId;
    private final String tribeName;
    private final int memberCount;

    public YWTribe(long tribeId, String tribeName, int memberCount) {
        this.tribeId = tribeId;
        this.tribeName = tribeName;
        this.memberCount = memberCount;
    }

    public long getTribeId() {
        return tribeId;
    }

    public String getTribeName() {
        return tribeName;
    }

    public int getMemberCount() {
        return memberCount;
    }
}
