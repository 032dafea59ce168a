/*
 * Lists the activities the signed-in member has published, in pages of ten, with pull-down refresh
 * and pull-up loading. initData posts the member id and the current page number; parseJson
 * replaces the list when page is 1 and otherwise appends to the shared myActiveList. Both pull
 * gestures set page on a worker thread before calling initData. Tapping an item opens its
 * enrolment detail, and a result code of 200 removes that item locally.
 */
package com.altafen.sport.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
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
import com.altafen.sport.adapter.MyActiveAdapter;
import com.altafen.sport.bean.MyActiveBean;
import com.altafen.sport.utils.SharedPreferencesUtil;
import com.altafen.sport.utils.ToastUtils;
import com.altafen.sport.constant.Url;

import java.util.List;

public class MyActiveActivity extends SupportActivity implements View.OnClickListener {

	@ViewInject(R.id.back_iv)
	private ImageView back_iv;
	@ViewInject(R.id.pulltorefresh_lv)
	private PullToRefreshListView pulltorefresh_lv;
	private Context context;
	private MyActiveAdapter adapter;
	private List<MyActiveBean.MyActive> myActiveList;
	private String memberId;
	/**
	 * Sent as text, since request parameters are strings; page is kept as an int so it can be
	 * incremented.
	 */
	private String pagesize = "10";
	private int page = 1;
	/**
	 * Index of the last tapped item in myActiveList, kept until onActivityResult runs.
	 */
	private int selectPosition;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_active);
		context = MyActiveActivity.this;
		ViewUtils.inject(this);
		memberId = SharedPreferencesUtil.read(context, "id");
		// 初始化数据
		initData();

		// 注册监听
		registerListener();
	}

	/**
	 * Reads page at the moment it is called, so callers set page first.
	 */
	private void initData() {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("memberId", memberId);
		params.addBodyParameter("page", page + "");
		params.addBodyParameter("pagesize", pagesize);
		httpUtils.send(HttpRequest.HttpMethod.POST, Url.GET_PUBLISH_ACTIVE_URL, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				ToastUtils.printMsg("请求发布活动列表错误码" + error.getExceptionCode());
				ToastUtils.showToastInThread(context, "请求发布活动列表错误码" + error.getExceptionCode());
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				ToastUtils.printMsg("请求发布活动json" + responseInfo.result);
				parseJson(responseInfo.result);
			}
		});
	}

	/**
	 * Page 1 rebuilds the adapter, or clears it when the reply fails or is empty. Later pages
	 * append to the existing list and notify the adapter, or report that no more data exists.
	 */
	protected void parseJson(String json) {
		Gson gson = new Gson();
		MyActiveBean myActiveBean = null;
		try {
			myActiveBean = gson.fromJson(json, MyActiveBean.class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
		if (myActiveBean != null) {
			// Only page 1 creates adapter and myActiveList; later pages rely on both being set
			// already.
			if (page == 1) {
				if (TextUtils.equals("1", myActiveBean.resultFlg)) {
					myActiveList = myActiveBean.resultData;
					if (myActiveList != null && myActiveList.size() > 0) {
						adapter = new MyActiveAdapter(context, myActiveList);
						pulltorefresh_lv.setAdapter(adapter);
					} else {
						pulltorefresh_lv.setAdapter(null);
					}
				} else {
					pulltorefresh_lv.setAdapter(null);
				}
			} else {
				// An empty successful page adds nothing and shows no message; only a failure flag
				// shows "no more data".
				if (TextUtils.equals("1", myActiveBean.resultFlg)) {
					List<MyActiveBean.MyActive> moreActiveList = myActiveBean.resultData;
					if (moreActiveList != null && moreActiveList.size() > 0) {
						myActiveList.addAll(moreActiveList);
						adapter.notifyDataSetChanged();
					}
				} else {
					ToastUtils.showToastInThread(context, "没有更多数据了");
				}
			}
		} else {
			ToastUtils.showToastInThread(context, "返回的json格式有误");
		}
	}

	private void registerListener() {
		back_iv.setOnClickListener(this);
		// BOTH enables pull-down refresh and pull-up load in the same list.
		pulltorefresh_lv.setMode(PullToRefreshBase.Mode.BOTH);
		pulltorefresh_lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(final PullToRefreshBase<ListView> refreshView) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							// The one-second sleep runs off the main thread; onRefreshComplete
							// must go back to the UI thread.
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						// Resets paging, so the reply replaces the list rather than appending to
						// it.
						page = 1;
						initData();
						runOnUiThread(new Runnable() {
							public void run() {
								pulltorefresh_lv.onRefreshComplete();
								System.out.println("下拉刷新");
							}
						});
					}
				}).start();
			}

			@Override
			public void onPullUpToRefresh(final PullToRefreshBase<ListView> refreshView) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						// With no list loaded yet, page goes to 0 and the increment makes it 1, so
						// the reply builds a fresh list; otherwise page 1 becomes 2, and so on.
						if (myActiveList == null) {
							page = 0;
						}

						page++;
						// 加载数据
						initData();
						runOnUiThread(new Runnable() {
							public void run() {
								System.out.println("加载更多");
								pulltorefresh_lv.onRefreshComplete();
							}

						});
					}
				}).start();

			}
		});
		pulltorefresh_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(context, ActiveEnrollDetailActivity.class);
				// position - 1 maps the clicked row to its myActiveList index: row 1 reads element
				// 0.
				intent.putExtra("active_id", myActiveList.get(position - 1).activeId);
				selectPosition = position - 1;
				startActivityForResult(intent, 102);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_iv:
			finish();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 200 from the detail screen removes the tapped item from the list without
		// reloading.
		if (requestCode == 102 && resultCode == 200) {
			myActiveList.remove(selectPosition);
			adapter.notifyDataSetChanged();
		}
	}
}
