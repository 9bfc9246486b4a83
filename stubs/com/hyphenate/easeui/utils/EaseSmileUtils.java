// Stands in for the Easemob UI kit (easeui), which comes with the chat SDK that cannot be had here: turns emoji codes in a text into images; no emoji images
// here, so the text stays as it is.
package com.hyphenate.easeui.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;

public class EaseSmileUtils {
    public static Spannable getSmiledText(Context context, CharSequence text) {
        return new SpannableString(text == null ? "" : text);
    }
}
