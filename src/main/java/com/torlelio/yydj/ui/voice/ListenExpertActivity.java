/*
 * Shows a screen with a back button and a tappable voice bubble, and plays one fixed remote MP3
 * clip. onCreate binds the views, widens the bubble in proportion to a clip length and then wires
 * the listeners. The bubble's clicks go to a ThrottledClickListener that gets a shared file list,
 * and fetchAudio checks the URL and asks for storage permissions with a StoragePermissionListener
 * as the callback. prepareAudio stops playback if a clip is playing; otherwise it plays a cached
 * copy or starts a download. A cached copy is keyed by the lowercase MD5 hex of the URL, and the
 * voice image's frame animation is started and stopped together with AudioPlayer.
 */
package com.torlelio.yydj.ui.voice;

import android.Manifest;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlelio.yydj.utils.AudioPlayer;
import com.torlelio.yydj.utils.LoadingDialog;
import com.torlelio.yydj.utils.DensityUtils;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.NetworkUtil;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.utils.ToastUtils;

import com.torlelio.yydj.BaseActivity;
import com.torlelio.yydj.R;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpOptions;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

/**
 *
 *  专家收听主页
 *
 */

public class ListenExpertActivity extends BaseActivity implements View.OnClickListener{

    private LoadingDialog userManager;
    NetworkUtil configManager;
    private boolean isPaused = true;
    // 音频的地址
    private String audioUrl;

