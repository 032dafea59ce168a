/*
 * Shows a paged list of bookable venues that can be filtered by sport kind. initView injects the
 * views, registers the listeners and fetches the kind list, whose first three entries label three
 * radio buttons. Every filter change, pull gesture or choice in the kind picker sets page and
 * kindsId and then calls requestData. requestData posts both values and passes the reply to
 * parseJson, which replaces or extends venusList. newCheck records where the last filter came
 * from, so the radio selection can be restored when the picker is closed without a choice.
 */
package com.altafen.sport.fragment;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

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
import com.altafen.sport.activity.MainActivity;
import com.altafen.sport.activity.SearchActivity;
import com.altafen.sport.activity.SportKindsMoreActivity;
import com.altafen.sport.activity.VenusDetailActivity;
import com.altafen.sport.adapter.MyHotVenusAdapter;
import com.altafen.sport.app.MyApplication;
import com.altafen.sport.bean.HotVenusBean;
import com.altafen.sport.bean.SportKindsBean;
import com.altafen.sport.constant.Constant;
import com.altafen.sport.utils.ToastUtils;
import com.altafen.sport.utils.XUtilsHelper;
import com.altafen.sport.constant.Url;

import java.util.List;

/**
 * 预约页面
 */
public class BookingVenueFragment extends SupportFragment implements View.OnClickListener{
	
	@ViewInject(R.id.search_iv)
	private ImageView search_iv;

	@ViewInject(R.id.title_rg)
	private RadioGroup title_rg;

	@ViewInject(R.id.pulltorefresh_lv)
	private PullToRefreshListView pulltorefresh_lv;

	private Context context;

	private MyHotVenusAdapter adapter;

	@ViewInject(R.id.all_rb)
	private RadioButton all_rb;
	@ViewInject(R.id.first_rb)
	private RadioButton first_rb;
	@ViewInject(R.id.second_rb)
	private RadioButton second_rb;
	@ViewInject(R.id.three_rb)
	private RadioButton three_rb;
	@ViewInject(R.id.other_rb)
	private RadioButton other_rb;
	
	// 请求数据的页数，默认第一页数据
	private int page = 1;
	// 每次请求多少条数据，默认10条
	private int pagesize = 10;
	// 分类的id,默认为空
	private String kindsId = "";
	private List<HotVenusBean.Venus> venusList;
	private List<SportKindsBean.SportKinds> sportKindsList;
	/**
	 * Filter source: 0 for all, 1 to 3 for the three kind buttons, 4 for a kind picked in
	 * SportKindsMoreActivity. Only onActivityResult reads it.
	 */
	private int newCheck = 0;

	/**
	 * Shared by the search click and the "other" click; each one builds a fresh Intent before
	 * starting it.
	 */
	Intent intent;
	@Override
	public View initView() {
		// The application instance is used for inflation, the HTTP helper and the toasts, so none
		// of these depend on the hosting activity.
		context = MyApplication.getInstance();
		View view = View.inflate(context, R.layout.frag_booking_venue, null);
		ViewUtils.inject(this, view);
		
		// Registration must come after injection because it touches every injected view. It also
		// checks all_rb, which can fire the checked-change listener and so start the first venue
		// request.
		registerListener();

		requestSportKinds();
		return view;
	}

