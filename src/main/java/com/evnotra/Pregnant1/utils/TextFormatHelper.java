/*
 * Static helpers for text the app shows or takes in: money and number formatting, spans that
 * color, size or add an image to text, regex checks, masking, and an InputFilter that limits
 * decimal places. The methods keep no state beyond the compiled punctuation pattern.
 * buildColoredPair goes through buildColoredText and applySpans, and formatPriceSpans builds on
 * formatAmount.
 */
package com.evnotra.Pregnant1.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.Toast;

import com.evnotra.Pregnant1.R;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @类说明：字符串格式化
 */
public final class TextFormatHelper {
	/**
	 * Covers ASCII and full-width Chinese punctuation, and is compiled once for all calls.
	 */
	public static final Pattern punctuationPattern = Pattern.compile("[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]");

	/**
	 * Null or empty input gives ""; otherwise each match is deleted and the result trimmed, so
	 * "你好，world!" becomes "你好world".
	 */
	public static String removePunctuation(String source) {
		return TextUtils.isEmpty(source) ? "": punctuationPattern.matcher(source)
				.replaceAll("").trim();
	}

	/**
	 * Each string gets the color at the same index, so colors needs at least as many entries as
	 * source.
	 */
	public static final SpannableStringBuilder buildColoredText(
			final int[] colors, final String[] source) {
		final int size = source.length;
		SpannableStringBuilder builder = new SpannableStringBuilder();
		for (int i = 0; i < size; ++i) {
			builder.append(applySpans(source[i], new ForegroundColorSpan(colors[i])));
		}

		return builder;
	}

