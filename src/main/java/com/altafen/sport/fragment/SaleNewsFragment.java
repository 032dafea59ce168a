/*
 * Lists the logged-in member's sale orders for one status tab and loads them ten at a time by
 * POST. Pull-down refresh and pull-up load-more both wait one second on a worker thread, set
 * `page`, and send the request. The response in parseJson replaces the list on page 1 and appends
 * to it on later pages. A failed response steps `page` back. The adapter's handler, tab visibility
 * and returning activities all reload page 1, or remove a single row.
 */
package com.altafen.sport.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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
import com.altafen.sport.activity.MySaleOrderActivity;
import com.altafen.sport.adapter.MySaleOrderAdapter;
import com.altafen.sport.app.MyApplication;
import com.altafen.sport.bean.MyOrderBean;
import com.altafen.sport.utils.SharedPreferencesUtil;
import com.altafen.sport.utils.ToastUtils;
import com.altafen.sport.constant.Url;

import java.util.List;

public class SaleNewsFragment extends Fragment {
	/**
	 * Shared with the adapter built in parseJson, so rows appended here show after
	 * notifyDataSetChanged; null until a first page has been parsed.
	 */
	private List<MyOrderBean.MyOrder> orderList;
	/**
	 * Empty means all statuses; it is sent as the request filter and also decides what the handler
	 * does.
	 */
	private String orderStatus = "";
	/**
	 * Read from the "userinfo" preferences key "id"; empty string when nothing is stored.
	 */
	private String memberId;
	private String pagesize = "10";
	/**
	 * One-based page number: refresh, visibility and activity results reset it to 1, load-more
	 * increments it, and failed responses decrement it.
	 */
	private int page = 1;
	private Context context;
	private MySaleOrderAdapter adapter;
	private static final String ARG_POSITION = "position";

	private int position;
	private MySaleOrderActivity activity;
	@ViewInject(R.id.pulltorefresh_lv)
	private PullToRefreshListView pulltorefresh_lv;

