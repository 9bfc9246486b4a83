/*
 * Binds a list of course comment beans to ListView rows that share one row layout, showing avatar,
 * user name, time, like count, like icon and comment text. getView reuses rows through a
 * MyViewHolder kept in the view tag and attaches new click listeners on every bind. Tapping the
 * avatar opens the sender's home page. Tapping like either opens login or posts a like and writes
 * the result back into the shared comment bean. A popup with two actions is built once in the
 * constructor and shown by showPopupWindow, and imageBrower opens a pager over image URLs.
 */
package com.torlelio.yydj.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlelio.yydj.R;
import com.torlelio.yydj.business.LoginBusiness;
import com.torlelio.yydj.http.HttpHelperPost;
import com.torlelio.yydj.info.CourseCommentInfo;
import com.torlelio.yydj.my.imageview.ImagePagerActivity;
import com.torlelio.yydj.ui.myinfo.MyMainPageActivity;
import com.torlelio.yydj.utils.ImageUtil;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.ToastUtils;
import com.torlelio.yydj.utils.DensityUtils;
import com.torlelio.yydj.widgets.ActionItem;
import com.torlelio.yydj.widgets.TitlePopup;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于：显示课程评论的适配器
 */
public class CourseCommentAdapter extends BaseAdapter {

    /**
     * Activity used to inflate rows, build the popup and start other activities.
     */
    private Activity context;
    private TitlePopup titlePopup;
    /**
     * Comment beans in display order; getCount returns their size, and the like callback changes
     * these beans in place so later binds show the new state.
     */
    List<CourseCommentInfo.BodyBean.ObjsBean> comments;

    ArrayList<String> urls = new ArrayList<>();