	/**
	 * 请求头部运动类型json
	 */
	private void requestSportKinds() {
		HttpUtils httpUtils = XUtilsHelper.getInstance(context);
		RequestParams rp = new RequestParams();
		// The POST has no body parameters. A failure only shows the exception code; a success
		// hands the raw body to parseJson's kind counterpart.
		httpUtils.send(HttpRequest.HttpMethod.POST, Url.GET_HEAD_KINDS_URL, rp,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						ToastUtils.showToastInThread(context, "连接服务器失败，异常码"
								+ error.getExceptionCode());
						ToastUtils.printMsg("连接服务器失败，异常码" + error.getExceptionCode());
					}

					@Override
					public void onSuccess(ResponseInfo<String> info) {
						ToastUtils.printMsg("获取头部运动类型json" + info.result);
						parseHeadSportKindsJson(info.result);
					}
				});
	}

	/**
	 * 得到头部运动类型json
	 * 
	 * @param json
	 */
	protected void parseHeadSportKindsJson(String json) {
		Gson gson = new Gson();
		SportKindsBean sportkindsBean = null;
		try {
			// On malformed JSON the exception is printed and the bean stays null, which leads to
			// the format-error toast below. A resultFlg of "1" means success; any other value
			// shows the server's resultMsg.
			sportkindsBean = gson.fromJson(json, SportKindsBean.class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
		if (sportkindsBean != null) {
			if (TextUtils.equals("1", sportkindsBean.resultFlg)) {
				sportKindsList = sportkindsBean.resultData;
				// The list order fixes which kind each button stands for. The checked-change
				// listener reads ids at the same indexes 0, 1 and 2. If fewer kinds arrive, the
				// remaining buttons keep their text.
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
				ToastUtils.showToastInThread(context, sportkindsBean.resultMsg);
			}
		} else {
			ToastUtils.showToastInThread(context, "返回的json格式有误");
		}

	}

	/**
	 * 请求数据
	 */
	private void requestData() {
		// If the kind list has not arrived yet, for example because the first fetch failed, it is
		// requested again. That request runs alongside the venue request and does not wait for it.
		if (sportKindsList == null) {
			requestSportKinds();
		}
		HttpUtils httpUtils = XUtilsHelper.getInstance(context);
		RequestParams rp = new RequestParams();
		rp.addBodyParameter("page", page + "");
		rp.addBodyParameter("pagesize", pagesize + "");
		rp.addBodyParameter("kindsId", kindsId);
		// Snapshot of the filter at send time. Example: tap first_rb (kindsId "X"), then all_rb
		// (kindsId ""); when the "X" reply arrives, "X" no longer equals "", so it is not parsed.
		// Only kindsId is compared, not page.
		final String requestKindsId = kindsId;

		httpUtils.send(HttpRequest.HttpMethod.POST, Url.BOOKING_VENUS_URL, rp,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						ToastUtils.showToastInThread(context, "连接服务器失败，异常码"
								+ error.getExceptionCode());
						ToastUtils.printMsg("连接服务器失败，异常码" + error.getExceptionCode());
						// Ends the pull indicator on failure too, otherwise the list would stay in
						// its refreshing state.
						pulltorefresh_lv.onRefreshComplete();
					}

					@Override
					public void onSuccess(ResponseInfo<String> info) {
						ToastUtils.printMsg("约场馆json" + info.result);
						// 分类已改变时丢弃旧分类的应答
						if (TextUtils.equals(requestKindsId, kindsId)) {
							parseJson(info.result);
						}
						// Runs even when a stale reply was skipped, so the indicator always stops.
						pulltorefresh_lv.onRefreshComplete();
					}
				});
	}

	/**
	 * 得到json,并设置数据
	 * 
	 * @param json
	 */
	protected void parseJson(String json) {
		Gson gson = new Gson();
		HotVenusBean hotVenusBean = null;
		try {
			hotVenusBean = gson.fromJson(json, HotVenusBean.class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
		if (hotVenusBean != null) {

			// Page 1 rebuilds the adapter around the new list. An empty list or a failed flag
			// clears the list view by setting a null adapter.
			if (page == 1) { // 第一次加载数据
				if (TextUtils.equals("1", hotVenusBean.resultFlg)) {
					venusList = hotVenusBean.resultData;
					if (venusList != null && venusList.size() > 0) {
						System.out.println("填充数据...");
						adapter = new MyHotVenusAdapter(context, venusList);
						pulltorefresh_lv.setAdapter(adapter);
					} else {
						pulltorefresh_lv.setAdapter(null);
					}
				} else {
					pulltorefresh_lv.setAdapter(null);
				}
			} else {// 不是第一次加载数据
				// Appending needs venusList and adapter from an earlier page-1 load;
				// onPullUpToRefresh restarts at page 1 while venusList is null. A failed flag on a
				// later page is reported as no more data.
				if (TextUtils.equals("1", hotVenusBean.resultFlg)) {
					List<HotVenusBean.Venus> moreVenusList = hotVenusBean.resultData;
					if (moreVenusList != null && moreVenusList.size() > 0) {
						System.out.println("填充数据...");
						venusList.addAll(moreVenusList);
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
		// 搜索
		search_iv.setOnClickListener(this);

		title_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Each kind case reads the id at the same index whose name labelled the button. It
				// falls back to "" (all kinds) when the list is missing or too short, and always
				// restarts at page 1. other_rb has no case here; its click listener opens the
				// picker instead.
				switch (checkedId) {
				case R.id.all_rb:
					newCheck = 0;
					// 全部
					page = 1;
					kindsId = "";
					requestData();
					break;
				case R.id.first_rb:// 第一项
					newCheck = 1;
					if (sportKindsList != null && sportKindsList.size() > 0) {
						kindsId = sportKindsList.get(0).id;
					} else {
						kindsId = "";
					}
					page = 1;
					requestData();
					break;
				case R.id.second_rb:
					newCheck = 2;
					if (sportKindsList != null && sportKindsList.size() > 1) {
						kindsId = sportKindsList.get(1).id;
					} else {
						kindsId = "";
					}
					page = 1;
					requestData();
					break;
				case R.id.three_rb:
					newCheck = 3;
					if (sportKindsList != null && sportKindsList.size() > 2) {
						kindsId = sportKindsList.get(2).id;
					} else {
						kindsId = "";
					}
					page = 1;
					requestData();
					break;
				}
			}
		});
		// Checking this after the listener is set means the checked change goes through the
		// listener and loads the unfiltered first page.
		all_rb.setChecked(true);
		other_rb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				System.out.println("点击了rb");
				intent = new Intent(getActivity(), SportKindsMoreActivity.class);
				intent.putExtra("title", "其他");
				// Request code 202 is matched in onActivityResult.
				startActivityForResult(intent, 202);
			}
		});

		// BOTH enables pull-down (reload page 1) and pull-up (next page).
		pulltorefresh_lv.setMode(PullToRefreshBase.Mode.BOTH);

		// 下拉刷新，上拉加载更多
		pulltorefresh_lv
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					// 下拉刷新
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Each gesture starts a thread that waits one second and then calls
						// requestData from that thread. The HTTP callback later ends the refresh.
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
								MainActivity mainactivity = (MainActivity) getActivity();
								if (mainactivity == null) {
									return;
								}
								mainactivity.runOnUiThread(new Runnable() {

									@Override
									public void run() {
										System.out.println("下拉刷新");
									}
								});

							}
						}).start();
					}

					// 加载更多
					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						new Thread(new Runnable() {
							@Override
							public void run() {
								try {
									Thread.sleep(1000);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								// With no list yet, page is set to 0 so the increment gives 1: a
								// first load instead of page 2. Example: venusList null, page 1
								// goes to 0, then to 1.
								if (venusList == null) {
									page = 0;
								}
								page++;
								requestData();
								MainActivity mainactivity = (MainActivity) getActivity();
								if (mainactivity == null) {
									return;
								}
								mainactivity.runOnUiThread(new Runnable() {

									@Override
									public void run() {
										System.out.println("加载更多");
										// Called on the UI thread right after the request is sent,
										// so the indicator can stop before the reply arrives.
										pulltorefresh_lv.onRefreshComplete();
									}
								});

							}
						}).start();
					}
				});

		pulltorefresh_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 具体item具体点击
				Intent intent = new Intent(getActivity(),	VenusDetailActivity.class);
				// Positions reported here run one ahead of venusList, so position 1 maps to
				// venusList.get(0).
				intent.putExtra("venus_id", venusList.get(position-1).id);
				startActivity(intent);
			}

		});

	}

	@Override
	public void initData() {
		System.out.println("BookingVenueFragment.initData()");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_iv:
			intent = new Intent(getActivity(), SearchActivity.class);
			intent.putExtra(Constant.TYPE, "1");
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result 500 carries the chosen kind id and reloads from page 1. newCheck 4 records that the
		// filter came from that page.
		if (requestCode == 202 && resultCode == 500) {
			if (data != null) {
				newCheck = 4;
				kindsId = data.getStringExtra("sport_id");
				page = 1;
				requestData();
			}
		} else if (requestCode == 202 && resultCode == Constant.NOTHING) {
			System.out.println("点击返回键了");
			// The picker closed with Constant.NOTHING. Re-checking the previous button fires the
			// checked-change listener when the selection actually changes, which reloads page 1
			// for that kind. Case 4 re-checks other_rb, which has no listener case, so the picked
			// kindsId stays.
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
			}
		}
	}

}