	/**
	 * The position goes into the arguments bundle so onCreate can read it even after the system
	 * recreates the fragment.
	 */
	public static SaleNewsFragment newInstance(int position) {
		SaleNewsFragment f = new SaleNewsFragment();
		Bundle b = new Bundle();
		b.putInt(ARG_POSITION, position);
		f.setArguments(b);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast requires the host to be a MySaleOrderActivity, otherwise it throws
		// ClassCastException.
		activity = (MySaleOrderActivity) getActivity();
		context = MyApplication.getInstance();
		memberId = SharedPreferencesUtil.read(context, "id");
		position = getArguments().getInt(ARG_POSITION);
		// Tab 0 means all orders (""), and tabs 1 to 3 send "1" to "3"; any other position keeps
		// the empty default.
		if (position == 0) {
			orderStatus = "";
		} else if (1 == position) {
			orderStatus = "1";
		} else if (2 == position) {
			orderStatus = "2";
		} else if (3 == position) {
			orderStatus = "3";
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// 视图出现了
		View view = View.inflate(context, R.layout.listview, null);
		// Injection must come before registerListener, because pulltorefresh_lv stays null until
		// it runs.
		ViewUtils.inject(this, view);
		registerListener();
		return view;
	}

	private void registerListener() {
		// BOTH enables both the pull-down refresh and the pull-up load-more callbacks below.
		pulltorefresh_lv.setMode(PullToRefreshBase.Mode.BOTH);
		pulltorefresh_lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
			// 下拉刷新
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				new Thread(new Runnable() {

					@Override
					public void run() {
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						page = 1;
						requestData();
						// 在主线程里面更新ui
						MySaleOrderActivity saleOrderActivity = (MySaleOrderActivity) getActivity();
						if (saleOrderActivity == null) {
							return;
						}
						// onRefreshComplete must run on the UI thread; send is asynchronous, so
						// the indicator clears once the request is sent, not when data arrives.
						saleOrderActivity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								pulltorefresh_lv.onRefreshComplete();
								System.out.println("下拉刷新");
							}
						});
					}
				}).start();

			}

			// 加载更多
			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {

				new Thread(new Runnable() {

					@Override
					public void run() {
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						// With no list loaded yet, page becomes 0 and then 1, so load-more fetches
						// the first page; otherwise page 2 becomes 3.
						if (orderList == null) {
							page = 0;
						}
						page = page+1;
						requestData();
						// 在主线程里面更新ui
						MySaleOrderActivity saleOrderActivity = (MySaleOrderActivity) getActivity();
						if (saleOrderActivity == null) {
							return;
						}
						saleOrderActivity.runOnUiThread(new Runnable() {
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

	private void initData() {
		System.out.println("orderStatus:" + orderStatus + "memberId:" + memberId + "page:" + page + "pagesize:"
				+ pagesize);
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("memberId", memberId);
		params.addBodyParameter("orderStatus", orderStatus);
		params.addBodyParameter("page", page + "");
		params.addBodyParameter("pagesize", pagesize);
		httpUtils.send(HttpRequest.HttpMethod.POST,
				Url.GET_SALERS_ORDER_URL, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException exception, String message) {
						// Only reports the error code; unlike parse failures, page is not stepped
						// back here.
						ToastUtils.printMsg("订单错误码" + exception.getExceptionCode());
						ToastUtils.showToastInThread(context, "连接服务器失败，错误码" + exception.getExceptionCode());
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						ToastUtils.printMsg("订单json" + responseInfo.result);
						parseJson(responseInfo.result);
					}

				});
	}

	protected void parseJson(String result) {
		Gson gson = new Gson();
		MyOrderBean myOrderBean = null;
		try {
			myOrderBean = gson.fromJson(result, MyOrderBean.class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
		if (myOrderBean != null) {
			// Page 1 builds a fresh adapter and passes it this fragment, the handler and the
			// activity, so rows can message back for reloads or removals.
			if (page == 1) {
				if (TextUtils.equals("1", myOrderBean.resultFlg)) {
					orderList = myOrderBean.resultData;
					if (orderList != null && orderList.size() > 0) {
						adapter = new MySaleOrderAdapter(context, orderList, this, handler, activity);
						pulltorefresh_lv.setAdapter(adapter);
					} else {
						// An empty first page or a non-"1" result flag clears the list view.
						pulltorefresh_lv.setAdapter(null);
					}
				} else {
					pulltorefresh_lv.setAdapter(null);
				}
			} else {
				if (TextUtils.equals("1", myOrderBean.resultFlg)) {
					List<MyOrderBean.MyOrder> moreOrderList = myOrderBean.resultData;
					if (moreOrderList != null && moreOrderList.size() > 0) {
						// Appends to the same list instance the adapter holds; this relies on an
						// adapter created by an earlier first page.
						orderList.addAll(moreOrderList);
						adapter.notifyDataSetChanged();
					}
				} else {
					// A non-success later page counts as the end of the data, and page-- makes the
					// next pull ask for the same number again, for example 3 to 2, then 3 again.
					ToastUtils.showToastInThread(context, "没有更多数据了");
					page--;
				}
			}
		} else {
			ToastUtils.showToastInThread(context, "返回的json格式有误");
			// Malformed JSON rolls the page back whichever page was requested.
			page--;
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Every time this tab becomes visible it reloads from page 1, discarding appended pages.
		if (isVisibleToUser) {
			page = 1;
			requestData();
		}
	}

	private void requestData() {
		initData();
	}

	/**
	 * Handles message 1000: the all-orders tab reloads page 1, while a status tab drops the row at
	 * index msg.obj locally.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1000:
				if (TextUtils.isEmpty(orderStatus)) {
					// 全部
					// 停留0页面
					page = 1;
					initData();
				} else {
					// 判断过的页面
					int pos = (Integer) msg.obj;
					orderList.remove(pos);
					adapter.notifyDataSetChanged();
				}
				break;
			}
		};
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The pairs 100/200 and 1000/1001 both reload page 1; any other request and result pair is
		// ignored.
		if (requestCode == 100 && resultCode == 200) {
			System.out.println("收到");
			page = 1;
			initData();
		}
		else if(requestCode == 1000 && resultCode ==1001){
			page = 1;
			initData();
		}
	}
}