    public CourseCommentAdapter(Activity context, List<CourseCommentInfo.BodyBean.ObjsBean> comments) {
        this.context = context;
        this.comments = comments;
        // The popup's two sizes are dp values converted to pixels for the device; its two actions
        // are added once here, so every showPopupWindow call reuses this same popup.
        titlePopup = new TitlePopup(context, DensityUtils.dp2px(context, 165),
                DensityUtils.dp2px(context, 40));
        titlePopup.addAction(new ActionItem(context, "赞"));
        titlePopup.addAction(new ActionItem(context, "评论"));
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {

        final CourseCommentInfo.BodyBean.ObjsBean comment = comments.get(i);

        MyViewHolder holder;
        // A null view means there is no recycled row; otherwise the holder saved by setTag is
        // reused, so the findViewById lookups run once per row view.
        if (view == null) {
            view = View.inflate(context, R.layout.home2_listview_item, null);
            holder = new MyViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (MyViewHolder) view.getTag();
        }
        // Avatar, avatar click and user name are set only when the comment has a sender.
        if (comment.getSendUser() != null) {
            //用户头像
            ImageUtil.show4(comment.getSendUser().getUserImg(), holder.touxiang);
            holder.touxiang.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //进入个人主页
                    Intent intent = new Intent(context, MyMainPageActivity.class);
                    // The uid is joined to an empty string so the extra is passed as a String.
                    intent.putExtra("uid", comment.getSendUser().getUid() + "");
                    context.startActivity(intent);
                }
            });
            //用户名
            holder.mUserName.setText(comment.getSendUser().getUserName());
        }

        //发表时间
        holder.mSendTime.setText(comment.getTime());
        //赞次数
        if (comment != null && comment.getZanNum() > 0) {
            holder.mAgreeNum.setVisibility(View.VISIBLE);
            holder.mAgreeNum.setText(comment.getZanNum() + "");
        } else {
            holder.mAgreeNum.setVisibility(View.INVISIBLE);
        }
        if (comment.getZanStatus() == 1) {
            holder.mAgreeButton.setImageResource(R.drawable.agree);
        } else {
            holder.mAgreeButton.setImageResource(R.drawable.disagree);
        }
        final MyViewHolder finalHolder = holder;
        holder.mAgreeButton.setOnClickListener(new View.OnClickListener() {

            // Belongs to this listener instance, which getView creates anew on each bind, so it
            // blocks repeat taps on one bound row until the callback has set zanStatus to 1.
            boolean isAlreadyAgree = false;

            @Override
            public void onClick(View view) {
                LogUtils.e("msg", "点赞了");
                if (LoginBusiness.isLogin()) {
                    // Only an unliked comment not yet tapped in this binding sends a request, and
                    // the count and icon change before the reply arrives; e.g. zanNum 3 shows "4"
                    // at once. With zanNum 0 the text becomes "1" but stays INVISIBLE until the
                    // callback makes it visible.
                    if (comment.getZanStatus() == 0 && !isAlreadyAgree) {
                        isAlreadyAgree = true;
                        finalHolder.mAgreeNum.setText("" + (comment.getZanNum() + 1));
                        finalHolder.mAgreeButton.setImageResource(R.drawable.agree);
                        String url = "http://api.health-app.example/json/zanclick.htm";
                        // The query carries the logged-in uid, type 2 and the comment's cid.
                        url = url + "?uid=" + LoginBusiness.getUid();
                        url = url + "&type=2";
                        url = url + "&id=" + comment.getCid();
                        LogUtils.e("点赞url", url);
                        HttpHelperPost.post(url, context, new HttpHelperPost.OnResultListener() {
                            @Override
                            public void getResult(String result) {
                                LogUtils.e("点赞result", result);
                                finalHolder.mAgreeNum.setVisibility(View.VISIBLE);
                                ToastUtils.show(context, "点赞成功");
                                // Writing the new status and count back into the bean makes the
                                // next getView for this position draw the agreed icon and the
                                // raised count.
                                comment.setZanStatus(1);
                                comment.setZanNum(comment.getZanNum() + 1);
                            }
                        });
                    }
                } else {
                    // When not logged in, no request is sent and the login screen is opened with a
                    // string tag.
                    LoginBusiness.goToLogin(context, "AllCommentActivity");
                }
            }
        });

        //评论内容显示
        if (!TextUtils.isEmpty(comment.getContent())) {
            holder.mCommentText.setVisibility(View.VISIBLE);
            holder.mCommentText.setText(comment.getContent());
        } else {
            holder.mCommentText.setVisibility(View.GONE);
        }

        return view;
    }

    public class MyViewHolder {
        public TextView zan_num;
        public ImageView touxiang;// 其他用户头像
        public TextView mUserName;// 用户名称
        public TextView mSendTime;// 发表时间
        public TextView mAgreeNum;// 赞的次数
        public ImageView mAgreeButton;// 赞的按钮
        public TextView mCommentText;//评论内容

        /**
         * Looks up the row's views by id once, from the inflated row layout.
         */
        public MyViewHolder(View v) {
            this.touxiang = ((ImageView) v.findViewById(R.id.home2_item_portrait));
            this.mUserName = ((TextView) v.findViewById(R.id.home2_user_name));
            this.mSendTime = ((TextView) v.findViewById(R.id.home2_send_time));
            this.mAgreeNum = ((TextView) v.findViewById(R.id.home2_item_agree_num));
            this.mAgreeButton = ((ImageView) v.findViewById(R.id.home2_item_agree));
            this.mCommentText = ((TextView) v.findViewById(R.id.home2_item_comment_text));
        }
    }

    /**
     * Sets the animation style before each show and anchors the shared popup at the given view and
     * position.
     */
    public void showPopupWindow(View view, int position) {
        titlePopup.setAnimationStyle(R.style.cricleBottomAnimation);
        titlePopup.show(view, position);
    }

    /**
     * Opens the image pager with the given URL list and the index of the image to show first.
     */
    protected void imageBrower(int position, ArrayList<String> urls2) {
        Intent intent = new Intent(context, ImagePagerActivity.class);
        intent.putExtra("image_urls", urls2);
        intent.putExtra("image_index", position);
        context.startActivity(intent);
    }


}
