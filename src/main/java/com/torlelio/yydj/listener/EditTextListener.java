/*
 * Only afterTextChanged does any work.
 */
package com.torlelio.yydj.listener;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

/**
 * 输入字数限制：超出时截断，并在 TextView 上显示剩余字数
 */
public class EditTextListener implements TextWatcher {

	private final int limit;
	private final EditText editText;
	private final TextView leftWord;

	public EditTextListener(int limit, EditText editText, TextView leftWord) {
		this.limit = limit;
		this.editText = editText;
		this.leftWord = leftWord;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (limit > 0 && s.length() > limit) {
			// Deleting notifies the watchers again, so this method runs once more with length
			// equal to limit and stops there. With limit 10, a 13-char paste keeps 10 chars and
			// shows 0.
			s.delete(limit, s.length());
			editText.setSelection(s.length());
		}
		if (leftWord != null) {
			// With limit 0 or less nothing is trimmed and the label shows a negative count.
			leftWord.setText(String.valueOf(limit - s.length()));
		}
	}
}
