/*
 * Shows one scheme, fetched by the sid passed in the launching Intent and the uid read from
 * SpUtils, and lets the user share it or clock in on selected tasks. onCreate runs initViews,
 * which reads those ids and hides the scroll view and the clock-in button. It then runs loadData,
 * whose GET callback parses the response into programInfo and calls bindData only when the body
 * list is non-empty, and finally setListeners. bindData fills every section from the first body
 * entry and reveals the scroll view, so the scroll view stays hidden when the request or parsing
 * fails. The share and clock-in handlers both read programInfo and do nothing while it is null,
 * and clockIn posts the chosen task ids and shows the server's message.
 */
package com.torlelio.yydj.ui.program;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.torlelio.yydj.App;
import com.torlelio.yydj.BaseActivity;
import com.torlelio.yydj.R;
import com.torlelio.yydj.business.ShareHelper;
import com.torlelio.yydj.info.ProgramInfo;
import com.torlelio.yydj.info.SimpleInfo;
import com.torlelio.yydj.listener.DebouncedClickListener;
import com.torlelio.yydj.ui.adapter.SuggestAdapter;
import com.torlelio.yydj.ui.adapter.TaskAdapter;
import com.torlelio.yydj.ui.trylist.InformationActivity;
import com.torlelio.yydj.ui.trylist.InformationDetailActivity;
import com.torlelio.yydj.utils.NetworkUtil;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.utils.ToastUtils;
import com.torlelio.yydj.utils.HttpUtils;
import com.torlelio.yydj.utils.ImageLoader;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LoadingDialog;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.view.ListViewForScrollView;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 方案内页
 */
