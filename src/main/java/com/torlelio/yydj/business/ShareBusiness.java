/*
 * Wraps a social-sharing SDK controller so a screen can register share platforms, fill in content
 * for each platform and open a share panel. Callers first run initShareConfig or
 * initShareConfigWX, which store the Activity, add platform handlers and attach a success
 * listener. Next, a setContent overload builds one content object per platform from a title, text,
 * image and target URL and hands each to mController. Last, openSharePanel or openSharePanelWX
 * shows the chooser. The targetUrl field is shared state read by the content helpers, so the
 * overloads that take a URL store it before building anything.
 */
package com.torlelio.yydj.business;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.torlelio.yydj.R;
import com.torlelio.yydj.utils.LogUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.MailShareContent;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.SmsShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.EmailHandler;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.SmsHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

public class ShareBusiness {

	/**
	 * Default title used by the single-text helpers for WeChat, QQ, QZone, Sina and mail when no
	 * title is passed in.
	 */
	private static final String SHARETITLE="营养到家";
	/**
	 * Set by the init methods; every UMImage and handler built here is given this Activity, so an
	 * init method must run before any setContent or panel call.
	 */
	private Activity mActivity;
	/**
	 * Obtained from the factory under a fixed descriptor; every setShareMedia call in this class
	 * hands one platform's content object to this controller, and both panels are opened through
	 * it.
	 */
	public final UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.share");

	/**
	 * Read by every helper that sets a target URL; only the overloads taking a URL assign it, so
	 * the two-argument setContent overloads and setContentByWeiXin(String, String) reuse the last
	 * URL stored, or null if none was.
	 */
	private String targetUrl;
	/**
	 * Notified by the listener from initListener; may be null, in which case a successful share
	 * calls nothing.
	 */
	private ShareCallback callback;
	/**
	 * Kept so removeListener can unregister the same instance; each init call replaces it with a
	 * new one.
	 */
	private SocializeListeners.SnsPostListener snsListener;

	/**
	 * Single hook invoked after a share reports success.
	 */
	public interface ShareCallback {
		void complete();
	}

	public void setCallback(ShareCallback callback) {
		this.callback = callback;
	}

	/**
	 * 初始化分享按钮相关数据
	 * 
	 * @param activity
	 */
	public void initShareConfig(Activity activity) {
		// The Activity must be stored first because the handlers created in configPlatforms take
		// it.
		this.mActivity = activity;

		// 添加各分享平台
		configPlatforms();

		// Registers the success listener after the platforms are added; calling an init method
		// again registers another listener, and removeListener then drops only the newest one.
		initListener();
	}

	/**
	 * Lighter setup that adds only the two WeChat handlers, chat and moments, before attaching the
	 * same kind of listener.
	 */
	public void initShareConfigWX(Activity activity) {
		this.mActivity = activity;
		addWXPlatform();
		initListener();
	}

	private void initListener() {
		snsListener = new SocializeListeners.SnsPostListener() {
			// Per-listener flag so one started share calls back at most once even if onComplete
			// arrives more than once; onStart clears it for the next share.
			boolean isAlreadyCallback = false;

			@Override
			public void onStart() {
				isAlreadyCallback = false;
			}

			@Override
			public void onComplete(SHARE_MEDIA shareMedia, int status, SocializeEntity entity) {
				// Only status 200 counts as success; any other status leaves both the flag and the
				// callback untouched.
				if (status == 200 && !isAlreadyCallback) {
					if (callback != null) {
						callback.complete();
						// The flag is set only when a callback exists, so if none was set at the
						// time, a later onComplete with status 200 can still call back.
						isAlreadyCallback = true;
					}
				}
			}
		};
		// Registered on the controller's config, so it is separate from the listeners passed to
		// openShare in the panel methods.
		mController.getConfig().registerListener(snsListener);

	}

	public void removeListener() {
		// Uses the instance stored by the last initListener run; if no init method ran, the field
		// is still null.
		mController.getConfig().unregisterListener(snsListener);
	}

