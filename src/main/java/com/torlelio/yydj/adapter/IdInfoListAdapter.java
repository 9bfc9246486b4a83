/*
 * Shows the user's ID card records, one row per ObjsEntity, with the name, a masked card number, a
 * review status and the two card photos loaded through a Volley ImageLoader backed by BitmapCache.
 * Each bind gives the row's buttons a MyListener holding that row's entity, which opens
 * IDCardInfoActivity for editing, shows both photos in a PhotoPreview, or confirms in a MyDialog
 * before posting a delete request. The list passed to the constructor is held as given, and a
 * confirmed delete removes the entity from it and refreshes the rows.
 */
package com.torlelio.yydj.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.torlelio.yydj.R;
import com.torlelio.yydj.App;
import com.torlelio.yydj.http.BitmapCache;
import com.torlelio.yydj.http.HttpHelperPost;
import com.torlelio.yydj.http.VolleyHttpHelper;
import com.torlelio.yydj.info.SimpleInfo;
import com.torlelio.yydj.info.UserIDInfo;
import com.torlelio.yydj.ui.shopping.IDCardInfoActivity;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.MyDialog;

import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.PhotoPreview;

public class IdInfoListAdapter extends BaseAdapter{
    private Activity mContext;
    private List<UserIDInfo.BodyEntity.ObjsEntity> mList;
    /**
     * Delete endpoint; deleteIDCardInfo appends the record's cardId to it as a query parameter.
     */
    private String url = "http://yy.app.example/json/idCardDel.htm";
    private int currentPosition;
    private boolean isLeft = false;

    private ImageLoader mLoader;

    public IdInfoListAdapter(Activity context, List<UserIDInfo.BodyEntity.ObjsEntity> list) {
        mContext = context;
        mList = list;
        // One ImageLoader per adapter, using the app-wide request queue from App and keeping
        // decoded bitmaps in BitmapCache.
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
        ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.list_id_info_item, null);
            //用户名 ,身份证号,查看,删除
            holder.userName = (TextView) convertView.findViewById(R.id.tv_username);
            holder.IDCardNum = (TextView) convertView.findViewById(R.id.tv_id_number);
            holder.btn_status = (Button) convertView.findViewById(R.id.btn_check);//审核状态
            holder.btn_edit = (Button) convertView.findViewById(R.id.btn_edit);//编辑
            holder.btn_look = (Button) convertView.findViewById(R.id.btn_look);//查看
            holder.btn_delete = (Button)convertView. findViewById(R.id.btn_delete);//删除

