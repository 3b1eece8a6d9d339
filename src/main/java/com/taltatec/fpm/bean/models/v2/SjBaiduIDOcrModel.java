/*
 * Mirrors a recognition result in which each field is its own nested object holding the text in a
 * public field named words, so callers read, for example, name.words.
 */
package com.taltatec.fpm.bean.models.v2;

public class SjBaiduIDOcrModel {

    /**
     * The fields are public with no accessors, and any field left unset stays null, so callers
     * must null-check both the outer field and its words before use.
     */
    public CardNoBean cardNo;
    public BirthAddressBean birthAddress;
    public WwhereBean wwhere;
    public WwtoCityBean wwtoCity;
    public NameBean name;
    public DateBean date;
    public BirthdayBean birthday;
    public HometownBean hometown;
    public SexBean sex;
    public NationBean nation;
    public RelationshipBean relationship;
    public MaritalStatusBean maritalStatus;


    /**
     * Every nested class has the same single words field; they differ only in type.
     */
    public static class CardNoBean {
        public String words;
    }

    public static class BirthAddressBean {
        public String words;
    }

    public static class WwhereBean {
        public String words;
    }

    public static class WwtoCityBean {
        public String words;
    }


    public static class NameBean {
        public String words;
    }

    public static class DateBean {
        public String words;
    }

    public static class BirthdayBean {
        public String words;
    }

    public static class HometownBean {
        public String words;
    }


    public static class SexBean {
        public String words;
    }

    public static class NationBean {
        public String words;
    }

    public static class RelationshipBean {
        public String words;
    }

    public static class MaritalStatusBean {
        public String words;
    }
}
