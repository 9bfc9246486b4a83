/*
 * Supplies a grid with exactly one cell; clicking it hides the given input pane and starts
 * PostMakeActivity, passing the hint and content strings fixed at construction as the extras
 * "hint" and "content". getView sets the adapter itself as the cell's click listener, so every
 * click lands in onClick.
 */
package com.torlelio.yydj.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.torlelio.yydj.R;
import com.torlelio.yydj.ui.knowledge.PostMakeActivity;

public class PostDetailAttachmentGridAdapter  extends BaseAdapter implements View.OnClickListener {
	Context context;
	private String hint;
	private String content;
	private RelativeLayout mInputPane;

	public PostDetailAttachmentGridAdapter(Context context, String hint, String content, RelativeLayout mInputPane) {
		this.context = context;
		this.hint = hint;
		this.content = content;
		this.mInputPane = mInputPane;
	}

	@Override
	public int getCount() {
		return 1;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is not consulted, so each call inflates a new cell, and getCount keeps that
		// to one view per pass.
		View v= View.inflate(context, R.layout.postdetail_attachment_image, null);
		v.setOnClickListener(this);
		return v;
	}

	@Override
	public void onClick(View v) {
		// The pane is hidden before the activity starts, so it is already gone when the user comes
		// back.
		mInputPane.setVisibility(View.GONE);
		Intent intent = new Intent(context, PostMakeActivity.class);
		intent.putExtra("hint", hint);
		intent.putExtra("content", content);
		context.startActivity(intent);
	}
}