    // 返回键
    private ImageView backButton;
    // 标题
    private TextView titleView;
    // 可声音 收听部分
    private RelativeLayout listenLayout;
    // 声音开始暂停的动画
    ImageView voiceImage;
    // 声音开始暂停的动画 - 动画
    AnimationDrawable voiceAnimation;
    // 可 的提示文字 ． 可收听的时长
    private TextView tingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listen);

        // The clip URL is fixed here; fetchAudio accepts it only because it contains ".mp3", and
        // its MD5 hex is both the preference key and the cache file name.
        audioUrl = "http://audio.example/mp3/2016/8/10/53232728065.mp3";
        // 获取配置信息的单例
        configManager = NetworkUtil.getInstance();
        userManager = LoadingDialog.getLoading(this);
        // initViews must run first, because initLayout and setListeners both use listenLayout and
        // backButton and would get null views otherwise.
        initViews();
        initLayout();
        setListeners();
    }

    /**
     *  初始化控件
     */
    private void initViews() {
        // 返回键
        backButton = (ImageView) findViewById(R.id.im_fanhui);
        // 标题
        titleView = (TextView) findViewById(R.id.tv_Overall_title);
        titleView.setText("收听专家");
        // 可声音 收听部分
        listenLayout = (RelativeLayout) findViewById(R.id.ll_voice_listen);
        // 声音开始暂停的动画
        voiceImage = (ImageView) findViewById(R.id.iv_voice);
        // 可 的提示文字 ． 可收听的时长
        tingView = (TextView) findViewById(R.id.tv_ting);

    }

    /**
     *  初始化布局
     */
    private void initLayout() {

        // 30秒钟的音频
        setListenWidth(30);

    }

    // 事件（单击）
    private void setListeners() {

        // One list is created for the screen and handed to the click listener, instead of a new
        // list for each tap.
        ArrayList<File> fileList = new ArrayList<>();
        // 返回键
        backButton.setOnClickListener(this);
        // 声音收听部分
        listenLayout.setOnClickListener(new ThrottledClickListener(this, 2000, fileList));

    }


    /**
     *  设置 收听单元格宽度
     */
    private void setListenWidth(float duration) {

        // 布局的设置
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtils.dp2px(this, 148), DensityUtils.dp2px(this, 36));
        // 音频 的 长度为0 时 不显示 对应的布局
        params.gravity = Gravity.CENTER_VERTICAL;
        // If the duration is zero or negative the new params are never applied, so the bubble
        // keeps the size set by the layout file.
        if (duration > 0) {
            // 音频 的宽度值
            int audioWidth = DensityUtils.dp2px(this, duration * 0.8333333f);
            // Each second adds about 0.83 dp. For initLayout's 30 seconds, 30 × 0.8333333 ≈ 25 dp,
            // so the bubble becomes dp2px(148) plus dp2px(25), about 173 dp wide and 36 dp high.
            LogUtils.debug("width ==", "" + audioWidth);

            // 设置音频的 长度
            params.width = audioWidth + params.width;
            // 设置距离顶部的距离
            params.topMargin = DensityUtils.dp2px(this, 20);
            // 设置左侧的间距离
            params.leftMargin = DensityUtils.dp2px(this, 20);
            // 声音收听部分
            listenLayout.setLayoutParams(params);
        }

    }


    /**
     *  获取本地的文件
     *
     * @param alist 文件的列表
     * @param strPath 文件的路径
     */
    private void collectAudioFiles(List<File> alist, String strPath) {
        // 获取文件夹中的列表（递归子目录）
        File dirFile = new File(strPath);
        // listFiles returns null when the path is not a listable directory, and the loop reads its
        // length directly, so the caller must pass an existing directory.
        File[] files = dirFile.listFiles();

        for (int i = 0; i < files.length; i++) {
            File file = files[i];
            if (file.isFile()) {
                alist.add(file);
            } else if (file.isDirectory()) {
                // The walk is depth-first. A subdirectory's files are appended where that
                // subdirectory appears in its parent's listing, and the list only ever gets files,
                // never directories.
                collectAudioFiles(alist, file.getAbsolutePath()); // 获取文件绝对路径
            }
        }

    }

    @Override
    public void onClick(View v) {

        // Only the back button is routed here because the bubble has its own listener, so any
        // other id passes through the switch and does nothing.
        switch (v.getId()) {
            // 返回键
            case R.id.im_fanhui:
                finish();
                break;
        }

    }


    /**
     *  获取音乐文件 ， 没有在下载，有 在播放，没有在下载
     */
    void fetchAudio(List<File> alist) {

        // 读取 uid
        SpUtils.getInt("uid", 0, this);

        // 判断是否是音乐
        if (audioUrl.contains(".mp3")) {

            // 权限 -> 存储权限
            requestStoragePermission(audioUrl, alist);

        } else {
            // The check is a case-sensitive substring test. For example, "a.mp3?x=1" passes and
            // "a.MP3" fails.
            ToastUtils.show(this, "不是合法语音文件");
        }

    }


    /**
     *  权限 -> 存储权限
     */
    private void requestStoragePermission(final String audioUrl, final List<File> alist) {

        // Write and read external storage are requested in one call, and the outcome goes to
        // StoragePermissionListener together with the URL and the list.
        AcpOptions build = new AcpOptions.Builder()
                .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .build();

        // 请求权限
        Acp.getInstance(this).request(build, new StoragePermissionListener(this, audioUrl, alist));

    }

    // 准备播放音乐文件
    final void prepareAudio(String audioUrl, final List<File> alist) {

        // 本地文件 ， 文件的路径地址 /data/data/../storage
        final File targetFile;
        // The external cache is used when storage is mounted or built in; otherwise the app's
        // internal cache directory is used.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ||
                !Environment.isExternalStorageRemovable()) {
            targetFile = this.getExternalCacheDir();
        } else {
            targetFile = this.getCacheDir();
        }

        File targetFile2 = new File(targetFile.getAbsolutePath());
        LogUtils.debug("缓存 路径 ===", targetFile.getAbsolutePath());
        // 去 本地存储中 查看是否有 对应的音频文件,
        String key = md5Hex(audioUrl);
        // An empty string, which is the default for a missing key, means there is no cached copy;
        // any other value is taken as a local path to play.
        String prefName = SpUtils.getString(key, "", this);

        // 先停继续
        if (AudioPlayer.isPlaying()) {
            // 停止图片的动画
            if (voiceAnimation != null && voiceAnimation.isRunning()) {
                // A tap while a clip is playing acts as stop: the static icon replaces the
                // animation and playback ends, and the cache is not checked.
                voiceImage.setBackgroundResource(R.drawable.shengyin_end100);
                voiceAnimation.stop();
            }
            AudioPlayer.stop();
        } else {
            if (TextUtils.isEmpty(prefName)) {
                // 再继续下载
                if (!targetFile2.exists()) {
                    // mkdirs also creates any missing parent directories, so the download has a
                    // directory to write into.
                    targetFile2.mkdirs();
                }
                downloadAudio(audioUrl, targetFile2);
            } else {
                // 播放本地音频文件 -> 先播放
                playAudio(prefName);
            }

        }

    }

    // 查看本地有么有缓存音频文件
    private void findLocalAudio(String audioUrl, final List<File> alist, final File targetFile) {

        // 查看本地 文件夹
        LogUtils.debug("targetFile path ==", targetFile.getAbsolutePath());
        collectAudioFiles(alist, targetFile.getAbsolutePath());

        // A file matches only if its bare name equals the URL's lowercase MD5 hex exactly, and
        // every matching file found under the directory is played.
        for (File file : alist) {
            LogUtils.debug(" 本地  ==", file.getName());
            String encrypt = md5Hex(audioUrl);
            // 传入的地址 和本地的进行比较
            if (encrypt.equals(file.getName())) {

                LogUtils.debug("url md5加密之后的 ", encrypt);
                LogUtils.debug("文件名 file name == ", file.getName());
                LogUtils.debug("本地文件地址  ", file.getAbsolutePath());

                // 播放本地音频文件
                playAudio(file.getAbsolutePath());
            }
        }

    }

    // 下载音乐文件
    private void downloadAudio(String audioUrl, File targetFile) {

        // 如果文件名相同，即保存的音乐文件相同
        String key = md5Hex(audioUrl);
        LogUtils.debug("MD5加密之后的地址 ===", key);
        // This path is built only for the log line below; the callback is given the directory and
        // the key as separate values.
        final String prefName = targetFile.getAbsolutePath() + "/" + key;
        LogUtils.debug("语音文件地址 ===", audioUrl);
        LogUtils.debug("语音文件保存地址 ===", prefName);

        // 开始下载
        OkHttpUtils
                .get()
                .url(audioUrl)
                .build()
                .execute(new AudioDownloadCallback(this,
                        targetFile.getAbsolutePath(),
                        key, key)
                );
    }

    // 播放音频文件
    void playAudio(String audioUrl) {

        // 播放的动画
        voiceImage.setBackgroundResource(R.drawable.animation_voice);
        // The cast only works if animation_voice is an animation drawable. Callers pass a local
        // file path here, not the remote URL, despite the parameter name.
        voiceAnimation = (AnimationDrawable) voiceImage.getBackground();
        // Starting only when the animation is not running avoids restarting it on repeated calls.
        if (voiceAnimation != null && !voiceAnimation.isRunning()) {
            voiceAnimation.start();
        }

        // 播放本地音频文件
        AudioPlayer.play(audioUrl, new AudioPlayStateListener(this));

    }


    // MD5 加密 , 音频文件地址加密保存为 文件名称
    private String md5Hex (String src) {
        MessageDigest md = null;
        try {
            // MD5 and UTF-8 must be supported on every Java platform, so these checked exceptions
            // are rethrown as unchecked ones.
            md = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("Huh, MD5 should be supported?", e);
        }

        byte[] b = null;
        try {
            b = md.digest(src.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Huh, UTF-8 should be supported?", e);
        }

        // An MD5 digest is 16 bytes, so the capacity fits exactly 32 hex characters.
        StringBuilder sb = new StringBuilder(b.length * 2);
        for (byte anB : b) {
            // Masking with 0xff reads each byte as unsigned 0–255, and values below 0x10 get a
            // leading zero. For example, byte 0x0A becomes "0a" rather than "a", so the name is
            // always 32 lowercase characters and stays stable as a key.
            if ((anB & 0xff) < 0x10)
                sb.append("0");
            sb.append(Integer.toHexString(anB & 0xff));
        }

        return sb.toString();
    }


    @Override
    public void onPause() {
        super.onPause();
        isPaused = true;
        // 停止图片的动画
        if (voiceAnimation != null && voiceAnimation.isRunning()) {
            // Leaving the screen stops the animation, restores the static icon and stops
            // AudioPlayer, so the sound does not go on while the screen is hidden.
            voiceImage.setBackgroundResource(R.drawable.shengyin_end100);
            voiceAnimation.stop();
        }
        AudioPlayer.stop();
    }

}