	/**
	 * 格式化钱的字体大小
	 * 
	 * @param source
	 * @param fontSizeLeft
	 * @param fontSizeRight
	 * @return
	 */
	public static SpannableStringBuilder formatPriceSpans(String source,
			int fontSizeLeft, int fontSizeRight) {

		// Null, empty and unparseable input all end up as a price of 0.0.
		if (source==null||TextUtils.isEmpty(source)) {
			source = "0.00";
		}
		double price = 0.0;
		try {
			price = Double.parseDouble(source);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		final String formatedNum = formatAmount(price);
		Logger2.debug("test5", "formatedNum: " + formatedNum);

		// DecimalFormat uses the default locale's symbols, so the split uses that same separator,
		// quoted so a dot is not a regex wildcard.
		final String decimalSeparator = String.valueOf(new DecimalFormatSymbols().getDecimalSeparator());
		final String[] arrays = formatedNum.split(Pattern.quote(decimalSeparator));
		// 人民币符号
		final SpannableStringBuilder ssb = new SpannableStringBuilder("￥");

		if (arrays.length != 0) {
			// 设置整数部分的大小
			SpannableString leftSS = new SpannableString(arrays[0]);
			// The true flag means dip rather than pixels; for 1234.5, "1,234" takes fontSizeLeft
			// and ".50" takes fontSizeRight.
			leftSS.setSpan(new AbsoluteSizeSpan(fontSizeLeft, true), 0, leftSS.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			ssb.append(leftSS);

			// 设置小数部分的大小
			SpannableString rightSS = new SpannableString(decimalSeparator + arrays[1]);
			rightSS.setSpan(new AbsoluteSizeSpan(fontSizeRight, true), 0,
					rightSS.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			ssb.append(rightSS);
		}
		return ssb;
	}

	/**
	 * Groups thousands and always shows two decimals, rounding half-even: 1234.5 gives "1,234.50".
	 */
	public static String formatAmount(double mMoney) {
		final DecimalFormat format = new DecimalFormat("###,##0.00");
		return "" + format.format(mMoney);

	}

	/**
	 * Apply spans
	 * 
	 * @param source
	 * @param spans
	 * @return Spannable
	 */
	public static SpannableString applySpans(CharSequence source,
			Object... spans) {
		SpannableString spannableString = new SpannableString(source);
		for (Object span : spans) {
			spannableString.setSpan(span, 0, source.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return spannableString;

	}

	public static SpannableStringBuilder buildColoredPair(final int color1,
			final String source1, final int color2, final String source2) {
		return buildColoredText(new int[] { color1, color2 }, new String[] {
				source1, source2 });
	}

	public static final String nullToEmpty(final String source) {
		return source == null ? "" : source;
	}

	/**
	 * 带最后一位@@@的文本
	 * @see createDrawableSpannableAt
	 * @param text 文本
	 * @param drawable 最后一位的图
	 * @return
	 */
	public static SpannableString createDrawableSpannable(CharSequence text, Drawable drawable) {
		return createDrawableSpannableAt(text, drawable, false);
	}

	/**
	 * 在文本的前或后插入一项Drawable
	 * @param text
	 * @param drawable
	 * @param isStart
	 * @return
	 */
	public static SpannableString createDrawableSpannableAt(CharSequence text, Drawable drawable, boolean isStart) {
		// The "@@@" characters give the image span a range to cover, and the drawable is sized to
		// its intrinsic bounds before it is drawn; a null drawable leaves the text unchanged.
		SpannableString ss;
		if (drawable == null) {
			ss = new SpannableString(text);
		} else {
			String l = "@@@";
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			CenteredImageSpan span = new CenteredImageSpan(drawable);
			if (isStart) {
				ss = new SpannableString(l + text);
				ss.setSpan(span, 0, l.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			} else {
				ss = new SpannableString(text + l);
				ss.setSpan(span, text.length(), text.length() + l.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			}
		}
		return ss;
	}

	public static String formatDecimal(double source) {
		// No integer digit is required, so 0.5 formats as ".50".
		final DecimalFormat format = new DecimalFormat(".00");
		return format.format(source);
	}

	public static String formatFloat(float source) {
		String s = "0.00";
		try {
			// Float.toString gives the short form, so 0.1f becomes "0.1" rather than its binary
			// expansion, and toPlainString avoids exponent notation before the cut to two places;
			// any failure leaves "0.00".
			s = formatDecimalString(new BigDecimal(Float.toString(source)).toPlainString());
		} catch (Exception e) {
			// no-op
		}
		return s;
	}

	/**
	 * Truncates rather than rounds: "3.456" gives "3.45", "3.4" gives "3.40", "3" gives "3.00",
	 * and a null source yields "0.00".
	 */
	public static String formatDecimalString(String source) {
		String s = "0.00";
		try {
			String[] split = source.split("\\.");
			if (split.length > 1) {
				String right = split[1];
				if (right.length() == 1) {
					s = split[0] + "." + right + "0";
				} else {
					s = split[0] + "." + right.substring(0, 2);
				}
			} else {
				s = source + ".00";
			}
		} catch (Exception e) {
			// no-op
		}
		return s;
	}

	public static String formatWan(int source) {
		// Integer division: 25000 gives "2万", while values under 10000 stay plain digits.
		int i = source / 10000;
		return i > 0 ? i + "万" : String.valueOf(source);
	}

	public static String formatThousands(int source) {
		// Keeps one truncated decimal from the hundreds digit: 1234 gives "1.2K", 999 stays "999".
		int i = source / 1000;
		int j = source % 1000;
		return i > 0 ? i + "." + (j / 100) + "K" : String.valueOf(source);
	}

	public static boolean validatePostTitle(CharSequence title, Context context) {
		boolean result = false;
		// Null or empty titles return false without a toast; accepted lengths run from 7 to 45
		// inclusive.
		if (!TextUtils.isEmpty(title)) {
			final int length = title.length();
			if (length < 7) {
				Toast.makeText(context, R.string.post_title_length_too_short,
						Toast.LENGTH_LONG).show();
			} else if (length > 45) {
				Toast.makeText(context, R.string.post_title_length_too_long,
						Toast.LENGTH_LONG).show();
			} else {
				result = true;
			}
		}
		return result;
	}

	public static String appendIfAbsent(String origin, String separator,
			String append) {
		if (origin == null) {
			origin = "";
		}
		StringBuilder sb = new StringBuilder(origin);
		boolean included = false;
		// split treats the separator as a regex. "a,b" with "c" gives "a,b,c", with "b" stays
		// "a,b", and an empty origin gives "c".
		String[] split = origin.split(separator);
		if (origin.length() > 0) {
			for (String s : split) {
				if (s.equals(append)) {
					included = true;
					break;
				}
			}
			if (!included) {
				sb.append(separator).append(append);
			}
		} else {
			sb.append(append);
		}
		return sb.toString();
	}

	public static String removeSegment(String origin, String separator,
			String remove) {
		StringBuilder sb = new StringBuilder();
		if (origin != null) {
			// Drops every segment equal to remove and rejoins the rest, so "a,b,a" without "a"
			// gives "b"; a null origin gives "".
			String[] split = origin.split(separator);
			final int length = split.length;
			if (length > 0) {
				for (int i = 0; i < length; ++i) {
					String s = split[i];
					if (!s.equals(remove)) {
						if (sb.length() == 0) {
							sb.append(split[i]);
						} else {
							sb.append(separator).append(split[i]);
						}
					}
				}
			}
			return sb.toString();
		}
		return "";
	}

	/**
	 * 保留小数的Filter
	 *
	 * @param decimal 保留几位小数
	 * @param length 无小数点时允许的最大长度
	 * @return InputFilter
	 */
	public static InputFilter createDecimalFilter(final int decimal, final int length) {
		// Returning null accepts the typed text, "" rejects it, and a subsequence keeps only part
		// of it.
		return new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				if ("".equals(source.toString())) {
					return null;
				}
				String dValue = dest.toString();
				Logger2.error("sourece:" + source.toString() + "->dValue:" + dValue);
				// Without a dot, the integer part may grow to length characters; beyond that only
				// "." is accepted.
				if (!dValue.contains(".")) {
					if (dValue.length() >= length && !(source.toString().equals("."))) {
						return "";
					} else {
						return null;
					}
				} else {
					// 小数流程
					String[] dValues = dValue.split("\\.");
					int dot = dValue.indexOf('.');
					// Only edits after the dot count toward the decimal limit, and diff is how far
					// the result would exceed it. With decimal 2, dest "1.2" and "34" typed at the
					// end, diff = 1 - 0 + 2 - 2 = 1, so only "3" is kept.
					if (dstart > dot) {
						int decimals = dValues.length > 1 ? dValues[1].length() : 0;
						int diff = decimals - (dend - dstart) + (end - start) - decimal;
						if (diff > 0) {
							Logger2.error("source.subSequence(start, end - diff):" + source.subSequence(start, end - diff) +
									"\n->start:" + start + "->end-diff->" + (end - diff));
							return source.subSequence(start, end - diff);
						}
					}
				}
				return null;
			}
		};
	}

	public static boolean isPhoneNumber(String phone) {
		if (TextUtils.isEmpty(phone)) {
			return false;
		} else {
			String reg = "\\d{11}";
			if(phone.matches(reg)) {
				return true;
			} else {
				return false;
			}
		}
	}

	public static boolean isIdCard(String cardId) {
		if (TextUtils.isEmpty(cardId)) {
			return false;
		} else {
			// Accepts 15 digits, 18 digits, or 17 digits plus a final X in either case.
			String reg = "^(\\d{15}$|^\\d{18}$|^\\d{17}(\\d|X|x))$";
			if(cardId.matches(reg)) {
				return true;
			} else {
				return false;
			}

		}
	}


	public static boolean containsChinese(CharSequence source) {
		if (source == null) {
			return false;
		} else {
			String reg = "[\\u4e00-\\u9fa5]";
			Pattern p = Pattern.compile(reg);
			Matcher m = p.matcher(source);
			return m.find();
		}
	}

	public static boolean isHexColor(String s) {
		if (TextUtils.isEmpty(s)) {
			return false;
		} else {
			// Only #RRGGBB passes; "#FFF" and eight-digit forms are rejected.
			String regex = "^#[0-9a-fA-F]{6}$";
			return s.matches(regex);
	    }
	}

	public static String formatCents(long money) {
		String cent = String.valueOf(money);

		if (cent.matches("\\-?[0-9]+") == false) {
			return "0.00";
		}

		boolean neg = false;
		if (cent.charAt(0) == '-') {
			neg = true;
			cent = cent.substring(1);
		}
		StringBuffer buf = new StringBuffer();
		// Cents become yuan text; one or two digits need leading zeros, so 5 gives "0.05", and a
		// stripped minus sign is restored at the end.
		if (cent.length() == 1) {
			buf.append("0.0").append(cent);
		} else if (cent.length() == 2) {
			buf.append("0.").append(cent);
		} else {
			String s1 = cent.substring(0, cent.length() - 2);
			String s2 = cent.substring(cent.length() - 2);
			// Walks the integer digits from the right, adding a comma before the fourth, seventh
			// and later digits, then reverses. For 123456, "1234" builds as "432,1" and reverses
			// to "1,234", then ".56" is appended.
			for (int i = 1; i <= s1.length(); ++i) {
				if ((i - 1) % 3 == 0 && i != 1) {
					buf.append(",");
				}
				buf.append(s1.substring(s1.length() - i, s1.length() - i + 1));
			}
			buf.reverse().append(".").append(s2);
		}

		if (neg) {
			return "-" + buf.toString();
		}
		return buf.toString();
	}

	/**
	 * 隐藏手机号
	 * @param phone
	 * @return
	 */
	public static String maskPhone(String phone) {
		String phoneHide = "";
		try {
			if (!TextUtils.isEmpty(phone) && isPhoneNumber(phone)) {
				// Keeps the first three and last four digits, giving "138****5678"; input that is
				// not eleven digits gives "".
				phoneHide = phone.substring(0, 3) + "****" + phone.substring(7);
			}
		} catch (Exception e) {
		}
		return phoneHide;
	}

	/**
	 * 隐藏姓名末尾两个字符
	 * @param name
	 * @return
	 */
	public static String maskTail(String name) {
		String maskName = "";
		try {
			// "abcd" becomes "ab**", names of two characters or fewer just get "**" appended, and
			// a null name yields "".
			if (name.length()>2&&!TextUtils.isEmpty(name)) {
				maskName = name.substring(0, name.length() - 2) + "**";
			}else
				maskName= name + "**";
		} catch (Exception e) {
		}
		return maskName;
	}

	/**
	 * For example, "ab中" gives 1 + 1 + 2 = 4.
	 */
	public static int getDisplayLength(String str) {
		int valueLength = 0;
		String chinese = "[\u4e00-\u9fa5]";
		// 获取字段值的长度，如果含中文字符，则每个中文字符长度为2，否则为1
		for (int i = 0; i < str.length(); i++) {
			// 获取一个字符
			String temp = str.substring(i, i + 1);
			// 判断是否为中文字符
			if (temp.matches(chinese)) {
				// 中文字符长度为2
				valueLength += 2;
			} else {
				// 其他字符长度为1
				valueLength += 1;
			}
		}
		return valueLength;
	}
}
