/*
 * Models one entry of a book list, which may be a book or an advertisement, and parses a server
 * response into a list of such entries. fromJson walks data, then data.list, and builds one Books
 * per JSON object. It copies that object's scalar keys and the non-empty chapter strings of its
 * content array. When any level is missing it returns an empty list rather than null.
 * ReadiedComparator sorts on the hasReadied flag, which the parser never sets.
 */
package com.evnotra.Pregnant1.entity;

import android.text.TextUtils;

import com.evnotra.Pregnant1.utils.JsonHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONObject;

public class Books implements Serializable {

	private static final long serialVersionUID = 1L;
	public String book_id;//书籍id
    public String title;//书籍名称
    public String cover;//书籍封面
    public int is_new;//书籍状态
    public int is_recommend;//是否推荐
    public int husband;//是否是老公版
    public int number;//图片数量
    public int chapters;//章节数量
    public String intro;//描述
    public String share;//分享文案
    public String shareUrl;//分享url地址
    /**
     * Starts as an empty list so fromJson can append chapter titles directly; setCapterTitleList
     * may replace it, including with null.
     */
    public ArrayList<String> capterTitleList = new ArrayList<String>();//章节标题list
    
    /**
     * Local state only: fromJson leaves it false, and ReadiedComparator sorts on it.
     */
    public boolean hasReadied = false;//是否阅读过
    
    //选册
    public static final String TYPE_BOOK = "book";//精选专题
    public static final String TYPE_ADV = "advertisement";//广告
    /**
     * type, company, link and tid are filled by fromJson from the JSON keys of the same names.
     */
    public String type;
    public String company;//公司
    public String link;//链接
    public int tid;//帖子tid

    
	public String getBook_id() {
		return book_id;
	}
	public void setBook_id(String book_id) {
		this.book_id = book_id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getCover() {
		return cover;
	}
	public void setCover(String cover) {
		this.cover = cover;
	}
	
	public int getIs_new() {
		return is_new;
	}
	public void setIs_new(int is_new) {
		this.is_new = is_new;
	}
	
	public int getIs_recommend() {
		return is_recommend;
	}
	public void setIs_recommend(int is_recommend) {
		this.is_recommend = is_recommend;
	}
	public int getHusband() {
		return husband;
	}
	public void setHusband(int husband) {
		this.husband = husband;
	}
	public int getNumber() {
		return number;
	}
	public void setNumber(int number) {
		this.number = number;
	}
	public int getChapters() {
		return chapters;
	}
	public void setChapters(int chapters) {
		this.chapters = chapters;
	}
	
	public String getIntro() {
		return intro;
	}
	public void setIntro(String intro) {
		this.intro = intro;
	}
	public String getShare() {
		return share;
	}
	public void setShare(String share) {
		this.share = share;
	}
	public ArrayList<String> getCapterTitleList() {
		return capterTitleList;
	}
	
	
	public String getShareUrl() {
		return shareUrl;
	}
	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}
	public void setCapterTitleList(ArrayList<String> capterTitleList) {
		this.capterTitleList = capterTitleList;
	}
	
	/**
	 * Never returns null: a missing data object or an empty list gives an empty list, and list
	 * elements for which optJsonObject gives null are skipped, so the result can be shorter than
	 * the array.
	 */
	public static ArrayList<Books> fromJson(String s){
		
		ArrayList<Books> booksList = new ArrayList<Books>();
		
		JSONObject mainObj = JsonHelper.parseJsonObject(s);
		JSONObject dataObj = null;
		// If mainObj is null this call throws NullPointerException, and a missing or non-object
		// data key throws JSONException; the catch absorbs both and leaves dataObj null for the
		// check below.
		try {
			dataObj = mainObj.getJSONObject("data");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		if (dataObj == null) {
			return booksList;
		}

		JSONArray bookJsonArray = JsonHelper.optJsonArray(dataObj, "list");
		if (bookJsonArray == null || bookJsonArray.length() <= 0) {
			return booksList;
		}
		
		Books bksBean = null;
		JSONObject jo = null;
		for (int i = 0; i < bookJsonArray.length(); i++){
			jo = JsonHelper.optJsonObject(bookJsonArray, i);
			if(jo!=null){
				bksBean = new Books();
				
				bksBean.type = JsonHelper.optString(jo, "type");
				bksBean.company = JsonHelper.optString(jo, "company");
				bksBean.link = JsonHelper.optString(jo, "link");
				bksBean.tid = JsonHelper.optInt(jo, "tid");
				
				// The JSON key is id, not book_id; in the same way share_url feeds shareUrl below.
				bksBean.setBook_id(JsonHelper.optString(jo, "id"));
				bksBean.setTitle(JsonHelper.optString(jo, "title"));
				bksBean.setCover(JsonHelper.optString(jo, "cover"));
				bksBean.setIs_new(JsonHelper.optInt(jo, "is_new"));
				bksBean.setIs_recommend(JsonHelper.optInt(jo, "is_recommend"));
				bksBean.setHusband(JsonHelper.optInt(jo, "husband"));
				bksBean.setNumber(JsonHelper.optInt(jo, "number"));
				bksBean.setChapters(JsonHelper.optInt(jo, "chapters"));
				bksBean.setIntro(JsonHelper.optString(jo, "intro"));
				
				bksBean.setShare(JsonHelper.optString(jo, "share"));
				bksBean.setShareUrl(JsonHelper.optString(jo, "share_url"));
				
				JSONArray contentArray = JsonHelper.optJsonArray(jo, "content");
				if(contentArray!=null){
					int sizeContent = contentArray.length();
					for (int j=0; j<sizeContent; j++) {
						// Empty or missing chapter strings are dropped, so for content
						// [{"chapter":"A"},{"chapter":""}] the list holds only "A", and its size
						// can differ from the chapters field.
						String title = JsonHelper.optString(JsonHelper.optJsonObject(contentArray, j), "chapter");
						if (!TextUtils.isEmpty(title)) {
							bksBean.capterTitleList.add(title);
						}
					}
				}
				
				booksList.add(bksBean);
			}
		}
		return booksList;
	}
	
	
	public static class ReadiedComparator implements Comparator<Books> {
		@Override
		public int compare(Books lhs, Books rhs) {
			// Returns -1 when only lhs has been read, 1 when only rhs has, and 0 otherwise, so
			// read books sort first; under a stable sort the order within each group is kept.
			return ((rhs.hasReadied?1:0)) - ((lhs.hasReadied?1:0));
		}
		
	}
	
	@Override
	public String toString() {
		return "Books [book_id=" + book_id + ", title=" + title + ", cover="
				+ cover + ", is_new=" + is_new + ", is_recommend="
				+ is_recommend + ", husband=" + husband + ", number=" + number
				+ ", chapters=" + chapters + ", intro=" + intro + ", share="
				+ share + ", shareUrl=" + shareUrl + ", capterTitleList="
				+ capterTitleList + ", type=" + type + ", company=" + company
				+ ", link=" + link + ", tid=" + tid + "]";
	}
	
	
	
}
