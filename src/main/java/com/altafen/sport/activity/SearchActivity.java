/*
 * Runs a paged keyword search whose target is picked by the TYPE string in the launching intent:
 * "0" searches everything, "1" venues, "2" coaches and "3" activities. The keyboard search action,
 * the search button, pull-down and pull-up each set the page counter and call submitData, which
 * builds the POST parameters for the chosen endpoint and sends them. The response callback hands
 * the body to parseJson, which either replaces the list and adapter (page 1) or appends to the
 * existing list (later pages). Tapping a row opens the matching detail screen with that row's id.
 * The fields type, page and contentStr are shared state read by all these paths.
 */
package com.altafen.sport.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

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
import com.altafen.sport.adapter.MyBookingCoachAdapter;
import com.altafen.sport.adapter.MyBookingFriendsAdapter;
import com.altafen.sport.adapter.MyHotVenusAdapter;
import com.altafen.sport.adapter.MySearchAdapter;
import com.altafen.sport.bean.HomeSearchBean;
import com.altafen.sport.bean.HotActiveBean;
import com.altafen.sport.bean.HotCoachBean;
import com.altafen.sport.bean.HotVenusBean;
import com.altafen.sport.constant.Constant;
import com.altafen.sport.utils.ToastUtils;
import com.altafen.sport.constant.Url;

import java.util.List;

/**
 * 搜索界面
 */
public class SearchActivity extends SupportActivity implements View.OnClickListener {
	@ViewInject(R.id.back_iv)
	private ImageView back_iv;

	@ViewInject(R.id.pulltorefresh_lv)
	private PullToRefreshListView pulltorefresh_lv;

	@ViewInject(R.id.search_tv)
	private TextView search_tv;

	@ViewInject(R.id.clear_search_btn)
	private Button clear_search_btn;

	@ViewInject(R.id.search_et)
	private EditText search_et;

	@ViewInject(R.id.clear_search_ll)
	private LinearLayout clear_search_ll;

	/**
	 * Rows of the combined search: parseJson replaces this list on page 1 and extends it on later
	 * pages, and the item click handler reads it.
	 */
	private List<HomeSearchBean.HomeSearch> homeSearchList;

	/**
	 * Built once per page-1 result; later pages call notifyDataSetChanged on it instead of
	 * creating a new adapter.
	 */
	private MySearchAdapter searchAdapter;

	/**
	 * Venue results for type "1", filled with the same replace-then-append pattern as
	 * homeSearchList.
	 */
	private List<HotVenusBean.Venus> venusList;

	private MyHotVenusAdapter venueAdapter;

	/**
	 * Coach results for type "2", same pattern.
	 */
	private List<HotCoachBean.Coach> coachList;

	private MyBookingCoachAdapter coachAdapter;

	/**
	 * Activity results for type "3", same pattern.
	 */
	private List<HotActiveBean.Active> activeList;

	/**
	 * Declared as a plain BaseAdapter; parseJson assigns it a MyBookingFriendsAdapter over
	 * activeList.
	 */
	private BaseAdapter activeAdapter;

	private Context context;

	/**
	 * Rebuilt by submitData on each call from type, page and contentStr.
	 */
	private RequestParams params;

	private String url;

	// 页数从1开始
	private int page = 0;

	// 每页返回的数据条数
	private String pagesize = "10";

	// 搜索类型
	private String type;

	// 搜索使用的关键字
	private String contentStr = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order matters: the layout must be set before ViewUtils.inject looks up the views,
		// and registerListener dereferences those injected views.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_seach);
		// 初始化控件
		ViewUtils.inject(this);

		// 得到数据
		Intent intent = getIntent();
		// type decides the endpoint, parameter names, bean class and detail screen everywhere
		// below; if the extra is absent it is null and none of the "0" to "3" branches match.
		type = intent.getStringExtra(Constant.TYPE);

		context = this;

