// Stands in for the emojicon library (com.rockerhieu.emojicon, not served by Maven Central): the grid's click callback.
package com.rockerhieu.emojicon;

import com.rockerhieu.emojicon.emoji.Emojicon;

/**
 * The library's EmojiconGridFragment is a Fragment that shows a page of emojis; this stub holds
 * only the click listener interface.
 */
public class EmojiconGridFragment {
    public interface OnEmojiconClickedListener {
        void onEmojiconClicked(Emojicon emojicon);
    }
}
