/*
 * Shows one sport kind's venues, coaches or activities in a pull-to-refresh list, loaded page by
 * page from the server. The tab in view is held in type ("0" venues, "1" coaches, "2" activities)
 * and the endpoint in url. The filters kindsId, zoneId, sexStr and isFree go out with every
 * request. Tab clicks, filter popups and results from picker screens each set url, type and page
 * and then call requestData. Its callback hands the JSON to parseJson, which replaces the list on
 * page 1 and appends on later pages. Pull-down reloads page 1; pull-up asks for the next page and
 * sets isLoadMore so a failed or empty page is rolled back.
 */
package com.altafen.sport.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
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
import com.altafen.sport.adapter.MyBookingCoachAdapter;
import com.altafen.sport.adapter.MyHotActiveAdapter;
import com.altafen.sport.adapter.MyHotVenusAdapter;
import com.altafen.sport.bean.HotActiveBean;
import com.altafen.sport.bean.HotCoachBean;
import com.altafen.sport.bean.HotVenusBean;
import com.altafen.sport.constant.Constant;
import com.altafen.sport.utils.PopUtils;
import com.altafen.sport.utils.SharedPreferencesUtil;
import com.altafen.sport.utils.ToastUtils;
import com.altafen.sport.constant.Url;

import java.util.List;