		// 注册监听事件
		registerListener();
	}

	// 注册监听事件
	private void registerListener() {

		// 设置回车事件
		search_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			// Only the keyboard's search action is consumed; returning false for other actions
			// leaves them to the EditText's default handling.
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {

					// trim() turns "  run " into "run"; an all-space entry becomes "" and is still
					// sent, so an empty keyword search is allowed.
					contentStr = search_et.getText().toString().trim();
					if (TextUtils.isEmpty(contentStr)) {
						contentStr = "";
					}

					// 隐藏软键盘
					InputMethodManager imm =
							(InputMethodManager) search_et.getContext().getSystemService(
									Context.INPUT_METHOD_SERVICE);
					// Hides the keyboard using the window token of whichever view currently has
					// focus.
					imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);

					// Resetting to page 1 makes parseJson replace the list rather than append to
					// it.
					page = 1;
					submitData();
					handled = true;
				}
				return handled;
			}
		});

		search_et.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

				// The clear row is shown while the field holds text and hidden when it is empty;
				// clearing through clear_search_btn also fires this watcher.
				int length = search_et.getText().length();

				if (length > 0) {
					clear_search_ll.setVisibility(View.VISIBLE);
				} else {
					clear_search_ll.setVisibility(View.GONE);
				}
			}
		});

		// 删除按钮的事件设置
		clear_search_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only the field is emptied; the displayed results and contentStr stay as they
				// were until the next search.
				search_et.setText("");
				clear_search_ll.setVisibility(View.GONE);
			}
		});

		// 返回按钮设置事件
		back_iv.setOnClickListener(this);

		// 搜索按钮设置监听事件
		search_tv.setOnClickListener(this);

		// 设置刷新模式
		pulltorefresh_lv.setMode(PullToRefreshBase.Mode.BOTH);

		// 设置刷新事件
		pulltorefresh_lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			// 下拉刷新
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

				// The work runs on a new thread with a one-second pause before resetting to page 1
				// and resending; the refresh indicator is stopped back on the UI thread through
				// runOnUiThread.
				new Thread(new Runnable() {

					@Override
					public void run() {
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						// The shared page field is written from this worker thread; parseJson
						// reads it later to choose between replacing and appending.
						page = 1;
						submitData();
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

			// 上拉加载更多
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

						// The next page is requested by advancing the counter. parseJson reads the
						// same field to choose between appending and replacing. With no list yet
						// the counter goes back to the first page.
						if (homeSearchList == null && venusList == null && coachList == null && activeList == null) {
							page = 0;
						}
						// Example: after page 1 has loaded, one pull-up sets page to 2; with every
						// list still null, page goes from 0 to 1, so the request acts as a fresh
						// first page.
						page++;
						submitData();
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


		//下面是item的设置事件
		pulltorefresh_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// Positions are shifted by one against the data lists: position 1 reads element 0
				// of the list for the current type. For type "0" each row carries its own kind,
				// where "1" opens a venue, "2" a coach and "3" an activity, and a row of any other
				// kind does nothing.
				if (TextUtils.equals("0", type)) {

					// 判断结果的类型
					if (TextUtils.equals("1", homeSearchList.get(position - 1).type)) {

						Intent intent = new Intent(context, VenusDetailActivity.class);
						// Each detail screen receives the id under its own extra key: venus_id,
						// coach_id or active_id.
						intent.putExtra("venus_id", homeSearchList.get(position - 1).id);
						startActivity(intent);

					} else if (TextUtils.equals("2", homeSearchList.get(position - 1).type)) {

						Intent intent = new Intent(context, CoachDetailActivity.class);
						intent.putExtra("coach_id", homeSearchList.get(position - 1).id);
						startActivity(intent);

					} else if (TextUtils.equals("3", homeSearchList.get(position - 1).type)) {

						Intent intent = new Intent(context, ActiveDetailActivity.class);
						intent.putExtra("active_id", homeSearchList.get(position - 1).id);
						startActivity(intent);
					}


				} else if (TextUtils.equals("1", type)) {

					Intent intent = new Intent(context, VenusDetailActivity.class);
					intent.putExtra("venus_id", venusList.get(position - 1).id);
					startActivity(intent);

				} else if (TextUtils.equals("2", type)) {

					Intent intent = new Intent(context, CoachDetailActivity.class);
					intent.putExtra("coach_id", coachList.get(position - 1).id);
					startActivity(intent);

				} else if (TextUtils.equals("3", type)) {

					Intent intent = new Intent(context, ActiveDetailActivity.class);
					intent.putExtra("active_id", activeList.get(position - 1).id);
					startActivity(intent);
				}

			}
		});
	}

	// 控件事件
	@Override
	public void onClick(View v) {
		// Shared by back_iv and search_tv, which are told apart by view id.
		switch (v.getId()) {
			case R.id.back_iv:
				finish();

				break;

			case R.id.search_tv:

				// Same setup as the keyboard search action: page 1 and a trimmed keyword, so the
				// results list is replaced.
				page = 1;
				contentStr = search_et.getText().toString().trim();
				if (TextUtils.isEmpty(contentStr)) {
					contentStr = "";
				}

				submitData();
				break;

			default:
				break;
		}
	}

	/**
	 * Creates a fresh HttpUtils and parameter set on every call, sending page, page size and
	 * keyword. The page-size key is "pagesize" for types "0" and "1" but "pageSize" for "2" and
	 * "3". The keyword goes under indexCondition, venueName or coachName depending on type, so a
	 * change to one branch does not carry over to the others.
	 */
	private void submitData() {

		HttpUtils http = new HttpUtils();

		if (TextUtils.equals("0", type)) {// 代表都是搜索

			url = Url.HOME_SEARCH_URL;
			params = new RequestParams();
			params.addBodyParameter("page", page + "");
			params.addBodyParameter("pagesize", pagesize);

			params.addBodyParameter("indexCondition", contentStr);

		} else if (TextUtils.equals("1", type)) {

			url = Url.VENUE_SEARCH_URL;
			params = new RequestParams();
			params.addBodyParameter("page", page + "");
			params.addBodyParameter("pagesize", pagesize);
			params.addBodyParameter("venueName", contentStr);

		} else if (TextUtils.equals("2", type)) {

			url = Url.COACH_SEARCH_URL;
			params = new RequestParams();
			params.addBodyParameter("page", page + "");
			params.addBodyParameter("pageSize", pagesize);
			params.addBodyParameter("coachName", contentStr);

		} else if (TextUtils.equals("3", type)) {

			url = Url.ACTIVE_SEARCH_URL;

			params = new RequestParams();
			params.addBodyParameter("page", page + "");
			params.addBodyParameter("pageSize", pagesize);
			params.addBodyParameter("indexCondition", contentStr);
		}

		// The callbacks run after the response returns, and parseJson reads page and type at that
		// moment rather than the values used to build this request.
		http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				ToastUtils.showToastInThread(context, "连接服务器失败，错误码" + error.getExceptionCode());
				ToastUtils.printMsg("连接服务器失败，错误码" + error.getExceptionCode());
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				ToastUtils.printMsg("搜索结果" + responseInfo.result);
				parseJson(responseInfo.result);
			}
		});

	}

	/**
	 * Each type follows the same pattern. A null bean shows a format-error toast. On page 1, a
	 * resultFlg of "1" with non-empty resultData installs a new adapter, and any other outcome
	 * clears the list with a null adapter. On later pages, a "1" flag with rows appends them and
	 * notifies the existing adapter, an empty or null page leaves the list untouched, and any
	 * other flag shows a no-more-data toast.
	 */
	protected void parseJson(String json) {
		Gson gson = new Gson();


		//代表首页进入的搜索
		if (TextUtils.equals("0", type)) {
			// Gson returns null for empty input such as "", which leads to the format-error
			// branch; malformed JSON throws instead.
			HomeSearchBean homeSearchBean = gson.fromJson(json, HomeSearchBean.class);
			if (homeSearchBean != null) {

				// Example: a keyboard search sets page to 1, so a response with three rows
				// replaces homeSearchList and builds a new MySearchAdapter; a following pull-up
				// sets page to 2, and the next rows are added to that same list.
				if (page == 1) {
					if (TextUtils.equals("1", homeSearchBean.resultFlg)) {

						homeSearchList = homeSearchBean.resultData;

						if (homeSearchList != null && homeSearchList.size() > 0) {
							System.out.println("填充数据...");
							searchAdapter = new MySearchAdapter(context, homeSearchList);
							pulltorefresh_lv.setAdapter(searchAdapter);
						} else {
							pulltorefresh_lv.setAdapter(null);
						}
					} else {
						pulltorefresh_lv.setAdapter(null);
					}

				} else {

					if (TextUtils.equals("1", homeSearchBean.resultFlg)) {
						List<HomeSearchBean.HomeSearch> moreSearchList = homeSearchBean.resultData;

						if (moreSearchList != null && moreSearchList.size() > 0) {
							System.out.println("填充数据...");

							// The adapter wraps this same list object, so adding to it and calling
							// notifyDataSetChanged shows the new rows without a new adapter.
							homeSearchList.addAll(moreSearchList);
							searchAdapter.notifyDataSetChanged();
						}
					} else {
						ToastUtils.showToastInThread(context, "没有更多数据了");
					}
				}
			} else {
				ToastUtils.showToastInThread(context, "返回的json格式有误");
			}

		} else if (TextUtils.equals("1", type)) {//代表的是场馆搜索

			// Venue branch: the same flow as above, with HotVenusBean rows shown by
			// MyHotVenusAdapter.
			HotVenusBean hotVenusBean = gson.fromJson(json, HotVenusBean.class);
			if (hotVenusBean != null) {

				if (page == 1) {
					if (TextUtils.equals("1", hotVenusBean.resultFlg)) {

						venusList = hotVenusBean.resultData;

						if (venusList != null && venusList.size() > 0) {
							System.out.println("填充数据...");
							venueAdapter = new MyHotVenusAdapter(context, venusList);
							pulltorefresh_lv.setAdapter(venueAdapter);
						} else {
							pulltorefresh_lv.setAdapter(null);
						}
					} else {
						pulltorefresh_lv.setAdapter(null);
					}

				} else {

					if (TextUtils.equals("1", hotVenusBean.resultFlg)) {
						List<HotVenusBean.Venus> moreVenusList = hotVenusBean.resultData;

						if (moreVenusList != null && moreVenusList.size() > 0) {
							System.out.println("填充数据...");

							venusList.addAll(moreVenusList);
							venueAdapter.notifyDataSetChanged();
						}
					} else {
						ToastUtils.showToastInThread(context, "没有更多数据了");
					}
				}
			} else {
				ToastUtils.showToastInThread(context, "返回的json格式有误");
			}

		} else if (TextUtils.equals("2", type)) {//代表的教练搜索

			// Coach branch: HotCoachBean rows shown by MyBookingCoachAdapter.
			HotCoachBean hotCoachBean = gson.fromJson(json, HotCoachBean.class);

			if (hotCoachBean != null) {

				if (page == 1) {
					if (TextUtils.equals("1", hotCoachBean.resultFlg)) {

						coachList = hotCoachBean.resultData;

						if (coachList != null && coachList.size() > 0) {
							coachAdapter = new MyBookingCoachAdapter(context, coachList);
							pulltorefresh_lv.setAdapter(coachAdapter);
						} else {
							pulltorefresh_lv.setAdapter(null);
						}
					} else {
						pulltorefresh_lv.setAdapter(null);
					}

				} else {
					if (TextUtils.equals("1", hotCoachBean.resultFlg)) {
						List<HotCoachBean.Coach> moreCoachList = hotCoachBean.resultData;

						if (moreCoachList != null && moreCoachList.size() > 0) {
							coachList.addAll(moreCoachList);
							coachAdapter.notifyDataSetChanged();
						}
					} else {
						ToastUtils.showToastInThread(context, "没有更多数据了");
					}
				}
			} else {
				ToastUtils.showToastInThread(context, "返回的json格式有误");
			}

		} else if (TextUtils.equals("3", type)) {//代表活动搜索

			// Activity branch: HotActiveBean rows shown by MyBookingFriendsAdapter and stored in
			// the BaseAdapter-typed field.
			HotActiveBean hotActiveBean = gson.fromJson(json, HotActiveBean.class);

			if (hotActiveBean != null) {

				if (page == 1) {
					if (TextUtils.equals("1", hotActiveBean.resultFlg)) {

						activeList = hotActiveBean.resultData;

						if (activeList != null && activeList.size() > 0) {
							activeAdapter = new MyBookingFriendsAdapter(context, activeList);
							pulltorefresh_lv.setAdapter(activeAdapter);
						} else {
							pulltorefresh_lv.setAdapter(null);
						}
					} else {
						pulltorefresh_lv.setAdapter(null);
					}

				} else {
					if (TextUtils.equals("1", hotActiveBean.resultFlg)) {
						List<HotActiveBean.Active> moreActiveList = hotActiveBean.resultData;

						if (moreActiveList != null && moreActiveList.size() > 0) {
							activeList.addAll(moreActiveList);
							activeAdapter.notifyDataSetChanged();
						}
					} else {
						// Reached when a later page comes back with a resultFlg other than "1";
						// the rows already shown stay in place.
						ToastUtils.showToastInThread(context, "没有更多数据了");
					}
				}
			} else {
				ToastUtils.showToastInThread(context, "返回的json格式有误");
			}
		}
	}
}
