/*
 * Shows every comment on one article as a paged list, with pull-to-refresh, a load-more footer and
 * a button for adding a comment. onCreate shows a loading dialog, finds the views, wires the
 * listeners and then requests page 1 through getInfo. setListInfo builds the adapter and footer
 * from that first response, and getMoreInfo and setListMoreInfo append later pages to the same
 * list. updateData reloads page 1 into that list in place, and it runs on a pull, on a Messager1
 * event and when the comment detail screen returns.
 */
package com.torlelio.yydj.ui.comment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torlelio.yydj.R;
import com.torlelio.yydj.anim.AnimUtil;
import com.torlelio.yydj.App;
import com.torlelio.yydj.business.LoginBusiness;
import com.torlelio.yydj.http.HttpHelperPost;
import com.torlelio.yydj.info.CommentReplyInfo;
import com.torlelio.yydj.ui.base.BaseActivity;
import com.torlelio.yydj.utils.ImageUtil;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LoadingDialog;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;

public class AllCommentActivity extends BaseActivity {

	private ImageView mBack;
	private PtrFrameLayout mRefreshContainer;
	private TextView mAddComment;
	private ListView mListView;
	private String mArticleId;
	private CommentReplyInfo mReplyInfo;
	private Button mLoadMoreButton;
	private TextView mLastText;
	private ImageView mLoadingMoreImage;
	private View mFooterView;
	private AllCommentAdapter mAdapter;
	/**
	 * The same list object is held by the adapter, so later pages are appended and refreshes clear
	 * and refill it in place, and notifyDataSetChanged is enough to show the change.
	 */
	private ArrayList<CommentReplyInfo.Objs> mComentBodys;
	private long totalPage;
	/**
	 * The number of the last page loaded. getMoreInfo increments it before building the URL, and
	 * updateData sets it back to 1.
	 */
	private int currentPageIndex = 1;
	private LoadingDialog mLoadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AnimUtil.forward(this);
		setContentView(R.layout.activity_all_comment);
		init();
		getInfo();
	}

	private void init() {
		// The dialog opened here is closed in the getInfo callback, on both a parsed and an
		// unparsed response.
		mLoadingDialog = LoadingDialog.getLoading(this);
		if (mLoadingDialog != null) {
			mLoadingDialog.show();
		}
		mArticleId = getIntent().getStringExtra("articleId");
		// Registration lets onEventMainThread receive Messager1 posts, and onDestroy undoes it.
		EventBus.getDefault().register(this);
		initUI();
	}

	private void initUI() {
		// The views must be found first, because initListener and initProperty attach handlers to
		// them.
		initView();
		initListener();
		initProperty();
	}

	private void initListener() {
		mBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				AnimUtil.back(AllCommentActivity.this);
			}
		});
		mAddComment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A user who is not logged in is sent to the login screen and never reaches the
				// add-comment screen.
				if (!LoginBusiness.isLogin()) {
					LoginBusiness.goToLogin(AllCommentActivity.this,
							"AllCOmmentActivity");
					return;
				}

				Intent intent = new Intent(AllCommentActivity.this,
						AddCommentActivity.class);
				intent.putExtra("commentType", "good");
				intent.putExtra("comefrom", 2);
				intent.putExtra("ArticleId", mArticleId);
				startActivity(intent);
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The footer is added after the comments, so it sits at position == size; with 10
				// comments the footer is position 10, and this check keeps a footer tap from
				// indexing past the list.
				if(position < mComentBodys.size()){
					Intent intent = new Intent(AllCommentActivity.this,CommentParticularsActivity.class);
					intent.putExtra("cid", mComentBodys.get(position).cid+"");
					startActivityForResult(intent, 0);
					AnimUtil.forward(AllCommentActivity.this);
				}
			}
		});
	}

	private void initView() {
		mListView = (ListView) findViewById(R.id.comment_all_listview);
		mBack = (ImageView) findViewById(R.id.comment_add_back);
		mAddComment = (TextView) findViewById(R.id.comment_add);
		mRefreshContainer = (PtrFrameLayout) findViewById(R.id.store_house_ptr_frame);
		// The footer is inflated once here and attached to the list in setListInfo.
		mFooterView = View.inflate(this, R.layout.all_comment_list_footer,
				null);
		mLoadMoreButton = (Button) mFooterView
				.findViewById(R.id.all_comment_more);
		mLastText = (TextView) mFooterView
				.findViewById(R.id.all_comment_no_more);
		mLoadingMoreImage = (ImageView) mFooterView
				.findViewById(R.id.all_comment_load_more_image);
	}

	private void initProperty() {
		mRefreshContainer.setPtrHandler(new PtrHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				updateData();
			}

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame,
					View content, View header) {
				// Pulling is allowed only when the library's default check says the content can be
				// pulled down.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame,
						content, header);
			}
		});
		View header=View.inflate(App.getContext(), R.layout.header_layout, null);
		ImageUtil.showGIF((ImageView) header.findViewById(R.id.imageView), R.drawable.refresh_gif);
		mRefreshContainer.setHeaderView(header);
	}

	/**
	 * Loads page 1 for the first display. The uid is added to the URL only for a logged-in user.
	 */
	public void getInfo() {
		String url = "http://app.example/json/commentList.htm";
		url += "?currentPage=1";
		url += "&artcleId=" + mArticleId;
		if (LoginBusiness.isLogin()) {
			url += "&uid=" + LoginBusiness.getUid();
		}
		HttpHelperPost.post(url, this, new HttpHelperPost.OnResultListener() {

			@Override
			public void getResult(String response) {
				mReplyInfo = JsonUtils.parseJsonToBean(response,
						CommentReplyInfo.class);
				if (mReplyInfo == null) {
					mLoadingDialog.dismiss();
					return;
				}
				setListInfo();
				mLoadingDialog.dismiss();
			}
		});
	}

	private void setListInfo() {
		// Only the first element of body is read, for both the page count and the rows.
		CommentReplyInfo.CommentReplyBody body = mReplyInfo.body
				.get(0);
		totalPage = body.totalPage;
		mComentBodys = body.objs;
		mAdapter = new AllCommentAdapter(AllCommentActivity.this,
				mComentBodys);
		// With more than one page the footer's button loads the next page; otherwise the "no more"
		// text is shown at once.
		if (totalPage > 1) {
			mLoadMoreButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The button is swapped for the loading image while the request runs, and
					// setListMoreInfo swaps them back.
					mLoadMoreButton.setVisibility(View.GONE);
					mLoadingMoreImage.setVisibility(View.VISIBLE);
					getMoreInfo();
				}
			});
			Glide.with(getApplicationContext())
					.load(R.drawable.loading_more)
					.diskCacheStrategy(DiskCacheStrategy.SOURCE)
					.into(mLoadingMoreImage);
		} else {
			mLastText.setVisibility(View.VISIBLE);
			mLoadMoreButton.setVisibility(View.GONE);
		}
		// The footer is added before the adapter is set.
		mListView.addFooterView(mFooterView);
		mListView.setAdapter(mAdapter);
	}

	private void getMoreInfo() {
		String url = "http://app.example/json/commentList.htm";
		// The pre-increment means the first tap requests page 2, the next page 3, and so on.
		url += "?currentPage=" + (++currentPageIndex);
		url += "&artcleId=" + mArticleId;
		if (LoginBusiness.isLogin()) {
			url += "&uid=" + LoginBusiness.getUid();
		}
		HttpHelperPost.post(url, this, new HttpHelperPost.OnResultListener() {

			@Override
			public void getResult(String response) {
				mReplyInfo = JsonUtils.parseJsonToBean(response,
						CommentReplyInfo.class);
				if (mReplyInfo != null) {
					setListMoreInfo();
				}
			}
		});
	}

	private void setListMoreInfo() {
		CommentReplyInfo.CommentReplyBody body = mReplyInfo.body
				.get(0);
		totalPage = body.totalPage;
		// For example, with totalPage 3, loading page 3 makes 3 >= 3 true, so the "no more" text
		// replaces the button.
		if (currentPageIndex >= totalPage) {
			mLastText.setVisibility(View.VISIBLE);
			mLoadMoreButton.setVisibility(View.INVISIBLE);
			mLoadingMoreImage.setVisibility(View.INVISIBLE);
		} else {
			mLoadMoreButton.setVisibility(View.VISIBLE);
			mLoadingMoreImage.setVisibility(View.INVISIBLE);
		}
		// New rows are appended to the list the adapter already holds.
		mComentBodys.addAll(body.objs);
		mAdapter.notifyDataSetChanged();
	}

	private void updateData() {
		String url = "http://app.example/json/commentList.htm";
		url += "?currentPage=1";
		url += "&artcleId=" + mArticleId;
		if (LoginBusiness.isLogin()) {
			url += "&uid=" + LoginBusiness.getUid();
		}
		HttpHelperPost.post(url, this, new HttpHelperPost.OnResultListener() {

			@Override
			public void getResult(String response) {
				mReplyInfo = JsonUtils.parseJsonToBean(response,
						CommentReplyInfo.class);
				if (mReplyInfo != null) {
					// A successful refresh starts paging again from page 1.
					currentPageIndex = 1;
					CommentReplyInfo.CommentReplyBody body = mReplyInfo.body
							.get(0);
					totalPage = body.totalPage;
					mLastText.setVisibility(View.INVISIBLE);
					if (totalPage > 1) {
						mLoadMoreButton.setVisibility(View.VISIBLE);
						mLoadingMoreImage.setVisibility(View.INVISIBLE);
					} else {
						mLoadMoreButton.setVisibility(View.INVISIBLE);
						mLoadingMoreImage.setVisibility(View.INVISIBLE);
						mLastText.setVisibility(View.VISIBLE);
					}
					// mAdapter is still null when the first getInfo response could not be parsed,
					// because setListInfo never ran; in that case the full setup is done here.
					if (mAdapter == null) {
						setListInfo();
					} else {
						mComentBodys.clear();
						mComentBodys.addAll(body.objs);
						mAdapter.notifyDataSetChanged();
					}
				}
				// Called on every response so the pull header is always completed.
				mRefreshContainer.refreshComplete();
			}
		});
	}

	/**
	 * Any Messager1 event reloads page 1.
	 */
	public void onEventMainThread(Messager1 event) {
		updateData();
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Runs for any result from the detail screen, whatever the code; it reloads page 1 through
		// updateData, which resets currentPageIndex and keeps the existing footer.
		updateData();
	}
}
