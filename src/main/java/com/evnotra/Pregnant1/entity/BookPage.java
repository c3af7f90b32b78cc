package com.evnotra.Pregnant1.entity;

import java.util.Vector;

/**
 * One page of a paginated book: the title lines (only on a chapter's first page) and the text lines.
 */
public class BookPage {

    public Vector<String> titleLines;
    public Vector<String> pageLines;

    public BookPage(Vector<String> titleLines, Vector<String> pageLines) {
        this.titleLines = titleLines;
        this.pageLines = pageLines;
    }

    /**
     * True when the page has no title and no line with visible text.
     */
    public boolean isBlankPage() {
        if (titleLines != null && !titleLines.isEmpty()) {
            return false;
        }
        if (pageLines != null) {
            for (String line : pageLines) {
                if (line != null && line.trim().length() > 0) {
                    return false;
                }
            }
        }
        return true;
    }
}
