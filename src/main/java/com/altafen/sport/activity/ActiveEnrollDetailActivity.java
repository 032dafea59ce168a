/*
 * Shows the paged list of sign-ups for one activity, using the activity id from the intent and the
 * stored member id. initData posts the current page number with a page size of 10. parseJson reads
 * the shared page field when the reply arrives. Page 1 replaces the adapter, and later pages
 * append to enrollDetailList and notify the existing adapter. Pull-down resets page to 1 and
 * pull-up advances it, each from a background thread.
 */
package com.altafen.sport.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.altafen.sport.R;
import com.altafen.sport.adapter.MyEnrollDetailAdapter;
import com.altafen.sport.bean.EnrollDetailBean;
import com.altafen.sport.utils.SharedPreferencesUtil;
import com.altafen.sport.utils.ToastUtils;
import com.altafen.sport.constant.Url;

import java.util.List;

/**
 * 活动报名详情的activity
 */
public class ActiveEnrollDetailActivity extends SupportActivity implements View.OnClickListener {

	@ViewInject(R.id.back_iv)
	private ImageView back_iv;

	@ViewInject(R.id.pulltorefresh_lv)
	private PullToRefreshListView pulltorefresh_lv;

	/**
	 * Sent as a string body parameter on every request; it is never changed.
	 */
	private String pagesize = "10";

	/**
	 * Shared by the refresh threads and parseJson; it must still hold the requested page when the
	 * reply is parsed.
	 */
	private int page = 1;

	private MyEnrollDetailAdapter adapter;

	private List<EnrollDetailBean.EnrollDetail> enrollDetailList;

	private Context context;

	private String activeId;

	private String memberId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_active_enroll_detail);

		context = this;

		activeId = getIntent().getStringExtra("active_id");

		memberId = SharedPreferencesUtil.read(context, "id");

		ViewUtils.inject(this);

		initData();

		registerListener();

	}

	private void initData() {
		// A new HttpUtils is made for each request, and page is read at send time.
		HttpUtils httpUtils = new HttpUtils();

		RequestParams rp = new RequestParams();
		// 参数；
		rp.addBodyParameter("memberId", memberId);
		rp.addBodyParameter("goodsId", activeId);
		rp.addBodyParameter("page", page + "");
		rp.addBodyParameter("pagesize", pagesize);

		httpUtils.send(HttpRequest.HttpMethod.POST,
				Url.GET_ACTIVE_SIGNED_URL, rp,
				new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException exception, String arg1) {

				ToastUtils.printMsg("获取报名详情错误码" + exception.getExceptionCode());
				ToastUtils.showToastInThread(context, "获取报名详情错误码" + exception.getExceptionCode());
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {

				ToastUtils.printMsg("获取报名详情json" + responseInfo.result);

				parseJson(responseInfo.result);

			}
		});

	}

	protected void parseJson(String result) {
		Gson gson = new Gson();
		EnrollDetailBean enrollDetailBean = gson.fromJson(result, EnrollDetailBean.class);

		if (null != enrollDetailBean) {// 解析的为正确的json

			// A first page with a failed flag or no rows clears the list by removing the adapter.
			if (page == 1) {// 第一页面;

				if (TextUtils.equals("1", enrollDetailBean.resultFlg)) {

					enrollDetailList = enrollDetailBean.resultData;

					if (null != enrollDetailList && enrollDetailList.size() > 0) {
						adapter = new MyEnrollDetailAdapter(context, enrollDetailList);
						pulltorefresh_lv.setAdapter(adapter);

					} else {
						pulltorefresh_lv.setAdapter(null);
					}

				} else {
					pulltorefresh_lv.setAdapter(null);
				}

			} else {

				if (TextUtils.equals("1", enrollDetailBean.resultFlg)) {
					List<EnrollDetailBean.EnrollDetail> moreEnrollDetailList = enrollDetailBean.resultData;

					// A successful later page with no rows changes nothing and shows no message.
					if (null != moreEnrollDetailList && moreEnrollDetailList.size() > 0) {

						enrollDetailList.addAll(moreEnrollDetailList);

						adapter.notifyDataSetChanged();

					}

				} else {
					// Any non-"1" flag on a later page is reported as no more data.
					ToastUtils.showToastInThread(context, "没有更多数据了");
				}

			}

		} else {
			ToastUtils.showToastInThread(context, "返回的json格式有误");
		}

	}

	private void registerListener() {

		back_iv.setOnClickListener(this);

		// BOTH enables the pull-down and pull-up gestures handled below.
		pulltorefresh_lv.setMode(PullToRefreshBase.Mode.BOTH);
		pulltorefresh_lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				new Thread(new Runnable() {

					@Override
					public void run() {
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						// The request is only sent here, so onRefreshComplete below runs right
						// after sending, not after the reply.
						page = 1;
						initData();
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								pulltorefresh_lv.onRefreshComplete();
								System.out.println("下拉刷新");

							}
						});
					}
				}).start();

			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				new Thread(new Runnable() {

					@Override
					public void run() {
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						// 还没有列表时加载第一页
						if (enrollDetailList == null) {
							page = 0;
						}
						page++;
						initData();
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								System.out.println("加载更多");
								pulltorefresh_lv.onRefreshComplete();
							}
						});
					}
				}).start();

			}
		});

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.back_iv:
			finish();
			break;
		default:
			break;
		}

	}

}
