/*
 * Lists product comments in a ListView. Each row shows an avatar loaded through a Volley
 * ImageLoader, the user name, time, content and a like count. The adapter builds one ImageLoader,
 * using the app's shared request queue and a BitmapCache, and every row uses it. Rows reuse their
 * view references through a holder stored in the view's tag. The like icon gets a listener that
 * carries that holder.
 */
package com.torlelio.yydj.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.torlelio.yydj.R;
import com.torlelio.yydj.App;
import com.torlelio.yydj.http.BitmapCache;
import com.torlelio.yydj.http.VolleyHttpHelper;
import com.torlelio.yydj.info.GoodsCommentBean;

import java.util.List;

/**
 * 商品评论页面适配器
 */
public class GoodsCommentAdapter extends BaseAdapter {
    private Context mContext;
    private List<GoodsCommentBean.BodyEntity.ObjsEntity> mList;
    /**
     * Created once in the constructor and shared by all rows, so images cached through its
     * BitmapCache are reused across rows.
     */
    private ImageLoader mLoader;


    public GoodsCommentAdapter(Context context, List<GoodsCommentBean.BodyEntity.ObjsEntity> list) {
        mContext = context;
        mList = list;
        mLoader = new ImageLoader(App.getQueues(), new BitmapCache());
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The first branch inflates a row and looks up its views once. The second reuses the
        // holder from the tag.
        ViewHoder hoder = null;
        if (convertView == null) {
            hoder = new ViewHoder();
            convertView = View.inflate(mContext, R.layout.home2_listview_item, null);
            hoder.observerImage = (ImageView) convertView.findViewById(R.id.home2_item_portrait);//头像
            hoder.observerName = (TextView) convertView.findViewById(R.id.home2_user_name);// 用户名
            hoder.commentTime = (TextView) convertView.findViewById(R.id.home2_send_time);// 评论时间
            hoder.commentContent = (TextView) convertView.findViewById(R.id.home2_item_comment_text);// 评论内容
            hoder.home2_item_agree_num = (TextView) convertView.findViewById(R.id.home2_item_agree_num);// 顶踩数量
            hoder.home2_item_agree = (ImageView) convertView.findViewById(R.id.home2_item_agree);// 顶
            convertView.setTag(hoder);
        } else {
            hoder = (ViewHoder) convertView.getTag();
        }
        final GoodsCommentBean.BodyEntity.ObjsEntity objsEntity = mList.get(position);

        // Each comment's sendUser must be non-null; its userImg is handed to the shared loader for
        // this row's avatar view.
        VolleyHttpHelper.imageLoaderLoadNetImage(mLoader, hoder.observerImage, objsEntity.sendUser.userImg);
        hoder.observerName.setText(objsEntity.sendUser.userName);
        hoder.commentTime.setText(objsEntity.time);
        hoder.commentContent.setText(objsEntity.content);
        // The count is hidden when it is 0 and shown again otherwise, so a recycled row that was
        // hidden shows the count when it is non-zero.
        if (objsEntity.zanNum == 0) {
            hoder.home2_item_agree_num.setVisibility(View.GONE);
        } else {
            hoder.home2_item_agree_num.setVisibility(View.VISIBLE);
            hoder.home2_item_agree_num.setText(objsEntity.zanNum + "");
        }
        // A new listener replaces the old one on each bind, so a recycled row's listener holds
        // that row's holder.
        hoder.home2_item_agree.setOnClickListener(new MyOnClickListener(hoder));
        return convertView;
    }

    static class ViewHoder {
        ImageView observerImage, home2_item_agree;
        TextView observerName, commentTime, commentContent, home2_item_agree_num;
    }

    /**
     * Keeps the holder of the row it was created for, so onClick can reach that row's views.
     */
    class MyOnClickListener implements View.OnClickListener {
        private ViewHoder mHolder;

        public MyOnClickListener(ViewHoder hoder) {
            mHolder = hoder;

        }

        @Override
        public void onClick(View v) {
        }
    }
}
