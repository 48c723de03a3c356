/*
 * Builds styled Android text from app strings. createMentionText strips inline at and h tags,
 * records where each name or headline lands in the stripped string as MessageBean ranges, and
 * attaches a UserMentionSpan to each; createHeadlineText does the same for h tags with
 * HeadlineSpan, and highlightPattern marks regex matches with PatternSpan. Other helpers size,
 * color or prefix an image onto text, join lists, and strip whitespace or a prefix. All span
 * builders except setImageText swallow setSpan exceptions and return the text without that
 * styling.
 */
package com.mivonex.gkd.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.widget.TextView;

import androidx.annotation.Keep;

import com.example.baselibrary.utils.ResourceUtils;
import com.mivonex.gkd.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StringUtil {
    public static final StringUtil INSTANCE = new StringUtil();

    private StringUtil() {}

    /**
     * A span range in the displayed string, with last exclusive; id holds the mentioned user id or
     * is empty for non-mention ranges, which UserMentionSpan reads to pick color and click
     * behavior.
     */
    @Keep
    public static final class MessageBean {
        private String id;
        private int first;
        private int last;

        public MessageBean(String id, int first, int last) {
            this.id = id;
            this.first = first;
            this.last = last;
        }

        public final int getFirst() {
            return first;
        }

        public final String getId() {
            return id;
        }

        public final int getLast() {
            return last;
        }

        public final void setFirst(int first) {
            this.first = first;
        }

        public final void setId(String id) {
            this.id = id;
        }

        public final void setLast(int last) {
            this.last = last;
        }
    }

    /**
     * Intermediate record for createMentionText: id is a user id for a mention or empty for a
     * headline, and name is the text to locate in the stripped string.
     */
    @Keep
    public static final class DataBean {
        private String id;
        private String name;

        public DataBean(String id, String name) {
            this.id = id;
            this.name = name;
        }

        public final String getId() {
            return id;
        }

        public final String getName() {
            return name;
        }

        public final void setId(String id) {
            this.id = id;
        }

        public final void setName(String name) {
            this.name = name;
        }
    }

    public final SpannableStringBuilder createMentionText(String str, Context context) {
        if (null == str) return new SpannableStringBuilder();
        // The lazy groups stop at the first closing quote or tag; for '<at user_id="7">Tom</at>'
        // the first pattern captures 7 and the second captures Tom.
        Pattern p = Pattern.compile("<at user_id=\"(.+?)\"");
        Pattern p1 = Pattern.compile("\">(.+?)</at>");
        Pattern h = Pattern.compile("<h>(.+?)</h>");
        // All three matchers scan the original string, so rewriting str does not disturb their
        // positions.
        Matcher m = p.matcher(str);
        Matcher m1 = p1.matcher(str);
        Matcher m2 = h.matcher(str);
        ArrayList<MessageBean> spans = new ArrayList<>();
        List<DataBean> listData = new ArrayList<>();

        // The k-th user_id is paired with the k-th name; each whole tag becomes "@name " and the
        // trailing space stays in the stored name so the span covers it.
        while (m.find() && m1.find()) {
            str = str != null ? str.replace(
                    "<at " + "user_id=\"" + m.group(1) + "\">"
                            + m1.group(1) + "</at>",
                    "@" + m1.group(1) + " "
            ) : null;
            listData.add(
                    new DataBean(
                            m.group(1),
                            m1.group(1) + " "
                    )
            );
        }

        while (m2.find()) {
            str = str != null ? str.replace("<h>" + m2.group(1) + "</h>", m2.group(1)) : null;
            listData.add(new DataBean("", m2.group(1)));
        }

        // Ranges are searched in the fully stripped string. Example: '<at user_id="7">Tom</at> hi
        // <h>news</h>' becomes '@Tom  hi news', giving a mention range 0 to 5 with id 7 and a
        // headline range 9 to 13 with an empty id.
        for (int i = 0; i < listData.size(); i++) {
            if (listData.get(i).getId().equals("")) {
                Integer start = null;
                Integer end = null;
                if (null != str)
                    start = str.indexOf(listData.get(i).getName());
                if (null != start)
                    end = start + listData.get(i).getName().length();
                spans.add(new MessageBean("", start, end));
            } else {
                Integer start = null;
                Integer end = null;
                if (null != str)
                    start = str.indexOf("@" + listData.get(i).getName());
                if (null != start)
                    end = start + ("@" + listData.get(i).getName()).length();
                spans.add(new MessageBean(listData.get(i).getId(), start, end));
            }
        }

        SpannableStringBuilder builder = new SpannableStringBuilder(str);
        if (spans.size() > 0) {
            try {
                // Each span gets the whole list plus its own index and reads its id at draw and
                // click time; an exception from setSpan ends the loop, keeping spans already set.
                for (int i = 0; i < spans.size(); i++) {
                    builder.setSpan(
                            new UserMentionSpan(spans, i, context), spans.get(i).getFirst(),
                            spans.get(i).getLast(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    );
                }
            } catch (Exception e) {
            }
        }

        return builder;
    }

    public final String removePrefix(String s, String prefix) {
        // Strips the prefix once, only when s is non-empty and starts with it; otherwise s is
        // returned unchanged.
        if (EmptyUtils.isStringNotEmpty(s) && s.startsWith(prefix)) {
            s = s.substring(prefix.length());
        }

        return s;
    }

    public final String removeWhitespace(String str) {
        String dest = "";
        if (str != null) {
            // The \s* branch already covers tab, carriage return and newline, and its empty
            // matches replace nothing; "a b\tc" becomes "abc", and null yields an empty string.
            Pattern p = Pattern.compile("\\s*|\t|\r|\n");
            Matcher m = p.matcher(str);
            dest = m.replaceAll("");
        }
        return dest;
    }

    /**
     * 字符串是否只由字母、数字和汉字组成
     */
    public final Boolean isAlphanumeric(String string) {
        // Empty or null gives false; otherwise every character must be an ASCII letter, digit or
        // CJK ideograph in U+4E00 to U+9FA5, so "ab12" passes and "ab-12" fails.
        if (TextUtils.isEmpty(string)) {
            return false;
        } else {
            String pattern = "^[A-Za-z0-9\\u4e00-\\u9fa5]+$";
            Pattern p = Pattern.compile(pattern);
            Matcher m = p.matcher(string);
            return m.matches();
        }
    }

    public final SpannableString createSizedText(String str, int start, int end, int size) {
        SpannableString span = new SpannableString(str);
        try {
            // AbsoluteSizeSpan(int) takes pixels; indices outside the string make setSpan throw,
            // and the text returns without the size.
            span.setSpan(new AbsoluteSizeSpan(size), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        } catch (Exception e) {

        }
        return span;
    }

    public final SpannableStringBuilder createHeadlineText(String str) {
        Pattern h = Pattern.compile("<h>(.+?)</h>");
        // m keeps scanning the original string while str is rewritten; for "a<h>b</h>c" str
        // becomes "abc" and the range runs from 1 to 2.
        Matcher m = h.matcher(str);
        List<MessageBean> spans = new ArrayList<>();
        while (m.find()) {
            m.group(1);
            str = str != null ? str.replace("<h>" + m.group(1) + "</h>", m.group(1)) : null;
            Integer start = str != null ? Integer.valueOf(str.indexOf(m.group(1))) : null;
            Integer end = null;
            if (start != null) {
                end = start + m.group(1).length();
            }
            spans.add(new MessageBean("", start, end));
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(str);
        if (spans.size() > 0) {

            try {
                for (int i = 0; i < spans.size(); i++) {
                    builder.setSpan(
                            new HeadlineSpan(), spans.get(i).getFirst(),
                            spans.get(i).getLast(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    );
                }
            } catch (Exception e) {
            }
        }
        return builder;
    }

    public final SpannableStringBuilder highlightPattern(String str, String pattern) {
        // String.valueOf turns null into the text "null", so matching still runs; pattern "ab" on
        // "xabyab" gives ranges 1 to 3 and 4 to 6.
        Matcher m = Pattern.compile(String.valueOf(pattern)).matcher(String.valueOf(str));
        List<MessageBean> spans = new ArrayList<>();
        while (m.find()) {
            int start = m.start();
            int end = m.end();
            spans.add(new MessageBean("", start, end));
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(str);
        if (spans.size() > 0) {
            try {
                for (int i = 0; i < spans.size(); i++) {
                    builder.setSpan(
                            new PatternSpan(), spans.get(i).getFirst(),
                            spans.get(i).getLast(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    );
                }
            } catch (Exception e) {
            }
        }
        return builder;
    }


    public final String joinWithComma(List<String> list) {
        return joinWithSeparator(list, ",");
    }

    public final String joinWithSeparator(
            List<String> list,
            String separator
    ) {
        if (EmptyUtils.isListEmpty(list)) {
            return "";
        } else {
            StringBuilder sb = new StringBuilder();
            int i = 0;
            int length = list.size();
            // Each element is prefixed with the separator and the leading one is removed
            // afterward: ["a", "b"] with "," builds ",a,b" and returns "a,b".
            while (i < length) {
                sb.append(separator + list.get(i));
                i++;
            }
            return removePrefix(sb.toString(), separator);
        }
    }

    // Fills in the default text and alignment for the arguments flagged in the mask
    public static void setImageText$default(StringUtil util, TextView textView, String text, int resId, int imageAlign,
                                            int mask, Object marker) {
        // Bit 2 of the mask selects empty text and bit 8 selects alignment 0, ImageSpan's
        // ALIGN_BOTTOM; other bits leave the arguments as passed.
        util.setImageText(textView, (mask & 2) != 0 ? "" : text, resId, (mask & 8) != 0 ? 0 : imageAlign);
    }

    public final void setImageText(TextView textView, String text, int resId, int imageAlign) {
        String realText = text != null ? text : "";
        SpannableString ss = new SpannableString(realText);

        Drawable drawable = ResourceUtils.getDrawable(resId);
        if (drawable != null) {
            // ImageSpan sizes itself from the drawable's bounds, so they are set to its intrinsic
            // size.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        ImageSpan span = new ImageSpan(drawable, imageAlign);
        // The image span covers every character of the text, so those characters are drawn as the
        // drawable; the readable text is appended again after a space.
        ss.setSpan(span, 0, realText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        if (textView != null) {
            // Clearing first makes repeated calls replace the view's text rather than extend it.
            textView.setText("");
        }
        if (textView != null) {
            textView.append(ss);
        }
        if (textView != null) {
            textView.append(" " + realText);
        }
    }

    public final SpannableString createRedText(String str, int start, int end) {
        return createColoredText(str, start, end, R.color.color_ff3d3d);
    }

    public final SpannableString createColoredText(String str, int start, int end, int res) {
        SpannableString span = new SpannableString(str);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(ResourceUtils.getColor(res));
        try {
            // Out-of-range indices make setSpan throw; the uncolored text is then returned.
            span.setSpan(colorSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        } catch (Exception e) {

        }
        return span;
    }
}