public class ProgramActivity extends BaseActivity {
    ImageView ivBack, ivShare, ivAvatar;
    TextView tvTitle;
    TextView tvName;
    TextView tvReason, tvInfo, tvLabel, tvDakaNum, tvDaka;
    ListViewForScrollView planList, suggestList;
    ImageView ivImg1, ivImg2, ivImg3, ivImg4, ivImg5;
    RelativeLayout rlDaka;
    LoadingDialog loadingDialog;
    ShareHelper shareHelper;
    /**
     * Parsed response, kept only when its body list is non-empty and otherwise reset to null; the
     * share and clock-in handlers test it before use.
     */
    ProgramInfo programInfo;
    ScrollView scrollView;
    /**
     * User id from SpUtils, 0 when none is stored; it is sent with both the load and the clock-in
     * request.
     */
    long uid;
    /**
     * Scheme id from the Intent's "sid" extra; if the extra is absent it is null and string
     * concatenation puts the text null into the URL.
     */
    String sid;
    /**
     * Section containers that bindData hides when their data is empty.
     */
    View suggestLayout, planLayout, reasonLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_program);
        // initViews must run first, because loadData uses loadingDialog and sid, and setListeners
        // attaches to views that initViews looks up.
        initViews();
        loadData();
        setListeners();
    }

    private void initViews() {

        Intent intent = getIntent();
        sid = intent.getStringExtra("sid");
        // Falls back to 0 when no uid has been saved.
        uid = SpUtils.getLong("uid", 0, App.getContext());

        loadingDialog = LoadingDialog.getLoading(ProgramActivity.this);
        shareHelper = new ShareHelper();
        // shareHelper is created here, before any click can reach share(), and onActivityResult
        // checks it for null before forwarding results.
        shareHelper.init(ProgramActivity.this);

        ivAvatar = findView(R.id.im_touxiang);
        ivBack = findView(R.id.im_fanhui);
        tvTitle = findView(R.id.tv_Overall_title);
        tvTitle.setText("方案");
        ivShare = findView(R.id.im_share);
        ivShare.setImageResource(R.drawable.fenxiang_fangan);
        ivShare.setVisibility(View.VISIBLE);
        tvName = findView(R.id.tv_name);
        tvReason = findView(R.id.ty_liyou);
        tvLabel = findView(R.id.tv_label);
        planList = findView(R.id.lv_jihua);

        tvInfo = findView(R.id.tv_info);
        suggestList = findView(R.id.lv_jianyi);
        scrollView = findView(R.id.scroll_view);

        rlDaka = findView(R.id.Rl_daka);
        tvDaka = findView(R.id.tv_daka);//打卡
        tvDakaNum = findView(R.id.tv_daka_num);
        ivImg1 = findView(R.id.id_im1);
        ivImg2 = findView(R.id.id_im2);
        ivImg3 = findView(R.id.id_im3);
        ivImg4 = findView(R.id.id_im4);
        ivImg5 = findView(R.id.id_im5);

        suggestLayout = findView(R.id.ll_jianyi);
        planLayout = findView(R.id.ll_jihua);
        reasonLayout = findView(R.id.ll_ly);

        // Both stay hidden while loading; bindData later shows the scroll view and decides from
        // the task list whether the clock-in button appears.
        tvDaka.setVisibility(View.INVISIBLE);
        scrollView.setVisibility(View.INVISIBLE);


    }

    private void setListeners() {
        ivShare.setOnClickListener(new DebouncedClickListener(1000) {
            @Override
            public void onDebouncedClick(View v) {
                LogUtils.debug("msg", "分享");
                // A tap before loading finishes or after a failed load does nothing, since share()
                // reads programInfo without checking it.
                if (programInfo != null) {
                    share();
                }
            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tvDaka.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.debug("msg", "去打卡");
                // Only the first body entry is ever used. A response with an empty body list is
                // dropped in loadData, so programInfo is null rather than empty here.
                if (programInfo == null || programInfo.body.get(0).tasks == null) {
                    return;
                }

                // Collects the tid of each task whose isGou equals 1, keeping list order.
                final List<String> mid = new ArrayList<>();
                mid.clear();
                for (int i = 0; i < programInfo.body.get(0).tasks.size(); i++) {
                    if (programInfo.body.get(0).tasks.get(i).isGou == 1) {
                        mid.add(programInfo.body.get(0).tasks.get(i).tid);
                    }
                }
                // With no flagged task a toast asks the user to choose a plan and no request is
                // sent.
                if (mid.size() == 0) {
                    ToastUtils.show(App.getContext(), "请选择打卡计划");
                    return;
                }
                // Joins the ids with commas and no trailing comma: ids "3" and "7" give "3,7", and
                // a single id gives just that id.
                String midStr = "";
                for (int i = 0; i < mid.size(); i++) {
                    if (i == mid.size() - 1) {
                        midStr += mid.get(i);
                    } else {
                        midStr += mid.get(i) + ",";
                    }
                }

                clockIn(midStr);
            }
        });
    }


    private void loadData() {
        LogUtils.debug("方案内页", sid);
        // sid and uid are concatenated into the query string as they are, with no encoding.
        String url = "https://app.example/json/getSchemeInfo.htm?sid=" + sid + "&uid=" + uid;
        loadingDialog.show();
        LogUtils.debug("url", url);

        HttpUtils.get(ProgramActivity.this, url, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                LogUtils.debug(" 方案内页result", result);
                // A parse failure or an empty body list leaves programInfo null, so the scroll
                // view stays hidden and both click handlers return early.
                programInfo = JsonUtils.parseJsonToBean(result, ProgramInfo.class);
                if (programInfo != null && programInfo.body != null && programInfo.body.size() > 0) {
                    bindData(programInfo);
                } else {
                    programInfo = null;
                    LogUtils.debug("方案内页", "Json解析失败");
                }
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception ex, String errMsg) {
                // On error only the dialog is closed; programInfo keeps its earlier value, which
                // is null on the first load.
                loadingDialog.dismiss();
            }
        });
    }

    private void bindData(ProgramInfo info) {
        // The caller passes only responses with at least one body entry, so get(0) is in range;
        // later entries are not shown.
        final ProgramInfo.BodyBean body = info.body.get(0);

        ImageLoader.load(ivAvatar, body.sendUser.userImg);//设置头像

        // The title is appended after a " | " separator only when present: trueName "A" with title
        // "B" shows "A | B", and an empty title shows just "A".
        if (TextUtils.isEmpty(body.sendUser.title)) {
            tvName.setText(body.sendUser.trueName);
        } else {
            tvName.setText(body.sendUser.trueName + " | " + body.sendUser.title);
        }
        tvInfo.setText(body.sendUser.info);
        tvLabel.setText(body.sendUser.word);
        if (TextUtils.isEmpty(body.tj_resion)) {
            //没有理由就隐藏
            reasonLayout.setVisibility(View.GONE);
        } else {
            reasonLayout.setVisibility(View.VISIBLE);
            tvReason.setText(body.tj_resion);
        }

        if (body.suggests == null || body.suggests.size() == 0) {
            suggestLayout.setVisibility(View.GONE);
        } else {
            suggestLayout.setVisibility(View.VISIBLE);

            SuggestAdapter suggestAdapter = new SuggestAdapter(body.suggests);
            suggestList.setAdapter(suggestAdapter);
        }

        // Without tasks both the plan list and the clock-in button are set to GONE, so the
        // clock-in handler cannot be reached; with tasks the button becomes visible for the first
        // time.
        if (body.tasks == null || body.tasks.size() == 0) {
            planLayout.setVisibility(View.GONE);
            tvDaka.setVisibility(View.GONE);
        } else {
            tvDaka.setVisibility(View.VISIBLE);
            planLayout.setVisibility(View.VISIBLE);
            TaskAdapter taskAdapter = new TaskAdapter(body.tasks);
            planList.setAdapter(taskAdapter);
        }

        // The clock-in count row depends on whether images exist, not on finishNum; with images
        // and finishNum 12 it reads "12人打卡".
        if (body.imgs == null || body.imgs.size() == 0) {
            rlDaka.setVisibility(View.GONE);
        } else {
            rlDaka.setVisibility(View.VISIBLE);
            tvDakaNum.setText(body.finishNum + "人打卡");
        }

        //方案图片
        ivImg1.setVisibility(View.GONE);
        ivImg2.setVisibility(View.GONE);
        ivImg3.setVisibility(View.GONE);
        ivImg4.setVisibility(View.GONE);
        ivImg5.setVisibility(View.GONE);
        // After all five slots are reset, each image goes to the slot matching its index and any
        // beyond the fifth are ignored: three images fill ivImg1 to ivImg3 and leave the other two
        // hidden.
        for (int i = 0; body.imgs != null && i < body.imgs.size() && i < 5; i++) {
            switch (i) {
                case 0:
                    ivImg1.setVisibility(View.VISIBLE);
                    ImageLoader.load(ivImg1, body.imgs.get(i));
                    break;
                case 1:
                    ivImg2.setVisibility(View.VISIBLE);
                    ImageLoader.load(ivImg2, body.imgs.get(i));
                    break;
                case 2:
                    ivImg3.setVisibility(View.VISIBLE);
                    ImageLoader.load(ivImg3, body.imgs.get(i));
                    break;
                case 3:
                    ivImg4.setVisibility(View.VISIBLE);
                    ImageLoader.load(ivImg4, body.imgs.get(i));
                    break;
                case 4:
                    ivImg5.setVisibility(View.VISIBLE);
                    ImageLoader.load(ivImg5, body.imgs.get(i));
                    break;

            }
        }

        // Shown only after every section has been set, so a partly filled page is never visible.
        scrollView.setVisibility(View.VISIBLE);

        // The listener captures this bind's body, so each position indexes the same suggests list
        // that SuggestAdapter shows. Type 4 opens an article by aid, type 5 opens the information
        // list with body.sid converted to a string, and any other type opens ProgramChildActivity
        // with the aid, the Intent's sid and the type.
        suggestList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (body.suggests.get(position).type == 4) {
                    //文章
                    Intent intent = new Intent(ProgramActivity.this, InformationDetailActivity.class);
                    intent.putExtra("artcleId", body.suggests.get(position).aid);
                    startActivity(intent);
                } else if (body.suggests.get(position).type == 5) {
                    Intent intent = new Intent(ProgramActivity.this, InformationActivity.class);
                    intent.putExtra("TITLENAME", "tjyd");
                    intent.putExtra("sid", "" + body.sid);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(ProgramActivity.this, ProgramChildActivity.class);
                    intent.putExtra("aid", body.suggests.get(position).aid);
                    intent.putExtra("sid", sid);
                    intent.putExtra("type", body.suggests.get(position).type);
                    startActivity(intent);
                }
            }
        });
    }

    private void share() {
        // Without a network connection a toast is shown and nothing is shared.
        if (!NetworkUtil.getInstance().isNetworkConnected(ProgramActivity.this)) {
            ToastUtils.show(this, "网络不给力");
            LogUtils.debug("msg", "分享没网");
            return;
        }
        shareHelper.setCallback(new ShareHelper.ShareCallback() {
            @Override
            public void onShareSuccess() {

            }
        });
        // Reads the share fields from the first body entry; callers reach this only when
        // programInfo is non-null.
        String zy = programInfo.body.get(0).zy;
        String title = programInfo.body.get(0).title;
        String img = programInfo.body.get(0).shareImg;
        String url = programInfo.body.get(0).shareUrl;
        // The summary falls back to the title, then to ".", so it is never empty: an empty zy with
        // title "T" shares "T" as the summary.
        if (TextUtils.isEmpty(zy)) {
            if (TextUtils.isEmpty(title)) {
                zy = ".";
            } else {
                zy = title;
            }
        }
        LogUtils.debug("img", img + "-_-");
        LogUtils.debug("title", title + "-_-");
        LogUtils.debug("zy", zy + "-_-");
        // When there is no share image URL, the bundled drawable is used as the share image
        // instead.
        if (TextUtils.isEmpty(img)) {
            shareHelper.setShareContentWithRes(title, zy, url, R.drawable.yydj);
            LogUtils.debug("img1", "没图");
        } else {
            shareHelper.setShareContent(title, zy, url, img);
        }

        shareHelper.share();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (shareHelper != null) {
            // Share results are passed to UMShareAPI so the share flow started through shareHelper
            // can complete.
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        }
    }

    private void clockIn(String mid) {
        // Clock-in parameters: fenlei and opera are fixed at "1", and mid holds the comma-joined
        // task ids built by the clock-in handler.
        Map map = new HashMap();
        map.put("uid", uid);
        map.put("fenlei", "1");
        map.put("sid", sid);
        map.put("mid", mid);//计划id，多个逗号隔开
        map.put("opera", "1");

        loadingDialog.show();
        HttpUtils.request(ProgramActivity.this, "https://app.example/json/addTodayPlan.htm", map, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                LogUtils.debug("打卡", result);
                SimpleInfo simpleInfo = JsonUtils.parseJsonToBean(result, SimpleInfo.class);
                // Only the server's msg is shown; an unparseable response just closes the dialog,
                // as does a network error.
                if (simpleInfo != null) {
                    ToastUtils.show(App.getContext(), simpleInfo.msg);
                }
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception ex, String errMsg) {
                loadingDialog.dismiss();
            }
        });
    }
}
