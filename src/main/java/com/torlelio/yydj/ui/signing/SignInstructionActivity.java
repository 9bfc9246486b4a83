/*
 * Shows the signing service introduction. It fetches content for id 1 and the stored uid, renders
 * a banner, title and HTML body, and labels the sign button from the returned status. The loading
 * dialog is shown in onCreate and dismissed by either request callback. The scroll view is made
 * visible only after a successful render. Pressing the button while the status is 0 clears the
 * stored bszz_pid and opens SignApplyActivity with the price.
 */
package com.torlelio.yydj.ui.signing;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.torlelio.yydj.BaseActivity;
import com.torlelio.yydj.R;
import com.torlelio.yydj.info.SignIntroInfo;
import com.torlelio.yydj.utils.DensityUtils;
import com.torlelio.yydj.utils.HttpUtils;
import com.torlelio.yydj.utils.ImageLoader;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LoadingDialog;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

//签约说明页面
public class SignInstructionActivity extends BaseActivity implements View.OnClickListener {

    private ImageView bannerImage;
    private WebView introWebView;
    private ImageView backButton;
    private TextView titleText;
    private Button signButton;
    private ScrollView scrollView;
    private TextView introTitle;
    private SignIntroInfo.BodyBean introBean;
    private LoadingDialog loadingDialog;
    /**
     * Copied from the response type. It is 0 both before loading and for 马上签约, and only 0 lets the
     * button open SignApplyActivity.
     */
    private int signStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_instruction);
        findViews();
        initLoadingDialog();
        bindListeners();
    }

    /**
     * Also starts the intro request, which relies on findViews having already run; onCreate calls
     * it first.
     */
    private void initLoadingDialog() {
        loadingDialog = LoadingDialog.getLoading(this);
        loadingDialog.show();
        loadIntro();
    }

    private void loadIntro() {
        // Falls back to 0 when no uid is stored.
        long uid = SpUtils.getLong("uid", 0, this);
        String url = "https://api.example/json/getAuditContent.htm";
        Map<String, Object> map = new HashMap<>();
        map.put("id",1);
        map.put("uid",uid);
        LogUtils.debug("签约说明url",url);
        HttpUtils.request(this, url, map, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                LogUtils.debug("签约说明info",result);
                SignIntroInfo introInfo = JsonUtils.parseJsonToBean(result, SignIntroInfo.class);
                if (introInfo == null){
                    LogUtils.debug("签约说明info","JSOn解析失败");
                }else if ("1".equals(introInfo.status) && introInfo.body != null && introInfo.body.size()>0){
                    //渲染页面
                    renderIntro(introInfo);
                    // Made visible only after renderIntro has filled the page.
                    scrollView.setVisibility(View.VISIBLE);
                }else {
                    ToastUtils.show(SignInstructionActivity.this,introInfo.msg);
                }
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception e, String result) {
                LogUtils.debug("签约说明error",e+"");
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * Uses only body[0]. A type outside 0 to 3 leaves the button text unchanged.
     */
    private void renderIntro(SignIntroInfo introInfo) {
        introBean = introInfo.body.get(0);
        if (introBean != null){
            signStatus = introBean.type;
            switch (signStatus){
                case 0:
                    signButton.setText("马上签约");
                    break;
                case 1:
                    signButton.setText("待审核");
                    break;
                case 2:
                    signButton.setText("已签约");
                    break;
                case 3:
                    signButton.setText("不能签约");
                    break;
            }
            introTitle.setText(introBean.title);
            ViewGroup.LayoutParams params = bannerImage.getLayoutParams();
            int screenWidth = DensityUtils.getScreenWidth(this);
            params.width = screenWidth;
            // The height keeps a 16:9 ratio using integer division; for example, a width of 1080
            // gives 1080*9/16 = 607.
            params.height = screenWidth*9/16;
            bannerImage.setLayoutParams(params);
            ImageLoader.load(bannerImage, introBean.img);
            // The cast requires the WebView's parent to be a RelativeLayout.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) introWebView.getLayoutParams();
            layoutParams.bottomMargin = DensityUtils.dp2px(this, 32);
            layoutParams.topMargin = DensityUtils.dp2px(this, 10);
            introWebView.setLayoutParams(layoutParams);
            // The HTML in context is loaded as UTF-8 with a null base URL.
            introWebView.loadDataWithBaseURL(null, introBean.context, "text/html", "UTF-8", null);
        }
    }

    private void bindListeners() {
        signButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    private void findViews() {
        bannerImage = (ImageView) findView(R.id.id_im_sign_bg);
        introWebView = (WebView) findView(R.id.id_webview_intro);
        signButton = (Button) findView(R.id.id_btn_sign);
        backButton = (ImageView) findView(R.id.im_fanhui);
        titleText = (TextView) findView(R.id.tv_Overall_title);
        scrollView = (ScrollView) findView(R.id.id_sv_sign);
        introTitle = (TextView) findView(R.id.id_tv_instruction);
        titleText.setText("签约服务");

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.im_fanhui:
                finish();
                break;
            case R.id.id_btn_sign:
                //判断签约状态
                if (signStatus == 0) {
                    // Clearing bszz_pid makes SignApplyActivity treat any non-empty health
                    // selection as changed and fetch symptoms again.
                    SpUtils.putString("bszz_pid", "", this);
                    Intent intent = new Intent(this, SignApplyActivity.class);
                    intent.putExtra("signPrice", introBean.price);
                    startActivity(intent);
                }
                break;
        }
    }
}
