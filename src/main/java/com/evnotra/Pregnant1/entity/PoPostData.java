package com.evnotra.Pregnant1.entity;

import java.util.List;

/**
 * A post as it is edited: its messages in order.
 */
public class PoPostData implements JsonTag {

    private static final long serialVersionUID = 1L;

    public List<PostMessage> message;

    /** One part of a post's body: a text ("text") or an image url ("image"). */
    public static class PostMessage implements JsonTag {
        private static final long serialVersionUID = 1L;
        public String type;
        public String content;
    }
}
