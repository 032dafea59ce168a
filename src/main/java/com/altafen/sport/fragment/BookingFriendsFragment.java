/*
 * Shows a paged, pull-to-refresh list of activities from the server, filtered by sport kind.
 * initView inflates and injects the views, asks for the head sport kinds, loads the first page and
 * wires the listeners. The radio buttons, the "other" picker result and both pull gestures set
 * kindsId and page and then call requestData, whose replies reach parseJson. These paths share
 * page, kindsId, activeList and newCheck. A reply is applied only if kindsId has not changed since
 * its request was sent.
 */
package com.altafen.sport.fragment;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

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
import com.altafen.sport.activity.ActiveDetailActivity;
import com.altafen.sport.activity.CreateActiveActivity;
import com.altafen.sport.activity.MainActivity;
import com.altafen.sport.activity.SearchActivity;
import com.altafen.sport.activity.SportKindsMoreActivity;
import com.altafen.sport.adapter.MyBookingFriendsAdapter;
import com.altafen.sport.app.MyApplication;
import com.altafen.sport.bean.HotActiveBean;
import com.altafen.sport.bean.SportKindsBean;
import com.altafen.sport.constant.Constant;
import com.altafen.sport.utils.ToastUtils;
import com.altafen.sport.utils.XUtilsHelper;
import com.altafen.sport.constant.Url;

import java.util.List;

