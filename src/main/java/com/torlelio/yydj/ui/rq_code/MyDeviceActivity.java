/*
 * Shows the signed-in user's bound devices and lets the user bind, unbind or open them, using a QR
 * scan and server requests. onCreate reads the user id and builds the views, fetches the list,
 * then wires the listeners. The scan button asks for permissions and starts CaptureActivity; its
 * result either reloads the list or leads, through a confirm dialog, to a bind request.
 * Long-pressing a row asks to unbind it, and tapping a row opens the goods detail page. The shared
 * devices list backs both the adapter and the click handlers, and a bind or unbind answered with
 * status "1" calls loadDeviceList again.
 */
package com.torlelio.yydj.ui.rq_code;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torlelio.yydj.App;
import com.torlelio.yydj.BaseActivity;
import com.torlelio.yydj.R;
import com.torlelio.yydj.info.DeviceListInfo;
import com.torlelio.yydj.info.SimpleInfo;
import com.torlelio.yydj.ui.shopping.GoodsDetailActivity2;
import com.torlelio.yydj.utils.ConfirmDialog2;
import com.torlelio.yydj.utils.HttpUtils;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.KeyboardUtils;
import com.torlelio.yydj.utils.LoadingDialog;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.utils.ToastUtils;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyDeviceActivity extends BaseActivity {
    TextView titleView;// 标题
    ImageView backButton, shareButton, emptyView;
    ListView listView;
    DeviceListAdapter adapter;
    /**
     * Cleared and refilled in place rather than reassigned, so the object handed to
     * DeviceListAdapter in initViews is the one that changes before notifyDataSetChanged, and list
     * positions index straight into it.
     */
    ArrayList<DeviceListInfo.BodyBean> devices = new ArrayList<>();
    /**
     * Read in initViews from SpUtils key "uid", defaulting to 0 when unset, and sent as "uid" with
     * every request here.
     */
    long userId;// 用户id
    LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_device_activity);
        // initViews has to run first because loadDeviceList uses loadingDialog, userId, adapter
        // and the views that it sets.
        initViews();
        loadDeviceList();
        initListeners();
    }

    /**
     * Posts the user id, shows the loading dialog, and on success swaps the list contents and
     * toggles between the list and the empty image.
     */
    private void loadDeviceList() {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", userId);
        loadingDialog.show();
        HttpUtils.request(
                this,
                "https://service.example/json/deviceListV2.htm",
                params, new HttpUtils.HttpCallback() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.log("设备列表result", result);
                        // Cleared on every success before parsing, so an unparsable or empty reply
                        // leaves no stale rows in the list.
                        devices.clear();
                        DeviceListInfo info = JsonUtils.parseJsonToBean(result, DeviceListInfo.class);
                        // A null parse result, a missing body and a zero-length body all take the
                        // empty branch.
                        if (info != null && info.body != null && info.body.size() > 0) {//显示列表
                            devices.addAll(info.body);
                            adapter.notifyDataSetChanged();
                            emptyView.setVisibility(View.GONE);
                            listView.setVisibility(View.VISIBLE);
                        } else {//显示空
                            LogUtils.log("msg", "没有设备");
                            emptyView.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                        }
                        // Dismissed on both branches so the dialog opened at the start of the
                        // request closes whatever the reply holds.
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onError(Exception e, String result) {
                        // On failure only the dialog closes; the list and the visibility of both
                        // views stay as they were.
                        loadingDialog.dismiss();
                    }
                });
    }

    private void initListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startScan();
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows without a dId do not open the dialog, yet the press is still consumed by
                // returning true, so no item click follows.
                String dId = devices.get(position).dId;
                if(!TextUtils.isEmpty(dId))
                showUnbindDialog(dId);//解绑
                return true;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(MyDeviceActivity.this, GoodsDetailActivity2.class);
                // Only the row's goods_id is passed on, under the key "goodsId".
                intent.putExtra("goodsId",devices.get(position).goods_id);
                startActivity(intent);
            }
        });
    }

    /**
     * Cancel only closes the dialog; confirm closes it and then sends the unbind request for the
     * given device id.
     */
    private void showUnbindDialog(final String deviceId) {
        final ConfirmDialog2 dialog = new ConfirmDialog2(this, "删除此设备？");
        dialog.show();
        dialog.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                unbindDevice(deviceId);
            }
        });
    }

    /**
     * Sends uid and dId without the loading dialog; the server's msg is toasted whatever the
     * outcome, and the list reloads only on status "1".
     */
    private void unbindDevice(String dId) {
        Map<String,Object> params = new HashMap<>();
        params.put("uid",userId);
        params.put("dId",dId);
        HttpUtils.request(
                this,
                "https://service.example/json/clearBang.htm",
                params, new HttpUtils.HttpCallback() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.log("解绑result", result);
                        SimpleInfo info=JsonUtils.parseJsonToBean(result,SimpleInfo.class);
                        if(info!=null ){
                            ToastUtils.show(App.getAppContext(),info.msg);
                            // status is compared as the string "1", not as a number.
                            if (info.status.equals("1")){
                                loadDeviceList();
                            }
                        }
                    }

                    // Failures are ignored here, so the user sees no message.
                    @Override
                    public void onError(Exception e, String result) {

                    }
                });
    }

    private void initViews() {
        userId = SpUtils.getLong("uid", 0, App.getAppContext());
        loadingDialog = LoadingDialog.getLoading(this);
        titleView = (TextView) findView(R.id.tv_Overall_title);
        titleView.setText("我的设备");
        backButton = (ImageView) findView(R.id.im_fanhui);
        shareButton = (ImageView) findView(R.id.im_share);
        emptyView = (ImageView) findView(R.id.im_null);
        listView = (ListView) findView(R.id.listView);

        // The title bar's share button becomes the scan button: its icon is swapped, it is made
        // visible, and its click goes to startScan.
        shareButton.setImageResource(R.drawable.qrcode_saoma_icon);
        shareButton.setVisibility(View.VISIBLE);

        adapter = new DeviceListAdapter(this, devices);
        listView.setAdapter(adapter);
    }

    private void startScan() {
        // Asks for phone state, both storage permissions and the camera before the scanner opens;
        // the scanner is only started from onGranted.
        Acp.getInstance(this).request(new AcpOptions.Builder()
                        .setPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                        .build(),
                new AcpListener() {
                    @Override
                    public void onGranted() {
                        Intent intent = new Intent(MyDeviceActivity.this, CaptureActivity.class);
                        // With CLEAR_TOP, an existing CaptureActivity in the task is reused and
                        // the activities above it are removed.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        // 此处为二维码扫描的请求code：8
                        startActivityForResult(intent, 8);
                    }

                    @Override
                    public void onDenied(List<String> permissions) {
                        // A denial is only logged; the user stays on this screen with no feedback.
                        Log.e("msg", "设备权限没拿到");
                    }
                });
    }

    /**
     * 绑设备的对话框
     */
    private void showBindDialog(final String sn_code) {
        // The scanned code is shown under the prompt, after its line break, so the user can check
        // it before binding.
        final ConfirmDialog2 dialog = new ConfirmDialog2(this, KeyboardUtils.concat("是否绑定此设备？\n", sn_code));
        dialog.show();
        dialog.cancelButton.setOnClickListener(new View.OnClickListener() {//取消
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.confirmButton.setOnClickListener(new View.OnClickListener() {//同意
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                bindDevice(sn_code);
            }
        });
    }

    /**
     * 网址解析的对话框
     */
    private void showOpenLinkDialog(final String sn_code) {
        // Treats the scanned text as a URI; confirming fires an ACTION_VIEW intent so the system
        // picks an app to open it.
        final ConfirmDialog2 dialog = new ConfirmDialog2(this, KeyboardUtils.concat("是否打开此链接？\n", sn_code));
        dialog.show();
        dialog.cancelButton.setOnClickListener(new View.OnClickListener() {//取消
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.confirmButton.setOnClickListener(new View.OnClickListener() {//同意
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(sn_code));
                startActivity(intent);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed scans are ignored; only request code 8 is handled.
        if (resultCode == RESULT_OK) {//码的结果
            switch (requestCode) {
                case 8:
                    // A non-empty "jg" means the scan screen already dealt with the code: "ok"
                    // reloads the list, and any other value returns without a dialog.
                    String jg = data.getStringExtra("jg");
                    LogUtils.log("MyDeviceActivity_jg", jg);
                    if (!TextUtils.isEmpty(jg)) {//有值
                        if ("ok".equals(jg)) {//二维码解析扫描验证成功
                            loadDeviceList();
                        }
                        return;
                    }
                    String sn_code = null;
                    // Without "jg", the raw "result" text is split on line breaks and its last
                    // line is used as the code; "X" gives "X", and "A\nB\nC" gives "C", so both
                    // branches take the last element.
                    String result = data.getExtras().getString("result");
                    String[] split = result.split("\\n");
                    if (split.length == 1) {
                        sn_code = split[0];
                        LogUtils.log("只有一个数", sn_code);
                    } else {
                        sn_code = split[split.length - 1];
                        LogUtils.log("好多数", sn_code);
                    }
                    // Binding waits for the user to confirm in the dialog.
                    showBindDialog(sn_code);
                    break;
            }
        }
    }

    /**
     * Posts the scanned sn with the user id under the loading dialog; the server msg is toasted,
     * and status "1" reloads the list.
     */
    private void bindDevice(String sn_code) {
        loadingDialog.show();
        Map<String, Object> params = new HashMap<>();
        params.put("sn", sn_code);
        params.put("uid", userId);
        HttpUtils.request(
                this,
                "https://service.example/json/bingDevice.htm",
                params, new HttpUtils.HttpCallback() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.log("设备绑定result", result);
                        SimpleInfo info = JsonUtils.parseJsonToBean(result, SimpleInfo.class);
                        // Dismissed before the reply is checked, because a reload calls
                        // loadDeviceList, which shows the dialog again.
                        loadingDialog.dismiss();
                        if (info != null) {
                            ToastUtils.show(App.getAppContext(),info.msg);
                            if (info.status.equals("1")) {
                                loadDeviceList();
                            }
                        }
                    }

                    @Override
                    public void onError(Exception e, String result) {
                        loadingDialog.dismiss();
                    }
                });
    }
}
