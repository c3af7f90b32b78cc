/*
 * Holds the clinic tab's reply as Gson fills it from JSON: four lists of nested beans, one per
 * module, plus section giving the modules' order. Every field here and in the nested beans is
 * private and has only a getter, with no setters, so the values come from parsing alone. A list is
 * null when the reply lacks its key, and the getters hand the lists back as they are, so callers
 * must check for null.
 */
package com.evnotra.Pregnant1.entity;

import java.util.List;

/**
 * The clinic tab: quick entries (top), health services, question tags and questions, recommended
 * services, and section, the order of the four modules.
 */
public class HospitalsEntity implements JsonTag {

    private static final long serialVersionUID = 1L;

    /**
     * Quick entries at the top; the health services list reuses the same TopItemBean shape.
     */
    private List<TopItemBean> top;
    private List<TopItemBean> health;
    /**
     * The order of the four modules as integers; it decides the layout, not the content of the
     * lists.
     */
    private List<Integer> section;
    private List<TagBean> tag;
    private List<ProblemBean> problem;
    private List<ServiceBean> service;

    public List<TopItemBean> getTop() {
        return top;
    }

    public List<TopItemBean> getHealth() {
        return health;
    }

    public List<Integer> getSection() {
        return section;
    }

    public List<TagBean> getTag() {
        return tag;
    }

    public List<ProblemBean> getProblem() {
        return problem;
    }

    public List<ServiceBean> getService() {
        return service;
    }

    /**
     * Shared by top and health: a name, a description, a picture url and the link it opens.
     */
    public static class TopItemBean implements JsonTag {
        private static final long serialVersionUID = 1L;
        private String name;
        private String desc;
        private String pic;
        private String link;

        public String getName() {
            return name;
        }

        public String getDesc() {
            return desc;
        }

        public String getPic() {
            return pic;
        }

        public String getLink() {
            return link;
        }
    }

    /**
     * A question tag: the text shown and the link a tap opens.
     */
    public static class TagBean implements JsonTag {
        private static final long serialVersionUID = 1L;
        private String name;
        private String link;

        public String getName() {
            return name;
        }

        public String getLink() {
            return link;
        }
    }

    /**
     * A question with its reply, an avatar picture and the link to the full question.
     */
    public static class ProblemBean implements JsonTag {
        private static final long serialVersionUID = 1L;
        private String question;
        private String reply;
        private String avatar;
        private String link;

        public String getQuestion() {
            return question;
        }

        public String getReply() {
            return reply;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getLink() {
            return link;
        }
    }

    /**
     * A recommended service; both prices stay strings, so any arithmetic on them must parse them
     * first.
     */
    public static class ServiceBean implements JsonTag {
        private static final long serialVersionUID = 1L;
        private String title;
        private String special_price;
        private String cost_price;
        private String pic;
        private String link;

        public String getTitle() {
            return title;
        }

        public String getSpecial_price() {
            return special_price;
        }

        public String getCost_price() {
            return cost_price;
        }

        public String getPic() {
            return pic;
        }

        public String getLink() {
            return link;
        }
    }
}
