package com.evnotra.Pregnant1.entity;

import java.util.List;

/**
 * A post's vote: its options with their shares, and who voted for what. expiration and
 * server_time are epoch seconds; an expiration of 0 means the vote never ends.
 */
public class PoVote implements JsonTag {

    private static final long serialVersionUID = 1L;

    public VoteData data;

    public static class VoteData implements JsonTag {
        private static final long serialVersionUID = 1L;
        public long expiration;
        public long server_time;
        public List<Pollvoter> pollvoter;
        public List<Polloptions> polloptions;
    }

    public static class Polloptions implements JsonTag {
        private static final long serialVersionUID = 1L;
        public String polloption;
        public int votes;
        /** The option's share with its percent sign, e.g. "33.3%". */
        public String percent;
    }

    public static class Pollvoter implements JsonTag {
        private static final long serialVersionUID = 1L;
        public String polloption;
    }
}
