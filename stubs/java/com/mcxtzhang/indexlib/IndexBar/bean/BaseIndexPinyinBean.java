package com.mcxtzhang.indexlib.IndexBar.bean;

import com.ibm.icu.text.Transliterator;

import java.util.Locale;

/**
 * Stand-in for indexlib's indexable row base (not served by any registry here): a row indexed by
 * the pinyin of getTarget(); its tag is the upper-case first letter, or "#" when that is not A-Z.
 */
public abstract class BaseIndexPinyinBean {

    private static Transliterator sToLatin;

    // The target the pinyin below was worked out from; a changed target is worked out again.
    private String mPinyinTarget;
    private String mPinyin;

    /**
     * The text the row is indexed by, e.g. its name.
     */
    public abstract String getTarget();

    /**
     * The target in lower-case latin letters, e.g. "bei jing" for 北京.
     */
    public String getBaseIndexPinyin() {
        // The library's data helper sets the pinyin and tag on the row; here they are worked out
        // on demand from getTarget().
        String target = getTarget() == null ? "" : getTarget();
        if (!target.equals(mPinyinTarget)) {
            if (sToLatin == null) {
                sToLatin = Transliterator.getInstance("Han-Latin; Latin-ASCII");
            }
            mPinyin = sToLatin.transliterate(target).toLowerCase(Locale.ROOT);
            mPinyinTarget = target;
        }
        return mPinyin;
    }

    /**
     * "A" to "Z" from the first letter of the pinyin, "#" for anything else.
     */
    public String getBaseIndexTag() {
        String pinyin = getBaseIndexPinyin();
        if (pinyin.isEmpty()) {
            return "#";
        }
        char first = Character.toUpperCase(pinyin.charAt(0));
        return first >= 'A' && first <= 'Z' ? String.valueOf(first) : "#";
    }
}
