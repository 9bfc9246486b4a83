/*
 * Shows a class's course notes as a list and passes a tapped note's download URL, id and title on
 * in an Intent. Each time lazyLoad runs, it makes sure a loading dialog exists and, while no load
 * has yet succeeded, fetches notes for the "cid" argument. loadNotes also reads the "nextclass"
 * argument into nextClass, and the item-click listener checks that flag: when it is true, taps
 * only show a toast telling the user to join the class. The notes field holds what the server
 * returned so a clicked position can be mapped back to its note.
 */
package com.torlelio.yydj.ui.classes;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.torlelio.yydj.R;
import com.torlelio.yydj.info.NoteInfo;
import com.torlelio.yydj.ui.adapter.NoteListAdapter;
import com.torlelio.yydj.ui.base.BaseFragment;
import com.torlelio.yydj.utils.ToastUtils;
import com.torlelio.yydj.utils.HttpUtils;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LoadingDialog;
import com.torlelio.yydj.utils.LogUtils;

import java.util.List;

/**
 * 课程笔记页面
 */
public class NoteFragment extends BaseFragment {

    private LoadingDialog loadingDialog;
    /** 是否需要加载数据 */
    private boolean first = true;
    private ListView listNote;
    private NoteListAdapter noteAdapter;
    private List<NoteInfo.BodyBean> notes;
    /**
     * Filled in by loadNotes; true means the viewer has not joined this class and may not open
     * notes.
     */
    private Boolean nextClass;

    @Override
    protected View createView() {

        View view = View.inflate(context, R.layout.fragment_note, null);
        initViews(view);

        return view;
    }

    private void initViews(View view) {

        listNote = (ListView) view.findViewById(R.id.id_list_note);

    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
        super.initListener();
        listNote.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (nextClass) {
                    ToastUtils.show(context, "加入班级才能查看课件!");

                } else {
                    if (notes != null && notes.size() > 0) {
                        NoteInfo.BodyBean bodyBean = notes.get(position);
                        if (bodyBean != null) {
                            Intent intent = new Intent();
                            // Each value is concatenated with "" so a null field is sent as the
                            // text "null" rather than as a null extra.
                            intent.putExtra("downloadurl", bodyBean.downloadUrl + "");
                            intent.putExtra("note_id", bodyBean.cid + "");
                            intent.putExtra("note_title", bodyBean.name + "");
                            startActivity(intent);
                        }
                    }
                }
            }
        });
    }


    /** 加载笔记 */
    private void loadNotes() {
        // The dialog is created in lazyLoad, so this method must only be reached through lazyLoad.
        loadingDialog.show();
        Bundle argument = getArguments();
        String cid = "";
        if (argument != null) {
            cid = argument.getString("cid");
        }
        // Without arguments the cid stays empty and nextClass defaults to false.
        nextClass = argument != null ? argument.getBoolean("nextclass", false) : false;
        LogUtils.debug("是不是隔壁班级", nextClass + "");
        LogUtils.debug("笔记页面 cid==", cid);

        String url = "https://api.example/json/getCourseWareInfo.htm?cid=" + cid;
        LogUtils.debug("班级笔记url", url);


        HttpUtils.get(context, url, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                LogUtils.debug("班级笔记info", result);
                NoteInfo info = JsonUtils.parseJsonToBean(result, NoteInfo.class);

                if (info != null && info.body != null) {
                    // Any status other than "1" shows the server's msg and leaves first true.
                    if (info.status.equals("1")) {
                        showNotes(info);
                        first = false;
                    } else {
                        ToastUtils.show(context, info.msg + "");
                    }
                } else {
                    LogUtils.debug("班级笔记", "JSON解析失败");
                }

                //无论成功失败都隐藏正在加载
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception ex, String error) {
                LogUtils.debug("班级笔记", "" + ex.getMessage());
                ToastUtils.show(context, error);
                loadingDialog.dismiss();
            }
        });
    }

    private void showNotes(NoteInfo info) {

        notes = info.body;
        // An empty or null body leaves the list without an adapter, so it stays blank and taps
        // reach no row.
        if (notes != null && notes.size() > 0) {
            noteAdapter = new NoteListAdapter(context, notes);
            listNote.setAdapter(noteAdapter);
        }
    }


    @Override
    protected void lazyLoad() {
        super.lazyLoad();

        // Created once and reused by every later load.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.getLoading(context);
        }
        if (first) {
            loadNotes();
        }
    }
}