            //身份证送拍照片
            holder.idCardFrontPhoto = (ImageView) convertView.findViewById(R.id.iv_idcard_frontphoto);
            holder.idCardReversePhoto = (ImageView) convertView.findViewById(R.id.iv_idcard_reversephoto);
            convertView.setTag(holder);
            holder.btn_delete.setTag(position);
        } else {
            holder = (ViewHolder) convertView.getTag();
            holder.btn_delete.setTag(position);
        }

        //赋值
        UserIDInfo.BodyEntity.ObjsEntity objsEntity = mList.get(position);
        holder.userName.setText(objsEntity.name);
        // Keeps the first and last four characters and puts ten asterisks between them, so an
        // 18-character value ABCDEFGHIJKLMNOPQR shows as ABCD**********OPQR; cardNum needs at
        // least four characters, otherwise substring throws.
        String start = objsEntity.cardNum.substring(0,4);
        String end = objsEntity.cardNum.substring(objsEntity.cardNum.length()-4,objsEntity.cardNum.length());
        holder.IDCardNum.setText(start+"**********"+end);

        // 复用的条目先恢复按钮可见
        holder.btn_edit.setVisibility(View.VISIBLE);
        holder.btn_delete.setVisibility(View.VISIBLE);
        // Status 0 (pending) hides both edit and delete, 1 (approved) hides only edit, and 2
        // (rejected) hides only delete; because both buttons were made visible just above, a
        // recycled row never keeps the hidden state of the entry it showed before.
        if(objsEntity.status ==0 ){
            holder.btn_status.setText("待审核");
            holder.btn_edit.setVisibility(View.GONE);
            holder.btn_delete.setVisibility(View.GONE);
        }else if (objsEntity.status== 1){
            holder.btn_status.setText("审核通过");
            holder.btn_edit.setVisibility(View.GONE);
        }else if (objsEntity.status==2){
            holder.btn_status.setText("未通过");
            holder.btn_delete.setVisibility(View.GONE);
        }

        // accessory1 and accessory2 hold the front and back photo URLs, the same pair the preview
        // shows.
        VolleyHttpHelper.imageLoaderLoadNetImage(mLoader,holder.idCardFrontPhoto,objsEntity.accessory1);
        VolleyHttpHelper.imageLoaderLoadNetImage(mLoader,holder.idCardReversePhoto,objsEntity.accessory2);

        // A new listener is built on every bind so that it captures the current entity, and a
        // recycled row acts on the record it now displays.
        holder.btn_look.setOnClickListener(new MyListener(holder,objsEntity));
        holder.btn_edit.setOnClickListener(new MyListener(holder, objsEntity));
        holder.btn_look.setOnClickListener(new MyListener(holder,objsEntity));
        holder.btn_delete.setOnClickListener(new MyListener(holder,objsEntity));


        return convertView;
    }

    /**
     * Shared by all listeners; it is cleared and refilled before each preview, so it only ever
     * holds the pair from the most recently viewed row.
     */
    private ArrayList<String> mImageUrls = new ArrayList<>();
    private class MyListener implements View.OnClickListener {
        private ViewHolder holder;
        private UserIDInfo.BodyEntity.ObjsEntity objsEntity;
        public MyListener(ViewHolder holder, UserIDInfo.BodyEntity.ObjsEntity objsEntity) {
            this.holder = holder;
            this.objsEntity = objsEntity;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_edit:
                    Toast.makeText(mContext,"我编辑了",Toast.LENGTH_LONG ).show();
                    Intent intent = new Intent();
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setClass(mContext, IDCardInfoActivity.class);
                    LogUtils.e("onClick cardId",""+objsEntity.cardId);
                    // The edit screen receives the card id as a String, together with the name and
                    // the full, unmasked card number.
                    intent.putExtra("cardId", String.valueOf(objsEntity.cardId));
                    intent.putExtra("username",objsEntity.name);
                    intent.putExtra("IDCardNum",objsEntity.cardNum);
                    mContext.startActivity(intent);
                    break;
                case R.id.btn_look:
                    mImageUrls.clear();
                    mImageUrls.add(objsEntity.accessory1);
                    mImageUrls.add(objsEntity.accessory2);
                    imageBrower(0, mImageUrls);
                    break;
                case R.id.btn_delete:
                    // Asks for confirmation first: OK sends the delete request and closes the
                    // dialog, while Cancel only closes it.
                    final MyDialog dialog = new MyDialog(mContext,"确定删除吗？");
                   dialog .show();
                    dialog.btnOK.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The entry is removed from the list only once the server confirms
                            // the delete, so the row stays if the request fails.
                            deleteIDCardInfo(objsEntity);
                            dialog.dismiss();
                        }
                    });
                    dialog.btnCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });

                    break;
            }
        }
    }

    /**
     * Row views are looked up once per inflated row and reused through the convertView tag.
     */
    static class ViewHolder {
        TextView userName;
        TextView IDCardNum;
        Button btn_status;
        Button btn_edit;
        Button btn_look;
        Button btn_delete;
        ImageView idCardFrontPhoto;
        ImageView idCardReversePhoto;
        RelativeLayout rl;
        int position;
    }

    /**
     * 删除身份信息
     */

    private void deleteIDCardInfo(UserIDInfo.BodyEntity.ObjsEntity objInfo) {
        // The record to delete is identified only by cardId in the query string of the URL sent
        // through HttpHelperPost.
        String deleteUrl = url + "?cardId="+objInfo.cardId;
        HttpHelperPost.post(deleteUrl, mContext, new HttpHelperPost.OnResultListener() {
            @Override
            public void getResult(String result) {
                LogUtils.e("deleteIDCardInfo ",result);
                SimpleInfo info = JsonUtils.parseJsonToBean(result, SimpleInfo.class);
                // Only a parsed reply with status "1" counts as success, so a reply that does not
                // parse or carries any other status leaves the list unchanged; remove(Object)
                // drops the first element equal to objInfo.
                if (info != null && "1".equals(info.status)) {
                    mList.remove(objInfo);
                    notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * 图片浏览
     *
     * @param position
     * @param urls2
     */
    protected void imageBrower(int position, ArrayList<String> urls2) {
        // Opens a read-only preview with no delete button, starting at the given index in urls2;
        // the look button passes 0, the front photo.
        PhotoPreview.builder()
                .setPhotos(urls2)
                .setCurrentItem(position)
                .setShowDeleteButton(false)
                .start(mContext);
    }
    }
