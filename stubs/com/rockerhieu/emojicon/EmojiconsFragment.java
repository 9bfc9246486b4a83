// Stands in for the emojicon library (com.rockerhieu.emojicon, not served by Maven Central): a grid of emojis and a
// backspace key; taps go to the activity if it listens (OnEmojiconClickedListener / OnEmojiconBackspaceClickedListener),
// and input/backspace put an emoji in, or take the last character out of, a text box at its cursor.
package com.rockerhieu.emojicon;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.rockerhieu.emojicon.emoji.Emojicon;

import java.util.ArrayList;
import java.util.List;

public class EmojiconsFragment extends Fragment {
    public interface OnEmojiconBackspaceClickedListener {
        void onEmojiconBackspaceClicked(View v);
    }

    private static final int[] CODE_POINTS = {0x1F600, 0x1F601, 0x1F602, 0x1F603, 0x1F604, 0x1F605, 0x1F606, 0x1F609,
            0x1F60A, 0x1F60B, 0x1F60D, 0x1F618, 0x1F61C, 0x1F622, 0x1F62D, 0x1F620, 0x1F44D, 0x1F44F, 0x1F64F, 0x2764};

    public static EmojiconsFragment newInstance(boolean useSystemDefault) {
        EmojiconsFragment f = new EmojiconsFragment();
        Bundle args = new Bundle();
        args.putBoolean("useSystemDefaults", useSystemDefault);
        f.setArguments(args);
        return f;
    }

    /**
     * The library shows its emojis in category pages with tabs and uses useSystemDefaults to
     * choose how they are drawn. This stub builds one grid of the twenty code points above and
     * never reads that argument.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        final List<Emojicon> emojis = new ArrayList<>();
        List<String> shown = new ArrayList<>();
        for (int cp : CODE_POINTS) {
            Emojicon e = Emojicon.fromCodePoint(cp);
            emojis.add(e);
            shown.add(e.getEmoji());
        }
        GridView grid = new GridView(getActivity());
        grid.setNumColumns(7);
        grid.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, shown));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (getActivity() instanceof EmojiconGridFragment.OnEmojiconClickedListener) {
                    ((EmojiconGridFragment.OnEmojiconClickedListener) getActivity()).onEmojiconClicked(emojis.get(position));
                }
            }
        });
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        Button backspace = new Button(getActivity());
        backspace.setText("⌫");
        backspace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() instanceof OnEmojiconBackspaceClickedListener) {
                    ((OnEmojiconBackspaceClickedListener) getActivity()).onEmojiconBackspaceClicked(v);
                }
            }
        });
        root.addView(backspace);
        return root;
    }

    public static void input(EditText editText, Emojicon emojicon) {
        if (editText == null || emojicon == null) return;
        int start = Math.max(editText.getSelectionStart(), 0), end = Math.max(editText.getSelectionEnd(), 0);
        editText.getText().replace(Math.min(start, end), Math.max(start, end), emojicon.getEmoji());
    }

    public static void backspace(EditText editText) {
        editText.dispatchKeyEvent(new KeyEvent(0, 0, 0, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0, KeyEvent.KEYCODE_ENDCALL));
    }
}
