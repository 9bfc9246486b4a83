/*
 * Binds rows of questions, each showing the answering expert's avatar, name and title, counts of
 * likes and listens, and a voice bubble whose width grows with the recording's length. Row views
 * are inflated once and carry a ViewHolder in their tag. getView fills the texts and passes the
 * parsed duration to voiceExtend, which builds new layout params for the bubble.
 */
package com.torlelio.yydj.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlelio.yydj.R;
import com.torlelio.yydj.info.FendaListInfo;
import com.torlelio.yydj.utils.DensityUtils;
import com.torlelio.yydj.utils.ImageLoader;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.view.RoundedImageView;

import java.util.List;

public class VoiceAdapter extends BaseAdapter {
    private List<FendaListInfo.BodyEntity.ObjsEntity> objs;
    private Context mContext;
    private boolean isDianZan = false;

    public VoiceAdapter(Context context) {
        this.mContext = context;
    }


    public VoiceAdapter(Context context, List<FendaListInfo.BodyEntity.ObjsEntity> objs) {
        this.mContext = context;
        this.objs = objs;
    }

    @Override
    public int getCount() {
        // objs must be non-null here, and only the two-argument constructor sets it.
        return objs.size();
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
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.fenda_list_item, null);
        }
        ViewHolder viewHolder = ViewHolder.getViewHolder(convertView);
        final FendaListInfo.BodyEntity.ObjsEntity obj = objs.get(position);
        if (obj.question != null) {
            viewHolder.tv_question.setText(obj.question + "");
        }

        // Without aUser, the avatar, name and title are not touched, so a reused row keeps the
        // previous expert's.
        if (obj.aUser != null) {
            ImageLoader.load(viewHolder.iv_expert_touxiang, obj.aUser.userImg + "");
            viewHolder.tv_expert_name.setText(obj.aUser.userName + "");
            viewHolder.tv_expert_desc.setText(obj.aUser.title + "");
        }
        viewHolder.tv_agree_num.setText(obj.zan + "人点赞");
        viewHolder.tv_listen_num.setText(obj.listen + "人听过");
        // A null videoTime skips resizing, and an empty one passes 0, which voiceExtend ignores.
        // Anything else goes through Float.valueOf, which throws NumberFormatException when the
        // text is not a number.
        if (obj.videoTime != null) {
            if (obj.videoTime.equals("")) {
                voiceExtend(0f, viewHolder);
            } else {
                voiceExtend(Float.valueOf(obj.videoTime), viewHolder);
            }
        }

        return convertView;
    }

    /**
     * 改变voice 的长度
     *
     * @param seconds  长度
     * @param holder ViewHolder
     */
    private void voiceExtend(float seconds, ViewHolder holder) {
        // The bubble starts from a base of 142 x 36 dp, centred vertically.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtils.dp2px(mContext, 142), DensityUtils.dp2px(mContext, 36));
        params.gravity = Gravity.CENTER_VERTICAL;
        // Only a positive length applies the params. For zero or less, the bubble keeps whatever
        // width it already has, including one set for another item on a reused row.
        if (seconds > 0) {
            // Adds 10/12 dp per second. For example, a 60-second clip adds 50 dp, giving about 142
            // + 50 = 192 dp once both parts are converted to pixels.
            int width = DensityUtils.dp2px(mContext, (float) (seconds * (10.0 / 12.0)));
            LogUtils.e("width ==", width + "");
            int width1 = params.width;
            params.width = (width + width1);
            LogUtils.e("width1 ==", width1 + " params.width ==" + params.width + " seconds==" + seconds);
            holder.rl_voice_kuang.setLayoutParams(params);
        }
    }

    public static class ViewHolder {
        TextView tv_question;
        TextView tv_expert_name;
        TextView tv_expert_desc;
        TextView tv_listen_num;
        TextView tv_agree_num;
        RoundedImageView iv_expert_touxiang;
        RelativeLayout rl_voice_kuang;
        ImageView iv_agree;

        private ViewHolder(View convertView) {
            tv_question = (TextView) convertView.findViewById(R.id.tv_question);
            tv_expert_name = (TextView) convertView.findViewById(R.id.tv_expert_name);
            tv_expert_desc = (TextView) convertView.findViewById(R.id.tv_expert_dec);
            tv_listen_num = (TextView) convertView.findViewById(R.id.tv_listen_num);
            tv_agree_num = (TextView) convertView.findViewById(R.id.tv_agree_num);
            iv_expert_touxiang = (RoundedImageView) convertView.findViewById(R.id.iv_expert_touxiang);
            iv_agree = (ImageView) convertView.findViewById(R.id.iv_agree);
            rl_voice_kuang = (RelativeLayout) convertView.findViewById(R.id.ll_voice_kuang);
        }

        public static ViewHolder getViewHolder(View convertView) {
            // Creates the holder only when the view has none in its tag, so the findViewById
            // lookups run once per inflated view.
            ViewHolder viewHolder = (ViewHolder) convertView.getTag();
            if (viewHolder == null) {
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            }
            return viewHolder;
        }
    }
}