public class BookingFriendsFragment extends SupportFragment implements
		View.OnClickListener {

	/**
	 * Application context, used for inflation, HTTP and toasts.
	 */
	private Context	context;

	@ViewInject(R.id.title_tv)
	private TextView			title_tv;
	@ViewInject(R.id.search_iv)
	private ImageView			search_iv;
	@ViewInject(R.id.add_active_iv)
	private ImageView			add_active_iv;
	@ViewInject(R.id.all_rb)
	private RadioButton			all_rb;
	@ViewInject(R.id.title_rg)
	private RadioGroup			title_rg;
	@ViewInject(R.id.first_rb)
	private RadioButton			first_rb;
	@ViewInject(R.id.second_rb)
	private RadioButton			second_rb;
	@ViewInject(R.id.three_rb)
	private RadioButton			three_rb;
	@ViewInject(R.id.other_rb)
	private RadioButton			other_rb;
	
	@ViewInject(R.id.pulltorefresh_lv)
	private PullToRefreshListView pulltorefresh_lv;
	/**
	 * One-based page; parseJson reads this field when the reply arrives, not the value sent, and
	 * treats 1 as replace and anything larger as append.
	 */
	private int page = 1;
	private int pagesize = 10;

	private String kindsId = ""; // 全部的id为空

	/**
	 * Backs the adapter and the item click lookup; later pages are appended into this same list.
	 */
	private List<HotActiveBean.Active>	activeList;
	private MyBookingFriendsAdapter		adapter;

	/**
	 * Null until the first successful head-kind parse; the radio listener maps buttons one to
	 * three onto its first three ids.
	 */
	private List<SportKindsBean.SportKinds> sportKindsList;
	/**
	 * 0 is all, 1 to 3 are the head buttons and 4 is a kind picked in the other screen;
	 * onActivityResult reads it to restore the check.
	 */
	private int newCheck = 0;
	private boolean isFirst = true;

	@SuppressWarnings("deprecation")
	@Override
	public View initView() {
		context = MyApplication.getInstance();

		View view = View.inflate(context, R.layout.frag_booking_friends, null);
		ViewUtils.inject(this, view);
		// sportKindsList is still null here, so the requestData call below sends a second
		// head-kind request as well.
		requestSportKinds();
		requestData();
		registerListener();
		return view;
	}

	/**
	 * 获取前3个运动类型
	 */
	private void requestSportKinds() {
		HttpUtils httpUtils = XUtilsHelper.getInstance(context);
		RequestParams requestParams = new RequestParams();
		httpUtils.send(HttpRequest.HttpMethod.POST,
				Url.GET_HEAD_KINDS_URL,
				requestParams, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						ToastUtils.showToastInThread(context,
								"连接服务器失败，异常码" + error.getExceptionCode());
						ToastUtils.printMsg("连接服务器失败，异常码"
								+ error.getExceptionCode());

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						ToastUtils.printMsg("获取头部运动类型json" + responseInfo.result);
						parseHeadSportKindsJson(responseInfo.result);
					}
				});
	}

	/**
	 * Success is resultFlg "1". The head buttons take the first three kinds in the same order the
	 * radio listener reads their ids; if fewer arrive, the remaining buttons keep their text.
	 */
	protected void parseHeadSportKindsJson(String result) {
		Gson gson = new Gson();
		SportKindsBean sportKindsBean = null;
		try {
			// Malformed JSON leaves the bean null, which falls through to the generic format toast
			// below.
			sportKindsBean = gson.fromJson(result, SportKindsBean.class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
		if (sportKindsBean != null) {
			String resultFlg = sportKindsBean.resultFlg;
			// Any other flag shows the server's resultMsg and leaves the button texts unchanged.
			if (TextUtils.equals("1", resultFlg)) {
				sportKindsList = sportKindsBean.resultData;// 得到返回的数据
				if (sportKindsList != null && sportKindsList.size() > 0) {
					first_rb.setText(sportKindsList.get(0).name);
					if (sportKindsList.size() > 1) {
						second_rb.setText(sportKindsList.get(1).name);
					}
					if (sportKindsList.size() > 2) {
						three_rb.setText(sportKindsList.get(2).name);
					}
				}
			} else {
				String resultMsg = sportKindsBean.resultMsg;
				ToastUtils.showToastInThread(context, resultMsg);
			}
		} else {
			ToastUtils.showToastInThread(context, "返回的json格式有误");
		}
	}

	/**
	 * Posts page, pageSize and sportId from the current fields, and requests the head kinds again
	 * while they have not been parsed.
	 */
	private void requestData() {
		//判断sportKindsList,连接服务器是否成功！失败的话，重新连接
		if (sportKindsList == null) {
			requestSportKinds();
		}
		
		System.out.println("请求数据");
		HttpUtils httpUtils = XUtilsHelper.getInstance(context);
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("page", page + "");
		requestParams.addBodyParameter("pageSize", pagesize + "");
		requestParams.addBodyParameter("sportId", kindsId);
		// Snapshot of the filter at send time. For example, a request sent with "" followed by a
		// switch to kind x makes the old reply fail the check in onSuccess, so it is dropped.
		final String requestKindsId = kindsId;

		httpUtils.send(HttpRequest.HttpMethod.POST,
				Url.BOOKING_FRIENDS_URL,
				requestParams, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						ToastUtils.showToastInThread(context,
								"连接服务器失败，异常码" + error.getExceptionCode());
						ToastUtils.printMsg("约好友连接服务器失败，异常码"
								+ error.getExceptionCode());
						pulltorefresh_lv.onRefreshComplete();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						ToastUtils.printMsg("约好友json" + responseInfo.result);
						// 分类已改变时丢弃旧分类的应答
						if (TextUtils.equals(requestKindsId, kindsId)) {
							parseJson(responseInfo.result);
						}
						// Closes the refresh indicator whether or not the reply was applied.
						pulltorefresh_lv.onRefreshComplete();
					}
				});
	}

	protected void parseJson(String result) {
		Gson gson = new Gson();
		HotActiveBean hotActiveBean = null;
		try {
			// A parse failure leaves the bean null and only shows the format toast, so the list
			// keeps its rows.
			hotActiveBean = gson.fromJson(result, HotActiveBean.class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
		if (hotActiveBean != null) {
			// On the first page, a success with items builds a fresh adapter over the new list.
			// Any other first-page outcome clears the adapter, so rows from the previous kind
			// disappear.
			if (page == 1) {
				String resultFlg = hotActiveBean.resultFlg;
				if (TextUtils.equals("1", resultFlg)) {
					activeList = hotActiveBean.resultData;
					if (activeList != null && activeList.size() > 0) {
						// Adapter
						adapter = new MyBookingFriendsAdapter(context,
								activeList);
						pulltorefresh_lv.setAdapter(adapter);
					} else {
						pulltorefresh_lv.setAdapter(null);
					}
				} else {
					pulltorefresh_lv.setAdapter(null);
				}

			} else {
				// 还有更多数据
				String resultFlg = hotActiveBean.resultFlg;
				if (TextUtils.equals("1", resultFlg)) {
					List<HotActiveBean.Active> moreData = hotActiveBean.resultData;
					if (moreData != null && moreData.size() > 0) {
						// Appends into the list the adapter already holds, so notifyDataSetChanged
						// is enough to show the new rows.
						activeList.addAll(moreData);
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
		RadioGroup.OnCheckedChangeListener listener = new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkId) {
				switch (checkId) {
				case R.id.all_rb:
					newCheck = 0;
					page = 1;
					kindsId = "";
					requestData();
					break;
				case R.id.first_rb:
					newCheck = 1;
					// Before the head kinds load, the button falls back to the empty id, so it
					// requests the same unfiltered list as all.
					if (sportKindsList != null && sportKindsList.size() > 0) {
						kindsId = sportKindsList.get(0).id;// 第1个运动类型
					} else {
						kindsId = "";
					}
					page = 1;
					requestData();
					break;
				case R.id.second_rb:
					newCheck = 2;
					if (sportKindsList != null && sportKindsList.size() > 1) {
						kindsId = sportKindsList.get(1).id;// 第2个运动类型
					} else {
						kindsId = "";
					}
					page = 1;
					requestData();
					break;
				case R.id.three_rb:
					newCheck = 3;
					if (sportKindsList != null && sportKindsList.size() > 2) {
						kindsId = sportKindsList.get(2).id;// 第3个运动类型
					} else {
						kindsId = "";
					}
					page = 1;
					requestData();
					break;
				default:
					break;
				}
			}
		};
		// The listener is set before all_rb is checked below. If all_rb was not already checked,
		// checking it goes through this listener and requests page 1 of all kinds.
		title_rg.setOnCheckedChangeListener(listener);
		// /第一次进来默认是全部拥有第一个焦点
		all_rb.setChecked(true);

		// 其他
		other_rb.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				System.out.println("点击了rb");
				// Reuses the intent field that onClick also assigns.
				intent = new Intent(getActivity(), SportKindsMoreActivity.class);
				intent.putExtra("title", "其他");
				// A result of 500 with data applies the picked kind, and Constant.NOTHING restores the
				// previous button; see onActivityResult.
				startActivityForResult(intent, 202);
			}
		});

		// pulltorefresh_lv
		pulltorefresh_lv.setMode(PullToRefreshBase.Mode.BOTH);
		pulltorefresh_lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				// Each pull runs on a new thread that waits one second, then changes page and
				// calls requestData from that thread.
				new Thread(new Runnable() {

					@Override
					public void run() {
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						// Pull-down always returns to page 1 of the current kind, so parseJson
						// replaces the list.
						page = 1;
						requestData();
						MainActivity ma = (MainActivity) getActivity();
						if (ma == null) {
							return;
						}
						ma.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								System.out.println("下拉刷新");

							}
						});

					}
				}).start();
			}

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
						// With no list loaded, page becomes 0 so the increment asks for page 1 and
						// parseJson treats it as a first load. Otherwise, for example, page 2
						// becomes 3 and is appended.
						if (activeList == null) {
							page = 0;
						}
						page++;
						requestData();
						MainActivity ma = (MainActivity) getActivity();
						if (ma == null) {
							return;
						}
						ma.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								System.out.println("加载更多");
								// Closes the indicator right after sending; the request callbacks
								// call onRefreshComplete again when the reply arrives.
								pulltorefresh_lv.onRefreshComplete();

							}
						});

					}
				}).start();

			}
		});

		// ///listView点击

		pulltorefresh_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(getActivity(),
						ActiveDetailActivity.class);
				// 传活动id
				intent.putExtra("active_id", activeList.get(position - 1).id);
				startActivity(intent);
			}
		});

		search_iv.setOnClickListener(this);
		add_active_iv.setOnClickListener(this);

	}

	@Override
	public void initData() {
		System.out.println("BookingVenueFragment.initData()");
	}

	Intent intent;

	/**
	 * Handles only the search and add icons; other_rb has its own click listener set in
	 * registerListener.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_iv:
			intent = new Intent(getActivity(), SearchActivity.class);
			intent.putExtra(Constant.TYPE, "3");
			startActivity(intent);
			break;
		case R.id.add_active_iv:
			intent = new Intent(getActivity(), CreateActiveActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A picked kind replaces kindsId and reloads from page 1. Setting newCheck to 4 lets a
		// later cancel re-check other_rb.
		if (requestCode == 202 && resultCode == 500) {
			if (data != null) {
				System.out.println("BookingCoachFragment.onActivityResult()走这了");
				newCheck = 4;
				// 筛选后，第1，2，3个rm都不选择了
				kindsId = data.getStringExtra("sport_id");
				page = 1;
				// /刷新数据
				requestData();
			}
		} else if ((requestCode == 202 && resultCode == Constant.NOTHING)) {
			System.out.println("点击返回键了");
			// On cancel, the button recorded in newCheck is checked again. For 0 to 3, if that
			// button was not already checked, the radio listener fires and reloads that kind from
			// page 1.
			switch (newCheck) {
			case 0:
				all_rb.setChecked(true);
				break;
			case 1:
				first_rb.setChecked(true);
				break;
			case 2:
				second_rb.setChecked(true);
				break;
			case 3:
				three_rb.setChecked(true);
				break;
			case 4:
				other_rb.setChecked(true);
				break;
			default:
				break;
			}

		}
	}
}
