package com.torlelio.yydj.holder;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torlelio.yydj.R;
import com.torlelio.yydj.adapter.BaseViewHolder;
import com.torlelio.yydj.info.MyInterpretationReportList;
import com.torlelio.yydj.utils.AudioPlayer;
import com.torlelio.yydj.ui.report.MyInterpretationReportActivity;
import com.torlelio.yydj.ui.report.MyReportDetailsNewActivity;
import com.torlelio.yydj.ui.report.ReadingReportActivity;

/**
 * 我的解读报告一行：编号、时间、状态（0 解读中，1 已完成，2 拒绝，3 异常）；
 * 已完成的可播放解读语音（同一时间只播一条，playingPosition 为正在播的行），
 * 被拒绝的点开重新提交，其余点开看详情
 */
public class InterpretationReportHolder extends BaseViewHolder<MyInterpretationReportList.ObjsBean> {

    /** 正在播放语音的行，没有时为 -1 */
    public static int playingPosition = -1;

    private static final String[] STATUS = {"解读中", "已完成", "已拒绝", "异常"};
    private final MyInterpretationReportActivity activity;
    private MyInterpretationReportList.ObjsBean report;

    public InterpretationReportHolder(ViewGroup parent, MyInterpretationReportActivity activity) {
        super(parent, R.layout.item_media_row);
        this.activity = activity;
    }

    @Override
    public void setData(final MyInterpretationReportList.ObjsBean item) {
        report = item;
        $(R.id.iv_item_icon).setVisibility(View.GONE);
        ((TextView) $(R.id.tv_item_title)).setText("报告编号：" + (item.no == null ? "" : item.no));
        ((TextView) $(R.id.tv_item_desc)).setText((item.time == null ? "" : item.time)
                + (item.status == 2 && item.bh != null ? "\n" + item.bh : ""));
        TextView extra = $(R.id.tv_item_extra);
        boolean canPlay = item.status == 1 && item.videos != null && !item.videos.isEmpty();
        extra.setText(canPlay ? (item.isPlay ? "停止" : "播放解读")
                : item.status >= 0 && item.status < STATUS.length ? STATUS[item.status] : "");
        extra.setOnClickListener(canPlay ? new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlay();
            }
        } : null);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, item.status == 2 ? ReadingReportActivity.class : MyReportDetailsNewActivity.class);
                intent.putExtra("id", item.id);
                intent.putExtra("err", item.bh);
                intent.putExtra("position", getAdapterPosition());
                activity.startActivity(intent);
            }
        });
    }

    /** 支付成功后播放这一行的解读语音 */
    public void onPaySuccess() {
        if (report != null && report.videos != null && !report.videos.isEmpty() && !report.isPlay) {
            togglePlay();
        }
    }

    private void togglePlay() {
        final int position = getAdapterPosition();
        if (report.isPlay) {
            AudioPlayer.stop();
            report.isPlay = false;
            playingPosition = -1;
        } else {
            // 先停掉别的行
            if (playingPosition != -1 && playingPosition < activity.reportList.size()) {
                activity.reportList.get(playingPosition).isPlay = false;
            }
            report.isPlay = true;
            playingPosition = position;
            final MyInterpretationReportList.ObjsBean playing = report;
            AudioPlayer.play(report.videos.get(0), new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    playing.isPlay = false;
                    playingPosition = -1;
                    activity.adapter.notifyDataSetChanged();
                }
            });
        }
        activity.adapter.notifyDataSetChanged();
    }
}
