/*
 * Lists read records in item_paiyipai rows, each showing the entry's add time and its image loaded
 * by URL through ImageUtil.show4. Rows are reused through a ViewHolder stored as the view's tag,
 * so findViewById runs only when a row is first inflated.
 */
package com.torlelio.yydj.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlelio.yydj.R;
import com.torlelio.yydj.info.PaiyipaiReadedInfo;
import com.torlelio.yydj.utils.ImageUtil;
import com.torlelio.yydj.utils.LogUtils;

import java.util.List;

public class ReadedAdapter extends BaseAdapter {

    private List<PaiyipaiReadedInfo.BodyEntity> mList;
    private Context mContext;
    /**
     * Must be non-null, because every bind logs its toString().
     */
    private PaiyipaiReadedInfo paiInfo;

    public ReadedAdapter(Context mContext, List<PaiyipaiReadedInfo.BodyEntity> list, PaiyipaiReadedInfo paiInfo) {
        this.mContext = mContext;
        this.paiInfo = paiInfo;
        this.mList= list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem and getItemId return null and 0 for every position, so callers read entries
        // straight from the list passed in.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A null convertView means a new row is inflated and its holder built; otherwise the
        // holder cached in the tag is reused and only the data is rebound.
        if (convertView ==null){
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_paiyipai,null);
            holder.readed_result = (TextView) convertView.findViewById(R.id.tv_reading);
            holder.readed_time = (TextView) convertView.findViewById(R.id.tv_read_time);
            holder.imageView = (ImageView) convertView.findViewById(R.id.iv_tuan_photo);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        LogUtils.e("PaiReadedInfo toString == ", paiInfo.toString());

        // The list is read by index, so it must not shrink between getCount and this call.
        PaiyipaiReadedInfo.BodyEntity bodyEntity = mList.get(position);
        holder.readed_time.setText(bodyEntity.addTime);
        loadNetImage(holder, bodyEntity);

        return convertView;
    }

    private void loadNetImage(ViewHolder holder, PaiyipaiReadedInfo.BodyEntity bodyEntity) {
        ImageUtil.show4(bodyEntity.img, holder.imageView);
    }

    static class ViewHolder{
        ImageView imageView;
        TextView readed_time;
        TextView readed_result;
        LinearLayout ll_kong;
    }
}