	/**
	 * 配置分享平台
	 */
	private void configPlatforms() {
		// 添加微信平台
		addWXPlatform();

		// 添加qq和qzone平台
		addQQAndQZonePlatform();

		// 添加短信
		addSMS();

		// 添加email
		addEmail();

		// 添加新浪微博
		addSinaMicroblog();

		// 添加facebook
		addFaceBook();
	}

	/**
	 * 添加微信平台分享
	 */
	private void addWXPlatform() {
		// 添加微信平台 注册APPID appSecret
		String apiId = "YOUR_WX_APP_ID";
		String appSecret = "YOUR_WX_APP_SECRET";
		// Two handlers with the same credentials are added: this one for chat, and the next one,
		// flagged with setToCircle, for moments.
		UMWXHandler wxHandler = new UMWXHandler(mActivity, apiId, appSecret);
		wxHandler.addToSocialSDK();
		// 支持微信朋友圈
		UMWXHandler wxCircleHandler = new UMWXHandler(mActivity, apiId, appSecret);
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();
	}

	/**
	 * 添加Qq和qzone
	 */
	private void addQQAndQZonePlatform() {
		String appId = "YOUR_QQ_APP_ID";
		String appKey = "YOUR_QQ_APP_KEY";

		// The QQ and QZone handlers are built from the same appId and appKey.
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(mActivity, appId, appKey);
		qqSsoHandler.addToSocialSDK();

		QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(mActivity, appId,
				appKey);

		qZoneSsoHandler.addToSocialSDK();
	}

	/**
	 * 添加新浪微博
	 */
	private void addSinaMicroblog() {
		// Sina is registered as the config's SSO handler instead of through addToSocialSDK like
		// the other platforms.
		mController.getConfig().setSsoHandler(new SinaSsoHandler());
	}

	/**
	 * 添加短信平台
	 */
	private void addSMS() {
		// The SMS and email handlers take no keys and no Activity.
		SmsHandler smsHandler = new SmsHandler();
		smsHandler.addToSocialSDK();
	}

	/**
	 * 添加email
	 */
	private void addEmail() {
		EmailHandler emailHandler = new EmailHandler();
		emailHandler.addToSocialSDK();
	}

	/**
	 * 添加facebook
	 */
	private void addFaceBook() {

	}

	public void setContent(String shareContent, String logoUrl) {
		// Builds one image from the given logo string and reuses it for all seven platforms;
		// targetUrl is not assigned here, so the helpers use whatever URL was stored earlier.
		UMImage local = new UMImage(mActivity, logoUrl);

		// 微信
		setWeiXinContent(shareContent, local);

		// 微信向朋友圈
		setWeiXinCircleContent(shareContent, local);

		// QQ
		setQQContent(shareContent, local);

		// QQ空间
		setQZoneContent(shareContent, local);

		// 新浪微博
		setSinaMicorblog(shareContent, local);

		// 短信
		setSmsContent(shareContent, local);

		// 邮箱
		setMailContent(shareContent, local);
	}

	public void setContent(String shareContent, int resourceId) {

		// Same flow as the logo-string overload, but the image comes from a drawable resource.
		UMImage local = new UMImage(mActivity, resourceId);

		// 微信
		setWeiXinContent(shareContent, local);

		// 微信向朋友圈
		setWeiXinCircleContent(shareContent, local);

		// QQ
		setQQContent(shareContent, local);

		// QQ空间
		setQZoneContent(shareContent, local);

		// 新浪微博
		setSinaMicorblog(shareContent, local);

		// 短信
		setSmsContent(shareContent, local);

		// 邮箱
		setMailContent(shareContent, local);
	}

	public void setContent(String shareTitle, String shareContent,
			String targetUrl) {
		// 先使用本地图片
		int resourceId = R.drawable.ic_launcher;
		// Stored before any helper runs, because every WeChat, QQ, QZone and Sina helper reads the
		// field. For example, with text "C" and URL "u", Sina gets "C\nu", and SMS and mail both
		// get "C.u".
		this.targetUrl = targetUrl;
		UMImage local = new UMImage(mActivity, resourceId);

		// 微信
		setWeiXinContent(shareContent, local);

		// 微信向朋友圈
		setWeiXinCircleContent(shareContent, local);

		// QQ
		setQQContent(shareContent, local);

		// QQ空间
		setQZoneContent(shareContent, local);

		// 新浪微博
		setSinaMicorblog(shareContent, local);

		// 短信
		setSmsContent(shareContent + "." + targetUrl, local);

		// 邮箱
		setMailContent(shareContent + "." + targetUrl, local);

		// facebook
		setFaceBook(shareTitle, shareContent, local);
	}

