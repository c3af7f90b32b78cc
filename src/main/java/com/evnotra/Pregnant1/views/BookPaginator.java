/*
 * Splits chapter text into pages of wrapped lines and draws one page at a time onto a Canvas. The
 * constructor converts sizes to pixels and derives the page geometry, and buildBook runs paginate
 * per chapter and records where each chapter starts. Navigation moves currentIndex and copies that
 * page's title and body lines into the fields that draw reads. The shared Paint is switched
 * between title and body size during both paginating and drawing.
 */
package com.evnotra.Pregnant1.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.evnotra.Pregnant1.R;
import com.evnotra.Pregnant1.entity.BookPage;
import com.evnotra.Pregnant1.entity.MyBook;
import com.evnotra.Pregnant1.utils.BitmapUtil;
import com.evnotra.Pregnant1.utils.DensityUtil;

import java.util.ArrayList;
import java.util.Vector;

public class BookPaginator {

	private Bitmap background = null;
	private Paint paint;

	private Vector<String> titleLines = new Vector<String>();
	private Vector<String> pageLines = new Vector<String>();

	/**
	 * -1 means no page has been loaded yet; the first nextPage moves to page 0.
	 */
	private int currentIndex = -1;

	private float contentHeight;
	private float lineWidth;
	private int width;
	private int height;
	private int linesPerPage;

	private int titleTextSize = 24;
	private int textSize = 20;
	private int marginX = 15;
	private int marginY = 30;
	// 行间距=字体大小*1.5。如果改了字体大小，记得修改行间距。
	private int lineSpacing = 0;
	private float lineSpacingMultiplier = 1.5f;
	private String textColorHex = "#737373";
	private String titleColorHex = "#434343";

	private Bitmap divider = null;

	private Context context;

	private int backgroundColor = 0xFFFF9E85;

	public Vector<BookPage> pages = new Vector<BookPage>();

	public BookPaginator(Context context, int screenWidth,int screenHeight) {
		this.context = context;

		this.width = screenWidth;
		this.height = screenHeight;
		// Computed before textSize is converted, so it is 30 dip turned into pixels.
		lineSpacing = DensityUtil.dip2px(this.context, textSize * lineSpacingMultiplier);
		titleTextSize = DensityUtil.sp2px(this.context, titleTextSize);
		textSize = DensityUtil.sp2px(this.context, textSize);
		marginX = DensityUtil.dip2px(this.context, marginX);
		marginY = DensityUtil.dip2px(this.context, marginY);
		
		Bitmap line = BitmapFactory.decodeResource(context.getResources(), R.drawable.classroom_line);
		divider = BitmapUtil.scaleBitmap(line, width, line.getHeight(), true);
		initPaint(this.context);
	}

	private void initPaint(Context context) {
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextAlign(Paint.Align.LEFT);
		paint.setTextSize(textSize);
		paint.setColor(Color.parseColor(textColorHex));

		lineWidth = width - marginX * 2;
		contentHeight = height - marginY * 2;

		// Body lines that fit a page without a title; a content height of 1000 px with 45 px
		// spacing gives 22.
		linesPerPage = (int) (contentHeight / lineSpacing);
	}
	
	public void setBook(MyBook book){
		this.pages = book.pages;
	}

	public MyBook buildBook(String id, String title,ArrayList<String> chapterTitles, ArrayList<String> chapterTexts,Vector<String> textLinks, Vector<String> linkImages) {
		Vector<BookPage> bookPages = new Vector<BookPage>();
		Vector<Integer> chapterPageIndexes = new Vector<Integer>();
		int chapterCount = chapterTitles.size();
		int chapterPageIndex = 0;
		for (int index = 0; index < chapterCount; index++) {
			// Records where this chapter begins in the combined page list; chapters of 3 and 2
			// pages give 0 and 3.
			chapterPageIndexes.add(chapterPageIndex);
			Vector<BookPage> chapterPages = paginate(chapterTitles.get(index), chapterTexts.get(index));
			bookPages.addAll(chapterPages);
			chapterPageIndex = bookPages.size();
		}
		MyBook book = new MyBook(id, title, bookPages, chapterPageIndexes, textLinks, linkImages);
		return book;
	}

