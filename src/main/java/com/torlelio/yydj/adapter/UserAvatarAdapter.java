/*
 * A RecyclerView adapter that builds each item in code as a square ImageView, with no layout file.
 * It loads each user's userImg into that view as a circle. Binding only changes the image, so
 * recycled views keep the size, margin and scale type set at creation.
 */
package com.torlelio.yydj.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.torlelio.yydj.info.SignExpertInfo;
import com.torlelio.yydj.utils.DensityUtils;
import com.torlelio.yydj.utils.ImageLoader;

import java.util.List;

/**
 * 横向排列的已签约用户圆形头像
 */
public class UserAvatarAdapter extends RecyclerView.Adapter<UserAvatarAdapter.AvatarHolder> {

    private final Context context;
    private final List<SignExpertInfo.UserListBean> users;

    public UserAvatarAdapter(Context context, List<SignExpertInfo.UserListBean> users) {
        this.context = context;
        this.users = users;
    }

    @Override
    public AvatarHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView image = new ImageView(context);
        // Converts to pixels per device: a 40dp square with an 8dp gap on the right, so avatars in
        // a row do not touch.
        int size = DensityUtils.dp2px(context, 40);
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(size, size);
        lp.rightMargin = DensityUtils.dp2px(context, 8);
        image.setLayoutParams(lp);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new AvatarHolder(image);
    }

    @Override
    public void onBindViewHolder(AvatarHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates ImageViews.
        ImageLoader.loadCircle((ImageView) holder.itemView, users.get(position).userImg);
    }

    @Override
    public int getItemCount() {
        // A null list shows nothing instead of throwing.
        return users == null ? 0 : users.size();
    }

    static class AvatarHolder extends RecyclerView.ViewHolder {
        AvatarHolder(ImageView itemView) {
            super(itemView);
        }
    }
}