	public void setContent(String shareTitle, String shareContent,
			String targetUrl, String logo) {
		this.targetUrl = targetUrl;
		// Empty or null text is replaced with "." before any content is built.
		if (TextUtils.isEmpty(shareContent)) {
			shareContent = ".";
		}
		// The titled helpers are used here. With title "T", text "C" and URL "u", SMS gets
		// "T:C。u", while mail gets "C.u" under the title "T".
		UMImage local = new UMImage(mActivity, logo);

		// 微信
		setWeiXinContent(shareTitle, shareContent, local);

		// 微信向朋友圈
		setWeiXinCircleContent(shareTitle, shareContent, local);

		// QQ
		setQQContent(shareTitle, shareContent, local);

		// QQ空间
		setQZoneContent(shareTitle, shareContent, local);

		// 新浪微博
		setSinaMicorblog(shareTitle, shareContent, local);

		// 短信
		setSmsContent(shareTitle, shareContent, targetUrl);

		// 邮箱
		setMailContent(shareTitle, shareContent + "." + targetUrl, local);
	}

	public void setContent(String shareTitle, String shareContent,
			String targetUrl, int resourceId) {
		// Same flow as the logo overload, except the image is a drawable and empty text is not
		// replaced.
		this.targetUrl = targetUrl;
		UMImage local = new UMImage(mActivity, resourceId);

		// 微信
		setWeiXinContent(shareTitle, shareContent, local);

		// 微信向朋友圈
		setWeiXinCircleContent(shareTitle, shareContent, local);

		// QQ
		setQQContent(shareTitle, shareContent, local);

		// QQ空间
		setQZoneContent(shareTitle, shareContent, local);

		// 新浪微博
		setSinaMicorblog(shareTitle, shareContent, local);

		// 短信
		setSmsContent(shareTitle, shareContent, targetUrl);

		// 邮箱
		setMailContent(shareTitle, shareContent + "." + targetUrl, local);
	}

	/**
	 * 微信设置
	 * 
	 * @param shareTitle
	 *            标题
	 * @param shareContent
	 *            内容
	 * @param targetUrl
	 */
	public void setContentByWeiXin(String shareTitle, String shareContent,
			String targetUrl) {
		// 先使用本地图片
		int resourceId = R.drawable.ic_launcher;
		// Only WeChat chat and moments content is set, and both use the default title through the
		// single-text helpers.
		this.targetUrl = targetUrl;
		UMImage local = new UMImage(mActivity, resourceId);
		// 微信
		setWeiXinContent(shareContent, local);
		// 微信向朋友圈
		setWeiXinCircleContent(shareContent, local);
	}

	/**
	 * 微信设置
	 * 
	 * @param shareContent
	 * @param logoUrl
	 */
	public void setContentByWeiXin(String shareContent, String logoUrl) {
		// Does not assign targetUrl, so the previously stored URL is used.
		UMImage local = new UMImage(mActivity, logoUrl);
		// 微信
		setWeiXinContent(shareContent, local);
		// 微信向朋友圈
		setWeiXinCircleContent(shareContent, local);
	}

	/**
	 * 设置邮件分享内容
	 * 
	 * @param shareContent
	 * @param local
	 */
	private void setMailContent(String shareContent, UMImage local) {
		// The mail subject is always the default title in this variant.
		MailShareContent mail = new MailShareContent();
		mail.setTitle(SHARETITLE);
		mail.setShareContent(shareContent);
		mail.setShareImage(local);
		mController.setShareMedia(mail);
	}

	private void setMailContent(String title, String shareContent, UMImage local) {
		MailShareContent mail = new MailShareContent();
		mail.setTitle(title);
		mail.setShareContent(shareContent);
		mail.setShareImage(local);
		mController.setShareMedia(mail);
	}