	public Vector<BookPage> paginate(String title, String text) {
		Vector<BookPage> pages = new Vector<BookPage>();
		while (text.length() > 0) {
			int lines = linesPerPage;
			Vector<String> titleLines = new Vector<String>();
			// 章节第一页显示标题，可用行数相应减少
			if (pages.size() == 0) {
				paint.setTextSize(titleTextSize);
				while (title.length() > 0) {
					int nCount = paint.breakText(title, true, this.lineWidth, null);
					titleLines.add(title.substring(0, nCount));
					title = title.substring(nCount);
				}
				// Reserves one title-size step per title line plus one for the divider gap, as
				// draw uses them. With 1000 px of height, two 36 px title lines and 45 px spacing,
				// this leaves (1000 - 108) / 45 = 19 lines.
				lines = (int) ((contentHeight - (titleLines.size() + 1) * titleTextSize) / lineSpacing);
			}

			Vector<String> pageLines = new Vector<String>();
			paint.setTextSize(textSize);
			while (text.length() > 0) {
				// text计算
				int nCount = paint.breakText(text, true, lineWidth, null);
				// A line stops at the first line break. If all of "ab\r\ncd" fits, the line is
				// "ab", nCount skips both break characters to 4, and a " " entry is added as a
				// paragraph gap that counts toward the page's lines.
				String println = text.substring(0, nCount).replaceAll("\r\n", "\n");
				int n = println.indexOf("\n");
				if (n >= 0) {
					println = text.substring(0, n);
					nCount = n + (text.charAt(n) == '\r' ? 2 : 1);
				}

				pageLines.add(println);
				if (n >= 0) {
					pageLines.add(" ");
				}
				text = text.substring(nCount);
				if (pageLines.size() >= lines) {
					break;
				}
			}

			// Only a chapter's first page keeps its title lines; later pages use the full line
			// count and get an empty title list.
			BookPage page = new BookPage(lines == linesPerPage ? new Vector<String>() : titleLines, pageLines);
			pages.add(page);
		}
		if (!pages.isEmpty()) {
			BookPage last = pages.lastElement();
			if (last.isBlankPage()) {
				pages.remove(last);	
			}
		}
		return pages;
	}

	/**
	 * The currentIndex > 0 check also keeps the unloaded state -1 from moving lower.
	 */
	public void prevPage() {
		if (!isFirstPage() && currentIndex > 0) {
			currentIndex--;
			loadCurrentPage();
		}
	}

	private void loadCurrentPage() {
		BookPage page = pages.get(currentIndex);
		this.pageLines.clear();
		this.pageLines.addAll(page.pageLines);
		
		this.titleLines.clear();
		this.titleLines.addAll(page.titleLines);
	}

	/**
	 * From the unloaded state -1 this loads page 0; with no pages isLastPage is true and nothing
	 * happens.
	 */
	public void nextPage() {
		if (!isLastPage()) {
			currentIndex++;
			loadCurrentPage();
		}
	}

	public void draw(Canvas cvs) {
		// Nothing is drawn until prevPage or nextPage has loaded a page.
		if (pageLines.size() > 0) {
			if (background == null) {
				cvs.drawColor(backgroundColor);
			} else {
				cvs.drawBitmap(background, 0, 0, null);
			}
			
			// Baselines advance from the top margin: one title size per centred title line, then
			// the divider half a title size lower plus one title size of gap, then one line
			// spacing per body line.
			int y = marginY;
			paint.setTextAlign(Paint.Align.CENTER);
			paint.setTextSize(titleTextSize);
			paint.setColor(Color.parseColor(titleColorHex));
			for (String line : titleLines) {
				y += titleTextSize;
				cvs.drawText(line, width / 2, y, paint);
			}
			
			if(titleLines.size() > 0){
				cvs.drawBitmap(divider, 0, y + titleTextSize / 2, null);
				y += titleTextSize;
			}
			
			paint.setTextAlign(Paint.Align.LEFT);
			paint.setTextSize(textSize);
			paint.setColor(Color.parseColor(textColorHex));
			for (String line : pageLines) {
				y += lineSpacing;
				cvs.drawText(line, marginX, y, paint);
			}
		}
	}

	public void setBackgroundColor(int value) {
		backgroundColor = value;
	}

	public boolean isFirstPage() {
		return pages.size() == 0 || currentIndex == 0;
	}

	public boolean isLastPage() {
		return pages.size() == 0 || currentIndex == pages.size() - 1;
	}

	public int getCurrentIndex(){
		return currentIndex;
	}
	
	/**
	 * Does not load the page, so draw keeps showing the earlier lines until prevPage or nextPage
	 * is called.
	 */
	public void setCurrentIndex(int index){
		if(index < pages.size()){
			currentIndex = index;
		}
	}
}
