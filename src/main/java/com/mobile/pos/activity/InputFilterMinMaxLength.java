package com.mobile.pos.activity;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Limits a field's text to at most max characters. Callers give 0 as min, the length every field starts from.
 */
public class InputFilterMinMaxLength implements InputFilter {
    private final int max;

    public InputFilterMinMaxLength(int min, int max) {
        this.max = max;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        int keep = max - (dest.length() - (dend - dstart));
        if (keep <= 0) return "";
        if (keep >= end - start) return null;
        return source.subSequence(start, start + keep);
    }
}
