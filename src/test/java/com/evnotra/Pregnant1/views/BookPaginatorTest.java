/*
 * Checks that BookPaginator splits a chapter's text into pages sized by the screen and density,
 * and builds a book whose chapter index list points at each chapter's first page. It also checks
 * that the current page index moves with next and previous but stops at the first and last page.
 */
package com.evnotra.Pregnant1.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evnotra.Pregnant1.entity.BookPage;
import com.evnotra.Pregnant1.entity.MyBook;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;

@RunWith(RobolectricTestRunner.class)
public class BookPaginatorTest {

    /**
     * Gives count paragraphs "p0", "p1"… each ending in CRLF, which the paginator lays out as a
     * text line followed by a blank line.
     */
    private static String paragraphs(int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            sb.append("p").append(i).append("\r\n");
        }
        return sb.toString();
    }

    @Test
    public void splitsChaptersIntoPagesAndTurnsThem() {
        // mdpi: 30 px line spacing and 30 px margins, so 600 px of content hold 20 lines; the
        // first page gives two title heights (title line and divider) to the title.
        BookPaginator paginator = new BookPaginator(RuntimeEnvironment.getApplication(), 320, 660);

        // Each paragraph is a line plus a blank line: 30 paragraphs are 60 lines = 18 + 20 + 20 + 2.
        Vector<BookPage> pages = paginator.paginate("第一章", paragraphs(30));
        assertEquals(4, pages.size());
        assertEquals(Arrays.asList("第一章"), pages.get(0).titleLines);
        assertEquals(18, pages.get(0).pageLines.size());
        assertEquals("p0", pages.get(0).pageLines.get(0));
        // The blank line after a paragraph is stored as a single space, not an empty string.
        assertEquals(" ", pages.get(0).pageLines.get(1));
        assertTrue(pages.get(1).titleLines.isEmpty());
        assertEquals(20, pages.get(1).pageLines.size());
        // The first page holds p0 to p8 with their blank lines (18 lines), so the second page
        // starts at p9.
        assertEquals("p9", pages.get(1).pageLines.get(0));
        // 60 − (18 + 20 + 20) = 2 lines are left for the last page.
        assertEquals(Arrays.asList("p29", " "), pages.get(3).pageLines);

        MyBook book = paginator.buildBook("1", "书", new ArrayList<String>(Arrays.asList("一", "二")),
                new ArrayList<String>(Arrays.asList(paragraphs(30), paragraphs(2))), new Vector<String>(), new Vector<String>());
        // Chapter one fills pages 0 to 3, so chapter two starts at 4; its two paragraphs make 4
        // lines and fit on one page, for 5 pages in all.
        assertEquals(Arrays.asList(0, 4), book.chapterPageIndexes);
        assertEquals(5, book.pages.size());

        paginator.setBook(book);
        for (int i = 0; i < 10; i++) {
            // Ten steps from page 0 go past the last index, 4; the paginator stays there instead
            // of wrapping or throwing, and prevPage stops at 0 the same way.
            paginator.nextPage();
        }
        assertEquals(4, paginator.getCurrentIndex());
        assertTrue(paginator.isLastPage());
        for (int i = 0; i < 10; i++) {
            paginator.prevPage();
        }
        assertEquals(0, paginator.getCurrentIndex());
        assertTrue(paginator.isFirstPage());
    }
}
