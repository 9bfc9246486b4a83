/*
 * Shows a three-column grid of labels in a RecyclerView. The data is two locally generated lists:
 * 18 "my" labels and 20 "other" labels. Both lists go to LabelAdapter along with an
 * ItemTouchHelper that is attached to the same grid. A label click shows a toast with the label's
 * name. onCreate calls initViews first because initData needs recyclerView and initListeners needs
 * backButton.
 */
package com.torlelio.yydj.ui.label;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torlelio.yydj.BaseActivity;
import com.torlelio.yydj.R;

import java.util.ArrayList;
import java.util.List;

/**
* 指标主页
*/
public class LabelActivity extends BaseActivity{
	private RecyclerView recyclerView;
	private ImageView backButton;
	private TextView titleView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_label);
		initViews();
		initData();
		initListeners();
	}
	private void initViews() {
		recyclerView = (RecyclerView) findViewById(R.id.id_label_recycleview);
		backButton = (ImageView) findViewById(R.id.im_fanhui);
		titleView = (TextView) findViewById(R.id.tv_Overall_title);
		titleView.setText("选择指标");
	}
	private void initData() {
		final List<LabelItem> myLabels = new ArrayList<LabelItem>();
		for (int i = 0; i < 18; i++) {
			LabelItem myLabel = new LabelItem();
			myLabel.setName("我的指标" + i);
			myLabels.add(myLabel);
		}

		final List<LabelItem> otherLabels = new ArrayList<LabelItem>();
		for (int i = 0; i < 20; i++) {
			LabelItem otherLabel = new LabelItem();
			otherLabel.setName("其他指标" + i);
			otherLabels.add(otherLabel);
		}
		final GridLayoutManager layoutManager = new GridLayoutManager(
				LabelActivity.this, 3);
		recyclerView.setLayoutManager(layoutManager);

		LabelTouchCallback callback = new LabelTouchCallback();
		// The helper given to the adapter is the one bound to this RecyclerView, so the adapter
		// and the grid share one touch handler.
		final ItemTouchHelper helper = new ItemTouchHelper(callback);
		helper.attachToRecyclerView(recyclerView);

		final LabelAdapter adapter = new LabelAdapter(this, helper, myLabels,
				otherLabels);
		layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
			@Override
			public int getSpanSize(int position) {
				// With span count 3, a position of type 1 or 3 gets span 1, so three of them fit
				// on a row. Any other type, for example 0, gets span 3 and sits alone on its row.
				int viewType = adapter.getItemViewType(position);
				// label cells take one column, other rows span the full width
				return viewType == 1
						|| viewType == 3 ? 1 : 3;
			}
		});
		recyclerView.setAdapter(adapter);
		adapter.setOnLabelClickListener(new LabelAdapter.OnLabelClickListener() {
			@Override
			public void onLabelClick(View view, int position) {
				Toast.makeText(LabelActivity.this,
						myLabels.get(position).getName(), Toast.LENGTH_SHORT).show();
			}
		});
	}

	private void initListeners() {
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
