/*
 * Renders groups of feedback labels, one row per group, with a two-digit number, the group title
 * and its labels split across two grids. The first six labels go in gridView; any further labels
 * go in gridView2, which an arrow button hides and shows. Each bind makes two FeedbackAdapter2
 * instances over the same group, and a click in one grid sets that grid's selection. When the
 * group's select field is 0, the click also resets the other grid by passing -1. intList keeps
 * each row's expanded state across rebinds.
 */
package com.torlelio.yydj.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlelio.yydj.R;
import com.torlelio.yydj.info.LableInfo2;
import com.torlelio.yydj.view.MyGridView;
import com.torlelio.yydj.ui.my.FeedbackActivity2;
import com.torlelio.yydj.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class Feedback2Adapter2 extends BaseAdapter {
    private FeedbackActivity2 context;
    /**
     * Taken from lableInfo.body, which must be non-null here because the constructor sizes intList
     * from it.
     */
    List<LableInfo2.Body> labels;
    /**
     * One slot per group: 1 means the second grid was expanded by the arrow, 0 means collapsed.
     * Its size is fixed at construction, so the group count must not grow later.
     */
    int []intList;
    public Feedback2Adapter2(FeedbackActivity2 context, LableInfo2 lableInfo) {
        labels = lableInfo.body;
        intList=new int[labels.size()];
        this.context = context;
    }


    @Override
    public int getCount() {
        return labels == null ? 0 : labels.size();
    }

    @Override
    public LableInfo2.Body getItem(int position) {
        return labels.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id.
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final LableInfo2.Body body = labels.get(position);
        if (convertView == null) {
            convertView = View.inflate(context.getApplicationContext(), R.layout.activity_tickling_item, null);
        }
        final ViewHolder viewHolder = ViewHolder.getViewHolder(convertView);
        List<String> labels1 = new ArrayList<String>();
        List<String> labels2 = new ArrayList<String>();
        // Six or fewer labels go in the first grid, with the second grid gone and the arrow
        // invisible. For example, 9 labels put 6 in the first grid and 3 in the second.
        if (body.val.size() <= 6) {
            viewHolder.gridView2.setVisibility(View.GONE);
            // INVISIBLE rather than GONE keeps the arrow's space, so the row layout does not
            // shift.
            viewHolder.im_shrink.setVisibility(View.INVISIBLE);
            for (int i = 0; i < body.val.size(); i++) {
                labels1.add(body.val.get(i).mName);
            }
        } else {
            viewHolder.gridView2.setVisibility(View.VISIBLE);
            viewHolder.im_shrink.setVisibility(View.VISIBLE);
            for (int i = 0; i < 6; i++) {
                labels1.add(body.val.get(i).mName);
            }
            for (int i = 6; i < body.val.size(); i++) {
                labels2.add(body.val.get(i).mName);
            }
        }


        final FeedbackAdapter2 adapter = new FeedbackAdapter2(context, labels1, body, 0);

        viewHolder.gridView.setAdapter(adapter);
        // The 6 passed here is the index in body.val where labels2 begins.
        final FeedbackAdapter2 adapter2 = new FeedbackAdapter2(context, labels2, body, 6);
        viewHolder.gridView2.setAdapter(adapter2);
        viewHolder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogUtils.e("msg", "点击1");
                adapter.setSeclection(position);
                adapter.notifyDataSetChanged();
                // When select is 0, the other grid's selection is reset, so at most one of the two
                // grids shows a pick.
                if (body.select == 0) {
                    adapter2.setSeclection(-1);
                    adapter2.notifyDataSetChanged();
                }
            }
        });
        viewHolder.gridView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogUtils.e("msg", "点击2");
                adapter2.setSeclection(position);
                adapter2.notifyDataSetChanged();
                if (body.select == 0) {
                    adapter.setSeclection(-1);
                    adapter.notifyDataSetChanged();
                }
            }
        });
        viewHolder.tv_group.setText(body.title + "：");
        // Pads to two digits: position 0 shows "01", position 11 shows "12".
        if (position < 10) {
            viewHolder.tv_num.setText("0" + (position + 1));
        } else {
            viewHolder.tv_num.setText(position + 1 + "");
        }
        viewHolder.im_shrink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.e("msg", "关闭");
                // The state is read from intList, not from the view's visibility, so it follows
                // the group's position when views are recycled.
                if (intList[position] == 1) {
                    viewHolder.gridView2.setVisibility(View.GONE);
                    viewHolder.im_shrink.setImageResource(R.drawable.more_down);
                    intList[position]=0;
                } else {
                    LogUtils.e("msg", "打开");
                    viewHolder.im_shrink.setImageResource(R.drawable.more_up);
                    viewHolder.gridView2.setVisibility(View.VISIBLE);
                    intList[position]=1;

                }
            }
        });
        return convertView;
    }


    static class ViewHolder {
                private MyGridView gridView;
                private MyGridView gridView2;
        private TextView tv_group;
        private TextView tv_num;
        private ImageView im_shrink;

        private ViewHolder(View convertView) {
            tv_group= (TextView) convertView.findViewById(R.id.tv_group);
            tv_num = (TextView) convertView.findViewById(R.id.tv_num);
            im_shrink = (ImageView) convertView.findViewById(R.id.im_shrink);
                        gridView= (MyGridView)convertView.findViewById(R.id.gridView);
                        gridView2= (MyGridView)convertView.findViewById(R.id.gridView2);
        }

        /**
         * Caches the holder in the view's tag on first use and returns the cached one on later
         * binds.
         */
        public static ViewHolder getViewHolder(View convertView) {
            ViewHolder holder = (ViewHolder) convertView.getTag();
            if (holder == null) {
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }
            return holder;
        }

    }


}
