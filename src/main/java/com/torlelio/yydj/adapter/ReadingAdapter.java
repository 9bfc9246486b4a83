/*
 * Lists image records in item_paiyipai rows, binding each entry's add time and its picture, loaded
 * by URL through ImageUtil.show4. A row's views are found once, kept in a ViewHolder set as the
 * view's tag, and reused when the list hands the row back as convertView.
 */
package com.torlelio.yydj.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlelio.yydj.R;
import com.torlelio.yydj.info.PaiInfo;
import com.torlelio.yydj.utils.ImageUtil;
import com.torlelio.yydj.view.SwipeLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ReadingAdapter extends BaseAdapter{

    private Context mContext;
    private List<PaiInfo.BodyEntity> mList;
    private ImageLoader mLoader;
    private List<SwipeLayout> mOpenItems;
    private Bitmap bitmap;
    private PaiInfo paiInfo;

    public ReadingAdapter(Context mContext, PaiInfo paiInfo,List<PaiInfo.BodyEntity> list) {
        this.mContext = mContext;
        this.paiInfo = paiInfo;
        mLoader = ImageLoader.getInstance();
        mOpenItems = new ArrayList<SwipeLayout>();

        this.mList= list;
    }

    @Override
    public int getCount() {
        // The count follows the list reference passed in, so changes to that list show after
        // notifyDataSetChanged.
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem always returns null and getItemId always returns 0, so a click handler gets no
        // entry from these and must index the list itself.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A null convertView means a new row is inflated and its holder built; otherwise the
        // holder from the tag is reused and only the time text and image are rebound.
        if (convertView ==null){
            holder = new ViewHolder();
            convertView = View.inflate(mContext,R.layout.item_paiyipai,null);
            holder.reading =(TextView) convertView.findViewById(R.id.tv_reading);
            holder.reading_time = (TextView)convertView.findViewById(R.id.tv_read_time);
            holder.imageView = (ImageView) convertView.findViewById(R.id.iv_tuan_photo);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        PaiInfo.BodyEntity bodyEntity = mList.get(position);
        holder.reading_time.setText(bodyEntity.addTime);
        loadNetImage(holder, bodyEntity);
        return convertView;
    }

    private void loadNetImage(ViewHolder holder,PaiInfo.BodyEntity bodyEntity) {
        DisplayImageOptions mOptions = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.picture)
                .showImageForEmptyUri(R.drawable.picture)
                .showImageOnFail(R.drawable.picture)
                .cacheInMemory(true)
                .cacheOnDisk(true).build();
        ImageUtil.show4(bodyEntity.img,holder.imageView);
    }

    static class ViewHolder{
        TextView reading;
        TextView reading_time;
        ImageView imageView;
        LinearLayout ll_kong;
        SwipeLayout  sl;
    }


    private class MyOnDragStateChanagerListener implements SwipeLayout.OnDragStateChangeListener{

        @Override
        public void onClose(SwipeLayout layout) {

        }

        @Override
        public void onOpen(SwipeLayout layout) {
            mOpenItems.add(layout);
        }

        @Override
        public void onDragging() {

        }

        @Override
        public void onStartOpen(SwipeLayout mSwipeLayout) {
            closeAll();
        }

        @Override
        public void onStartClose(SwipeLayout layout) {
            mOpenItems.remove(layout);
        }

        /**
         * 关闭所有条目
         */
        public void closeAll() {
            for (SwipeLayout layout : mOpenItems) {
                layout.close(true);
            }
        }


    }


}