public class SportsKindsActivity extends SupportActivity implements
		View.OnClickListener {

	@ViewInject(R.id.back_iv)
	private ImageView back_iv;
	@ViewInject(R.id.kinds_name_tv)
	private TextView kinds_name_tv;

	// 常规场馆
	@ViewInject(R.id.venue_tv)
	private TextView venue_tv;
	@ViewInject(R.id.venue_ll)
	private LinearLayout venue_ll;
	@ViewInject(R.id.venue_iv)
	private ImageView venue_iv;
	@ViewInject(R.id.venue_rl)
	private RelativeLayout venue_rl;

	// 名教练
	@ViewInject(R.id.coach_tv)
	private TextView coach_tv;
	@ViewInject(R.id.coach_iv)
	private ImageView coach_iv;
	@ViewInject(R.id.coach_ll)
	private LinearLayout coach_ll;
	@ViewInject(R.id.coach_rl)
	private RelativeLayout coach_rl;

	// 活动
	@ViewInject(R.id.active_tv)
	private TextView active_tv;
	@ViewInject(R.id.active_iv)
	private ImageView active_iv;
	@ViewInject(R.id.active_ll)
	private LinearLayout active_ll;
	@ViewInject(R.id.active_rl)
	private RelativeLayout active_rl;

	@ViewInject(R.id.pulltorefresh_lv)
	private PullToRefreshListView pulltorefresh_lv;
	/**
	 * Sport id read from the "sport_id" extra; it is sent as both kindsId and sportId. The tab
	 * handlers turn a null value into "" before requesting.
	 */
	private String kindsId;
	/**
	 * Selects which bean parseJson decodes, which adapter it builds and which list an item click
	 * reads. It starts as "0" to match the venue tab that onCreate selects.
	 */
	private String type = "0";
	/**
	 * One-based page number. Page 1 replaces the list and page 2 or more appends to it, so each
	 * handler that starts a fresh load resets it to 1.
	 */
	private int page = 1;
	private String pagesize = "10";

	/**
	 * Popup labels; entry i arrives as position i in the matching onItemSelected handler.
	 */
	private String[] venues = { "运动项目", "区域范围", "排序方式" };
	private String[] coachs = { "教练年龄", "教练性别" };
	private String[] actives = { "运动项目", "区域范围", "收费方式" };
	/**
	 * Endpoint for the next requestData call; it starts on the plain venue list.
	 */
	private String url = Url.BOOKING_VENUS_URL;

	private List<HotVenusBean.Venus> venusList;
	private MyHotVenusAdapter venusAdapter;
	private List<HotCoachBean.Coach> coachList;
	private MyBookingCoachAdapter coachAdapter;
	private Context context;
	private List<HotActiveBean.Active> activeList;
	private MyHotActiveAdapter activeAdapter;
	/**
	 * Set only by pull-up. The failure and no-data paths use it to undo the page increment, so the
	 * next pull-up asks for the same page again.
	 */
	private boolean isLoadMore = false;
	private String sex = "1";
	private RequestParams params;
	private String kindsName = "";
	/**
	 * Filters stay empty until a picker returns a value. Once set, they go out with every later
	 * request, on any tab, until another pick replaces them.
	 */
	private String zoneId = "";
	private String sexStr = "";
	private String isFree = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sports_kinds);
		context = this;
		// Fills the @ViewInject fields from the layout set just above; registerListener and the
		// setSelected call need them non-null.
		ViewUtils.inject(this);
		venue_tv.setSelected(true);
		Intent intent = getIntent();
		kindsId = intent.getStringExtra("sport_id");
		kindsName = intent.getStringExtra(Constant.KINDS_NAME);
		if (!TextUtils.isEmpty(kindsName)) {
			kinds_name_tv.setText(kindsName);
		}

		registerListener();
		requestData();
	}

	private void requestData() {
		// 请求网络
		HttpUtils httpUtils = new HttpUtils();
		System.out.println("url:" + url + "page:" + page + "pagesize:"
				+ pagesize + "kindsId" + kindsId);
		params = new RequestParams();
		params.addBodyParameter("kindsId", kindsId);
		params.addBodyParameter("page", page + "");
		params.addBodyParameter("pagesize", pagesize);
		// Page size and sport id are each sent under two key spellings.
		params.addBodyParameter("pageSize", pagesize);
		params.addBodyParameter("sportId", kindsId);
		params.addBodyParameter("zoneId", zoneId);
		params.addBodyParameter("sex",sexStr);
		params.addBodyParameter("isFree",isFree);
		// The tab is captured at send time. Example: a venue request is in flight ("0") when the
		// user taps the coach tab (type becomes "1"). The venue reply fails the check in onSuccess
		// and is dropped instead of being decoded as coach data.
		final String requestType = type;
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						ToastUtils.showToastInThread(context, "连接服务器失败，异常码"
								+ error.getExceptionCode());
						ToastUtils.printMsg("连接服务器失败，异常码"
								+ error.getExceptionCode());
						// 加载更多失败时下次仍请求这一页
						if (isLoadMore) {
							page--;
							isLoadMore = false;
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						ToastUtils.printMsg(responseInfo.result);
						// 已切换到别的标签时不再按当前标签解析
						if (TextUtils.equals(requestType, type)) {
							parseJson(responseInfo.result);
						}
					}
				});
	}

	// 根据类型解析数据
	protected void parseJson(String result) {

		// The same three-step flow runs once per tab: decode into that tab's bean, then on
		// resultFlg "1" append or replace, otherwise roll back or clear.
		Gson gson = new Gson();
		if (TextUtils.equals("0", type)) {
			HotVenusBean venusBean = null;
			try {
				// Malformed JSON leaves the bean null, so the whole reply is ignored: no toast, no
				// list change, page untouched.
				venusBean = gson.fromJson(result, HotVenusBean.class);
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			}
			if (venusBean != null) {
				if ("1".equals(venusBean.resultFlg)) {
					// Example: the first 10 venues are shown and pull-up sets page 2. A success
					// reply with 10 more is added to venusList, giving 20, and the adapter is told
					// to redraw. A null resultData on page 2 instead shows a toast and drops page
					// back to 1.
					if (page > 1) {
						if (venusBean.resultData == null) {
							ToastUtils.showToastInThread(context, "对不起，没有更多数据了！！！");
							page--;
							return;
						}
						System.out.println(venusBean.resultData.size() + "我在这"
								+ venusList.size());
						venusList.addAll(venusBean.resultData);
						venusAdapter.notifyDataSetChanged();
					} else {
						// First page: the reply's list becomes the backing list and gets a new
						// adapter, which drops any earlier rows.
						this.venusList = venusBean.resultData;
						venusAdapter = new MyHotVenusAdapter(context, venusList);
						pulltorefresh_lv.setAdapter(venusAdapter);
					}
					isLoadMore = false;

				} else {
					// A failed flag while loading more only rolls back the page. On a fresh load
					// it empties the list view by removing its adapter.
					if (isLoadMore) {
						ToastUtils.showToastInThread(context, "没有更多数据了");
						page--;
						isLoadMore = false;

					} else {
						pulltorefresh_lv.setAdapter(null);
						ToastUtils.showToastInThread(context, "暂无数据");

					}
				}
			}

		} else if (TextUtils.equals("1", type)) {
			// Same flow as the venue branch, using the coach bean, coachList and the coach
			// adapter.
			HotCoachBean coachBean = null;
			try {
				coachBean = gson.fromJson(result, HotCoachBean.class);
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			}
			if (coachBean != null) {
				if ("1".equals(coachBean.resultFlg)) {
					if (page > 1) {
						if (coachBean.resultData == null) {
							ToastUtils.showToastInThread(context, "对不起，没有更多数据了！！！");
							page--;
							return;
						}
						System.out.println(coachBean.resultData.size() + "我在这"
								+ coachList.size());
						coachList.addAll(coachBean.resultData);
						coachAdapter.notifyDataSetChanged();

					} else {
						this.coachList = coachBean.resultData;
						coachAdapter = new MyBookingCoachAdapter(context,
								coachList);
						pulltorefresh_lv.setAdapter(coachAdapter);
					}
					isLoadMore = false;
				} else {
					if (isLoadMore) {
						ToastUtils.showToastInThread(context, "没有更多数据了");
						page--;
						isLoadMore = false;

					} else {
						pulltorefresh_lv.setAdapter(null);
						ToastUtils.showToastInThread(context, "暂无数据");

					}
				}
			}

		} else if (TextUtils.equals("2", type)) {
			System.out.println("走活动； ");
			// Same flow again for activities, using activeList and the activity adapter.
			HotActiveBean activeBean = null;
			try {
				activeBean = gson.fromJson(result, HotActiveBean.class);
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			}
			if (activeBean != null) {
				if ("1".equals(activeBean.resultFlg)) {
					if (page > 1) {
						if (activeBean.resultData == null) {
							ToastUtils.showToastInThread(context, "对不起，没有更多数据了！！！");
							page--;
							return;
						}
						System.out.println(activeBean.resultData.size() + "我在这"
								+ activeList.size());
						activeList.addAll(activeBean.resultData);
						activeAdapter.notifyDataSetChanged();
					} else {
						this.activeList = activeBean.resultData;
						activeAdapter = new MyHotActiveAdapter(context,
								activeList);
						pulltorefresh_lv.setAdapter(activeAdapter);
					}
					isLoadMore = false;

				} else {
					if (isLoadMore) {
						ToastUtils.showToastInThread(context, "没有更多数据了");
						page--;
						isLoadMore = false;

					} else {
						pulltorefresh_lv.setAdapter(null);
						ToastUtils.showToastInThread(context, "暂无数据");

					}

				}
			}
		}

	}

	// 注册监听器
	private void registerListener() {
		// The *_tv labels switch tabs; the *_rl areas open that tab's filter popup.
		back_iv.setOnClickListener(this);
		venue_tv.setOnClickListener(this);
		venue_rl.setOnClickListener(this);
		coach_tv.setOnClickListener(this);
		coach_rl.setOnClickListener(this);
		active_tv.setOnClickListener(this);
		active_rl.setOnClickListener(this);

		// BOTH turns on pull-down to reload and pull-up to load more.
		pulltorefresh_lv.setMode(PullToRefreshBase.Mode.BOTH);
		pulltorefresh_lv
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// The one-second wait runs off the UI thread. Because requestData only
						// starts the request, onRefreshComplete hides the indicator right after
						// sending, not when the reply arrives.
						new Thread(new Runnable() {

							@Override
							public void run() {
								try {
									Thread.sleep(1000);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								// Resetting to page 1 makes parseJson replace the list rather than
								// append.
								page = 1;
								requestData();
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
								// If the current tab's list was never loaded, page drops to 0 so
								// the increment below gives 1 and the reply is a fresh load.
								// Example: coachList is null and page is 1, so page goes 0 then 1.
								// With a loaded list, page 1 becomes 2 and the reply is appended.
								if (TextUtils.equals(type, "0")) {
									if (venusList == null) {
										page = 0;

									}
								} else if (TextUtils.equals(type, "1")) {
									if (coachList == null) {
										page = 0;
									}
								} else if (TextUtils.equals(type, "2")) {
									if (activeList == null) {
										page = 0;
									}
								}
								page++;
								// Set before requesting so a failure or empty reply can undo the
								// page++ above.
								isLoadMore = true;
								requestData();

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

		pulltorefresh_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The list reports positions one ahead of the data, so position-1 is the index
				// into the tab's list. Each detail screen gets the id under its own extra key.
				if (TextUtils.equals("0", type)) {
					Intent intent = new Intent(context, VenusDetailActivity.class);
					intent.putExtra("venus_id", venusList.get(position-1).id);
					startActivity(intent);
				} else if (TextUtils.equals("1", type)) {
					Intent intent = new Intent(context, CoachDetailActivity.class);
					intent.putExtra("coach_id", coachList.get(position-1).id);
					startActivity(intent);
					
				} else if(TextUtils.equals("2", type)){
					Intent intent = new Intent(context, ActiveDetailActivity.class);
					intent.putExtra("active_id", activeList.get(position-1).id);
					startActivity(intent);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_iv:
			finish();
			break;
		// Switching tabs resets to that tab's base endpoint and page 1. Filters already picked
		// (zoneId, sexStr, isFree) are still sent.
		case R.id.venue_tv:
			clearSelectColor();
			venue_tv.setSelected(true);
			type = "0";
			page = 1;
			url = Url.BOOKING_VENUS_URL;
			// A missing sport id becomes "" so the body parameter has a value.
			if (TextUtils.isEmpty(kindsId)) {
				kindsId = "";
			}
			requestData();

			break;
		case R.id.venue_rl:
			// The arrow stays highlighted while the popup is open. It is cleared by the dismiss
			// listener or when an item is picked.
			venue_iv.setSelected(true);
			PopUtils popUtils = new PopUtils(venues, context, venue_tv,
					venue_ll);
			popUtils.showSelectNumberDialog();
			// The dismiss listener is attached only when the popup window was created.
			if (popUtils.pw != null) {
				popUtils.pw.setOnDismissListener(new PopupWindow.OnDismissListener() {

					@Override
					public void onDismiss() {
						venue_iv.setSelected(false);

					}
				});
			}
			popUtils.setOnItemSelectedListener(new PopUtils.OnItemSelectedListener() {

				@Override
				public void onItemSelected(int position) {
					venue_iv.setSelected(false);
					ToastUtils.printMsg("选中了" + position);
					// All three venue pickers use request code 101; onActivityResult tells them
					// apart by result code (500 sport, 501 area, 502 and 503 other venue
					// endpoints).
					switch (position) {
					case 0:

						Intent intent = new Intent(context,
								SportKindsMoreActivity.class);
						intent.putExtra("title", "运动项目");
						startActivityForResult(intent, 101);

						break;

					case 1:
						String localCity = SharedPreferencesUtil.read(context,"local_city");
						if(TextUtils.isEmpty(localCity)){
							// A default city is used when none has been saved under "local_city".
							localCity = "郑州";
						}
						Intent intent1 = new Intent(context,
								AreaSelectActivity.class);
						intent1.putExtra("local_city",localCity);
						startActivityForResult(intent1, 101);
						break;
					case 2:
						Intent intent2 = new Intent(context,
								SortModeActivity.class);
						startActivityForResult(intent2, 101);
						break;

					default:
						break;
					}
				}
			});

			break;
		case R.id.coach_tv:
			clearSelectColor();
			coach_tv.setSelected(true);
			type = "1";
			page = 1;
			url = Url.BOOKING_COACH_URL;
			if (TextUtils.isEmpty(kindsId)) {
				kindsId = "";
			}
			requestData();

			break;
		case R.id.coach_rl:
			coach_iv.setSelected(true);
			PopUtils coachPopUtils = new PopUtils(coachs, context, coach_tv,
					coach_ll);
			coachPopUtils.showSelectNumberDialog();
			if (coachPopUtils.pw != null) {
				coachPopUtils.pw.setOnDismissListener(new PopupWindow.OnDismissListener() {

					@Override
					public void onDismiss() {
						coach_iv.setSelected(false);

					}
				});
			}

			coachPopUtils.setOnItemSelectedListener(new PopUtils.OnItemSelectedListener() {

				@Override
				public void onItemSelected(int position) {
					ToastUtils.printMsg("选中了" + position);
					// This drops the highlight from every tab. The age filter selects the coach
					// tab again; the sex filter does so when its result comes back.
					clearSelectColor();
					coach_iv.setSelected(false);
					switch (position) {
					case 0:
						// Age filtering only swaps the endpoint and reloads page 1; no age value
						// is added to the request.
						url = Url.GET_COACH_BY_AGE_URL;
						page = 1;
						type = "1";
						coach_tv.setSelected(true);
						requestData();
						break;

					case 1:
						Intent intent1 = new Intent(context,
								SexSelectActivity.class);
						// Request code 102 is handled in onActivityResult only with result code
						// 601.
						startActivityForResult(intent1, 102);
						break;
					case 2:
						Intent intent2 = new Intent(context,
								SortModeActivity.class);
						startActivityForResult(intent2, 101);
						break;

					default:
						break;
					}
				}
			});

			break;
		case R.id.active_tv:
			clearSelectColor();
			active_tv.setSelected(true);
			type = "2";
			page = 1;
			url = Url.BOOKING_FRIENDS_URL;
			if (TextUtils.isEmpty(kindsId)) {
				kindsId = "";
			}
			requestData();

			break;
		case R.id.active_rl:
			active_iv.setSelected(true);
			PopUtils activePopUtils = new PopUtils(actives, context, active_tv,
					active_ll);
			activePopUtils.showSelectNumberDialog();
			if (activePopUtils.pw != null) {
				activePopUtils.pw.setOnDismissListener(new PopupWindow.OnDismissListener() {

					@Override
					public void onDismiss() {
						active_iv.setSelected(false);

					}
				});
			}
			// Activity pickers share request code 103; the result code picks the branch (500
			// sport, 501 area, 701 charge mode).
			activePopUtils
					.setOnItemSelectedListener(new PopUtils.OnItemSelectedListener() {

						@Override
						public void onItemSelected(int position) {
							active_iv.setSelected(false);
							ToastUtils.printMsg("选中了" + position);
							switch (position) {
							case 0:

								Intent intent = new Intent(context,
										SportKindsMoreActivity.class);
								intent.putExtra("title", "运动项目");
								startActivityForResult(intent, 103);

								break;

							case 1:
								String localCity = SharedPreferencesUtil.read(context,"local_city");
								if(TextUtils.isEmpty(localCity)){
									localCity = "郑州";
								}
								Intent intent1 = new Intent(context,
										AreaSelectActivity.class);
								intent1.putExtra("local_city", localCity);
								startActivityForResult(intent1, 103);
								break;
							case 2:
								Intent intent2 = new Intent(context,
										ChargeModeActivity.class);
								startActivityForResult(intent2, 103);
								break;

							default:
								break;
							}
						}
					});
			break;
		default:
			break;
		}

	}

	/**
	 * Clears only the three tab labels; each filter arrow is cleared by its own popup handlers.
	 */
	protected void clearSelectColor() {
		venue_tv.setSelected(false);
		coach_tv.setSelected(false);
		active_tv.setSelected(false);
	}

	/**
	 * Matches request and result code pairs, with no action when no data comes back. Each branch
	 * highlights its tab and sets type, url and page 1 together, so parseJson decodes the reply
	 * with the matching bean.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			if (requestCode == 101 && resultCode == 500) {
				clearSelectColor();
				venue_tv.setSelected(true);
				// A newly picked sport replaces kindsId for all later requests, on any tab, and
				// also updates the title.
				kindsId = data.getStringExtra("sport_id");
				String kindsName = data.getStringExtra(Constant.KINDS_NAME);
				kinds_name_tv.setText(kindsName);
				url = Url.BOOKING_VENUS_URL;
				type = "0";
				page = 1;
				requestData();
			} else if (requestCode == 101 && resultCode == 501) {
				clearSelectColor();
				venue_tv.setSelected(true);
				// The area id is kept and sent with later requests even after switching endpoints.
				zoneId = data.getStringExtra(Constant.AREA_ID);
				// 调区域
				url = Url.GET_VENUE_BY_ZONE_URL;
				page = 1;
				type = "0";
				requestData();
			} else if (requestCode == 101 && resultCode == 502) {
				clearSelectColor();
				venue_tv.setSelected(true);
				System.out.println("收到了2");
				// Codes 502 and 503 only change the endpoint; no extra parameter is sent.
				url = Url.GET_VENUE_BY_SIZE_URL;
				page = 1;
				type = "0";
				requestData();
			} else if (requestCode == 101 && resultCode == 503) {
				clearSelectColor();
				venue_tv.setSelected(true);
				System.out.println("收到了3");
				url = Url.GET_VENUE_BY_PRICE_URL;
				page = 1;
				type = "0";
				requestData();
			} else if (requestCode == 102 && resultCode == 601) {
				// sexStr is stored before the emptiness check, so an empty result also clears it
				// for later requests without reloading.
				sexStr = data.getStringExtra("sex");
				if (!TextUtils.isEmpty(sexStr)) {
					clearSelectColor();
					coach_tv.setSelected(true);
					url = Url.GET_COACH_BY_SEX_URL;
					page = 1;
					type = "1";
					requestData();
				}
			}
			else if (requestCode == 103 && resultCode == 500) {
				clearSelectColor();
				active_tv.setSelected(true);
				kindsId = data.getStringExtra("sport_id");
				String kindsName = data.getStringExtra(Constant.KINDS_NAME);
				kinds_name_tv.setText(kindsName);
				url = Url.BOOKING_FRIENDS_URL;
				type = "2";
				page = 1;
				requestData();
			} else if (requestCode == 103 && resultCode == 501) {
				clearSelectColor();
				active_tv.setSelected(true);
				// Shares zoneId with the venue area filter, so a pick here also applies to venue
				// requests.
				zoneId = data.getStringExtra(Constant.AREA_ID);
				// 调活动区域
				url = Url.GET_ACTIVE_BY_ZONE_URL;
				page = 1;
				type = "2";
				requestData();
			} else if(requestCode == 103  && resultCode == 701){
				clearSelectColor();
				active_tv.setSelected(true);
				// The charge-mode value stays in isFree and is sent on every later request.
				isFree = data.getStringExtra("is_free");
				// 调用收费方式
				url = Url.GET_ACTIVE_BY_IS_FREE_URL;
				page = 1;
				type = "2";
				requestData();
				
				
			}
		}

	}
}
