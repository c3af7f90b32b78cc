package com.evnotra.Pregnant1.entity;

import java.util.Vector;

/**
 * A paginated book: its pages, the first page of each chapter, and the links of its pictures.
 */
public class MyBook {

    public String id;
    public String title;
    public Vector<BookPage> pages;
    public Vector<Integer> chapterPageIndexes;
    public Vector<String> textLinks;
    public Vector<String> linkImages;

    public MyBook(String id, String title, Vector<BookPage> pages, Vector<Integer> chapterPageIndexes,
                  Vector<String> textLinks, Vector<String> linkImages) {
        this.id = id;
        this.title = title;
        this.pages = pages;
        this.chapterPageIndexes = chapterPageIndexes;
        this.textLinks = textLinks;
        this.linkImages = linkImages;
    }
}
