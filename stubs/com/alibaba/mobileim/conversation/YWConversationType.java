package com.alibaba.mobileim.conversation;

/**
 * Stand-in for the OpenIM SDK's YWConversationType. P2P and SHOP conversations carry a
 * {@link YWP2PConversationBody}, Tribe ones a {@link YWTribeConversationBody}.
 */
public enum YWConversationType {
    P2P, SHOP, Tribe
}