	/**
	 * 设置短信分享内容
	 * 
	 * @param shareContent
	 * @param local
	 */
	private void setSmsContent(String shareContent, UMImage local) {
		// SMS carries text only; the image argument is not attached.
		SmsShareContent sms = new SmsShareContent();
		sms.setShareContent(shareContent);
		mController.setShareMedia(sms);
	}

	private void setSmsContent(String title, String shareContent,
			String targetUrl) {
		SmsShareContent sms = new SmsShareContent();
		// Joins title, text and URL with a colon and a full-width full stop, for example "T:C。u".
		sms.setShareContent(title + ":" + shareContent + "。" + targetUrl);
		mController.setShareMedia(sms);
	}

	/**
	 * 设置新浪微博
	 * 
	 * @param shareContent
	 * @param local
	 */
	private void setSinaMicorblog(String shareContent, UMImage local) {
		SinaShareContent sinaContent = new SinaShareContent();
		// The URL is appended to the text after a newline and is also set as the target URL.
		sinaContent.setShareContent(shareContent + "\n" + targetUrl);
		sinaContent.setShareImage(local);
		sinaContent.setTargetUrl(targetUrl);
		sinaContent.setTitle(SHARETITLE);
		mController.setShareMedia(sinaContent);
	}

	private void setSinaMicorblog(String title, String shareContent, UMImage local) {
		SinaShareContent sinaContent = new SinaShareContent();
		sinaContent.setShareContent(shareContent + "\n" + targetUrl);
		sinaContent.setShareImage(local);
		sinaContent.setTargetUrl(targetUrl);
		// Same as the single-text Sina helper except that the caller's title replaces the default
		// one.
		sinaContent.setTitle(title);
		mController.setShareMedia(sinaContent);
	}

	/**
	 * 设置Facebook
	 * 
	 * @param title
	 * @param shareContent
	 * @param local
	 */
	private void setFaceBook(String title, String shareContent, UMImage local) {

	}

	/**
	 * 设置QQ空间
	 * 
	 * @param shareContent
	 * @param local
	 */
	private void setQZoneContent(String shareContent, UMImage local) {
		QZoneShareContent qzone = new QZoneShareContent();
		qzone.setShareContent(shareContent);
		// QZone content takes its link from the stored targetUrl rather than from a parameter.
		qzone.setTargetUrl(targetUrl);
		qzone.setTitle(SHARETITLE);
		qzone.setShareMedia(local);
		mController.setShareMedia(qzone);
	}

	private void setQZoneContent(String title, String shareContent,
			UMImage local) {
		QZoneShareContent qzone = new QZoneShareContent();
		qzone.setShareContent(shareContent);
		qzone.setTargetUrl(targetUrl);
		qzone.setTitle(title);
		qzone.setShareMedia(local);
		mController.setShareMedia(qzone);
	}

	/**
	 * 设置QQ
	 * 
	 * @param shareContent
	 * @param local
	 */
	private void setQQContent(String shareContent, UMImage local) {

		QQShareContent qqShareContent = new QQShareContent();
		qqShareContent.setShareContent(shareContent);
		
		qqShareContent.setTitle(SHARETITLE);
		qqShareContent.setShareMedia(local);
		// The QQ link also comes from the shared targetUrl field.
		qqShareContent.setTargetUrl(targetUrl);
		mController.setShareMedia(qqShareContent);
	}

	private void setQQContent(String title, String shareContent, UMImage local) {

		QQShareContent qqShareContent = new QQShareContent();
		qqShareContent.setShareContent(shareContent);
		qqShareContent.setTitle(title);
		qqShareContent.setShareMedia(local);
		qqShareContent.setTargetUrl(targetUrl);
		mController.setShareMedia(qqShareContent);
	}

