/*
 * Shows one paged order list, filtered by the tab position passed to newInstance. onCreate maps
 * that position to orderStatus. Each request posts memberId, orderStatus, page and pagesize to
 * Url.GET_BUYERS_ORDER_URL, and parseJson replaces the list when page is 1 and appends otherwise.
 * Page 1 is requested when the fragment becomes visible, on pull-down, on message 1000 for the
 * empty-status tab and on the two handled activity results; pull-up requests the next page. The
 * pull handlers cast the host to MyBuyOrderActivity.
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
import com.altafen.sport.activity.MyBuyOrderActivity;
import com.altafen.sport.adapter.MyOrderAdapter;
import com.altafen.sport.app.MyApplication;
import com.altafen.sport.bean.MyOrderBean;
import com.altafen.sport.utils.SharedPreferencesUtil;
import com.altafen.sport.utils.ToastUtils;
import com.altafen.sport.constant.Url;

import java.util.List;

public class NewsFragment extends Fragment {
	@ViewInject(R.id.pulltorefresh_lv) private PullToRefreshListView pulltorefresh_lv;
	
	private static final String ARG_POSITION = "position";
	private int position;
	private MyOrderAdapter adapter;
	private List<MyOrderBean.MyOrder> orderList;
	private String orderStatus="";
	private String pagesize="10";
	/** 当前页*/
	private int page = 1;
	private Context context;
	private String memberId;

	/**
	 * Create instances here, since onCreate reads the position from these arguments.
	 */
	public static NewsFragment newInstance(int position) {
		NewsFragment f = new NewsFragment();
		Bundle b = new Bundle();
		b.putInt(ARG_POSITION, position);
		f.setArguments(b);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = MyApplication.getInstance();
		memberId = SharedPreferencesUtil.read(context, "id");
		position = getArguments().getInt(ARG_POSITION);
		// Example: position 2 gives orderStatus "1"; a position above 3 keeps the default "", the
		// same filter as tab 0.
		if (position == 0) {
			orderStatus = "";
		}else if (1==position) {
			orderStatus = "0";
		}else if(2==position) {
			orderStatus = "1";
		}else if(3==position) {
			orderStatus = "2";
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = View.inflate(context, R.layout.listview, null);
		ViewUtils.inject(this,view);
		System.out.println("NewsFragment.onCreateView()"+position);
		registerListener();
		return view;
	}
	
	private void registerListener() {
		// BOTH enables pull-down and pull-up, routed to the two OnRefreshListener2 callbacks
		// below.
		pulltorefresh_lv.setMode(PullToRefreshBase.Mode.BOTH);
		pulltorefresh_lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

					@Override
					public void onPullDownToRefresh(PullToRefreshBase refreshView) {
						// On a worker thread: waits one second, resets page to 1 and sends the
						// request, then ends the refresh indicator on the UI thread; send returns
						// before the response arrives, so the indicator stops without waiting for
						// the data.
						new Thread(new Runnable() {
							public void run() {
								try {
									Thread.sleep(1000);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								page = 1;
								requestData();
								MyBuyOrderActivity buyOrderActivity = (MyBuyOrderActivity) getActivity();
								// A null activity means the fragment was detached during the wait;
								// the request has still been sent.
								if (buyOrderActivity == null) {
									return;
								}
								buyOrderActivity.runOnUiThread(new Runnable() {
									public void run() {
										pulltorefresh_lv.onRefreshComplete();
										System.out.println("下拉刷新");
									}
								});
							}
						}).start();
					}

					@Override
					public void onPullUpToRefresh(PullToRefreshBase refreshView) {
						new Thread(new Runnable() {
							public void run() {
								try {
									Thread.sleep(1000);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								// orderList为空时从第一页开始加载
								if (orderList == null) {
									page = 0;
								}
								// Example: page 2 becomes 3; if orderList is null, page goes 0
								// then 1, which parseJson treats as a fresh first page.
								page++;
								requestData();
								MyBuyOrderActivity buyOrderActivity = (MyBuyOrderActivity) getActivity();
								if (buyOrderActivity == null) {
									return;
								}
								buyOrderActivity.runOnUiThread(new Runnable() {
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
		// page is read at call time, so callers set it first; the response reaches parseJson
		// through onSuccess.
		System.out.println("orderStatus:"+orderStatus+"memberId:"+memberId+"page:"+page+"pagesize:"+pagesize);
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("memberId", memberId);
		params.addBodyParameter("orderStatus", orderStatus);
		params.addBodyParameter("page", page+"");
		params.addBodyParameter("pagesize", pagesize);
		
		httpUtils.send(
				HttpRequest.HttpMethod.POST,
				Url.GET_BUYERS_ORDER_URL,
				params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException exception,
							String message) {
						ToastUtils.printMsg("订单错误码"+exception.getExceptionCode());
						
					
						ToastUtils.showToastInThread(context, "连接服务器失败，错误码"+exception.getExceptionCode());

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						ToastUtils.printMsg("订单json"+responseInfo.result);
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
			// Page 1 is a full reload: a non-success flag or an empty result clears the view by
			// removing the adapter, while orderList keeps whatever resultData held.
			if (page == 1) {
				if (TextUtils.equals("1", myOrderBean.resultFlg)) {
					orderList = myOrderBean.resultData;
					if (orderList != null && orderList.size() > 0) {
						
						System.out.println("NewsFragment.parseJson()");
						adapter = new MyOrderAdapter(context, orderList,this,handler);
						pulltorefresh_lv.setAdapter(adapter);
					}else {
						pulltorefresh_lv.setAdapter(null);
					}
					
				}else {
					pulltorefresh_lv.setAdapter(null);
				}

			}else {
				if (TextUtils.equals("1", myOrderBean.resultFlg)) {
					List<MyOrderBean.MyOrder> moreOrderList = myOrderBean.resultData;
					if (moreOrderList != null && moreOrderList.size() > 0) {
						// Appends into the list object the adapter was built on, so
						// notifyDataSetChanged is enough to show the new rows.
						orderList.addAll(moreOrderList);
						adapter.notifyDataSetChanged();
					}
				}else {
					// A non-success flag on a later page counts as the end of data; page-- undoes
					// the pull-up increment. Example: page 4 fails and becomes 3, and the next
					// pull-up asks for 4 again.
					ToastUtils.showToastInThread(context, "没有更多数据了");
					page--;
				}

			}
		} else {
			ToastUtils.showToastInThread(context, "返回的json格式有误");
			// Unparseable JSON also steps page back; on page 1 this gives 0, and the next pull-up
			// then requests page 1 as a fresh list.
			page--;
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		//调到该Fragment，就执行业务，数据加载等。
		if (isVisibleToUser) {
			System.out.println("NewsFragment.setUserVisibleHint()"+position);
			// Resetting page makes every return to this tab reload from the first page.
			page = 1;
			requestData();
		}
		
	}

	/**
	 * Pull handlers and setUserVisibleHint call this, while the handler and activity results call
	 * initData directly; both send the same request.
	 */
	private void requestData() {
		initData();
	
	}
	/**
	 * This handler is passed to MyOrderAdapter, and what 1000 carries an Integer row position in
	 * obj. With an empty orderStatus the list is reloaded from page 1; otherwise the row is
	 * dropped locally.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 1000:
				// 移除该订单
				if (TextUtils.isEmpty(orderStatus)) {
					page = 1;
					initData();
				}else {
					// Unboxing to int matters: List.remove(int) drops the row at that index,
					// whereas remove(Object) with an Integer would look for an equal element.
					int position = (Integer) msg.obj;
					orderList.remove(position);
					adapter.notifyDataSetChanged();
				}
				break;

			}

		};
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both request and result pairs reload the list from page 1. 600/601 is logged as the
		// payment-success return.
		if (requestCode == 100&&resultCode == 200) {
			System.out.println("收到");
			page = 1;
			initData();
		}
		if (requestCode == 600&&resultCode == 601) {
			System.out.println("支付成功的回调");
			page = 1;
			initData();
		}

	}
	
	

}