	/**
	 * 设置朋友圈分享内容
	 * 
	 * @param shareContent
	 * @param local
	 */
	private void setWeiXinCircleContent(String shareContent, UMImage local) {
		// 支持微信朋友圈
		CircleShareContent circleMedia = new CircleShareContent();
		// 设置分享文字
		circleMedia.setShareContent(shareContent);
		// 设置朋友圈title
		circleMedia.setTitle(shareContent);
		// In this single-text variant, the moments title is the share text itself, not SHARETITLE.
		circleMedia.setShareMedia(local);
		circleMedia.setTargetUrl(targetUrl);
		mController.setShareMedia(circleMedia);
	}

	private void setWeiXinCircleContent(String title, String shareContent,
			UMImage local) {
		// 支持微信朋友圈
		CircleShareContent circleMedia = new CircleShareContent();
		// 设置分享文字
		circleMedia.setShareContent(shareContent);
		// 设置朋友圈title
		circleMedia.setTitle(title);
		// Unlike the single-text variant, the moments title here is the caller's title.
		circleMedia.setShareMedia(local);
		circleMedia.setTargetUrl(targetUrl);
		mController.setShareMedia(circleMedia);
	}

	/**
	 * 设置微信分享
	 * 
	 * @param shareContent
	 * @param local
	 */
	private void setWeiXinContent(String shareContent, UMImage local) {
		// 微信
		WeiXinShareContent weixinContent = new WeiXinShareContent();
		weixinContent.setTitle(SHARETITLE);
		weixinContent.setShareMedia(local);
		weixinContent.setShareContent(shareContent);
		// WeChat chat content pairs the default title with the stored targetUrl.
		weixinContent.setTargetUrl(targetUrl);
		mController.setShareMedia(weixinContent);
	}

	private void setWeiXinContent(String title, String shareContent,
			UMImage local) {
		// 微信
		WeiXinShareContent weixinContent = new WeiXinShareContent();
		weixinContent.setTitle(title);
		weixinContent.setShareMedia(local);
		weixinContent.setShareContent(shareContent);
		weixinContent.setTargetUrl(targetUrl);
		mController.setShareMedia(weixinContent);
	}

	public void ssoCallBack(int requestCode, int resultCode, Intent data) {
		// Looks up the handler registered for this request code in the global config; the three
		// arguments are the ones Activity.onActivityResult receives.
		UMSsoHandler ssoHandler = SocializeConfig.getSocializeConfig()
				.getSsoHandler(requestCode);
		// Results whose request code has no registered handler are ignored.
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}

	}

	/**
	 * 打开平台分享面板
	 */
	public void openSharePanel() {
		LogUtils.e("msg", "多平台");
		// The same seven platforms are given first as the visible set and then as the order, so
		// the panel lists WeChat, moments, QQ, QZone, Sina, SMS and email in that sequence.
		mController.getConfig().setPlatforms(SHARE_MEDIA.WEIXIN,
				SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE,
				SHARE_MEDIA.SINA, SHARE_MEDIA.SMS, SHARE_MEDIA.EMAIL);

		mController.getConfig().setPlatformOrder(SHARE_MEDIA.WEIXIN,
				SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE,
				SHARE_MEDIA.SINA, SHARE_MEDIA.SMS, SHARE_MEDIA.EMAIL);

		mController.openShare(mActivity, new SocializeListeners.SnsPostListener() {
			@Override
			public void onStart() {
				// The callback fires only for a share that succeeded, from the listener registered
				// in initListener; a share that starts has not succeeded yet.
			}

			@Override
			public void onComplete(SHARE_MEDIA shareMedia, int status, SocializeEntity entity) {
			}
		});
	}

	/**
	 * 打开平台分享面板（微信）
	 */
	public void openSharePanelWX() {
		LogUtils.e("msg", "微信平台");
		// Limits the panel to WeChat chat and moments; no platform order is set here.
		mController.getConfig().setPlatforms(SHARE_MEDIA.WEIXIN,
				SHARE_MEDIA.WEIXIN_CIRCLE);

		mController.openShare(mActivity, new SocializeListeners.SnsPostListener() {
			@Override
			public void onStart() {
				// Same rule as the full panel: only the listener from initListener fires the
				// callback, on success.
			}

			@Override
			public void onComplete(SHARE_MEDIA shareMedia, int status, SocializeEntity entity) {
			}
		});
	}

}
