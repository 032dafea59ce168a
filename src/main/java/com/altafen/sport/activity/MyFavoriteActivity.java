/*
 * Shows the signed-in member's saved favorites in three tabs, where `type` "0", "1" or "2" picks
 * which list, bean class and adapter are used. `initData` posts `memberId`, `type`, `page` and
 * `pageSize` to the favorites URL, and `parseJson` either replaces the tab's list with a new
 * adapter (page 1) or appends to it (later pages). `type`, `page`, `isLoadMore` and `isEdit` are
 * shared state that the tab listener, the pull-to-refresh threads, the click handler and the
 * parser all read and write. The adapters get `handler`, and a message with what 100 carrying an
 * `Integer[]` of positions removes those rows locally. Edit mode swaps the title bar for a
 * select-all/delete bar and passes `isEdit` to the current adapter.
 */
package com.altafen.sport.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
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
import com.altafen.sport.adapter.MyHotActiveAdapter1;
import com.altafen.sport.adapter.MyHotCoachAdapter1;
import com.altafen.sport.adapter.MyHotVenusAdapter1;
import com.altafen.sport.bean.HotActiveBean;
import com.altafen.sport.bean.HotCoachBean;
import com.altafen.sport.bean.HotVenusBean;
import com.altafen.sport.constant.Constant;
import com.altafen.sport.utils.SharedPreferencesUtil;
import com.altafen.sport.utils.ToastUtils;
import com.altafen.sport.constant.Url;

import java.util.List;

/**
 * 类说明：我的收藏界面
 */
public class MyFavoriteActivity extends SupportActivity implements View.OnClickListener{

	@ViewInject(R.id.back_iv)
	private ImageView back_iv;
	
	@ViewInject(R.id.edit_tv)
	private TextView edit_tv;

	@ViewInject(R.id.selectall_delete_ll)
	private LinearLayout selectall_delete_ll;

	@ViewInject(R.id.title_rl)
	private RelativeLayout title_rl;
	
	@ViewInject(R.id.select_all_rl)
	private RelativeLayout select_all_rl;

	@ViewInject(R.id.finish_rl)
	private RelativeLayout finish_rl;
	
	@ViewInject(R.id.finish_tv)
	private TextView finish_tv;
	
	@ViewInject(R.id.check_iv)
	private ImageView check_iv;
	
	@ViewInject(R.id.delete_tv)
	private TextView delete_tv;
	
	@ViewInject(R.id.favorite_rg)
	private RadioGroup favorite_rg;

	@ViewInject(R.id.pulltorefresh_lv)
	private PullToRefreshListView pulltorefresh_lv;

	@ViewInject(R.id.venus_rb)
	private RadioButton venus_rb;
	
	@ViewInject(R.id.coach_rb)
	private RadioButton coach_rb;
	
	@ViewInject(R.id.active_rb)
	private RadioButton active_rb;
	
	/**
	 * True while the select-all/delete bar is shown; flipped only by `hideOrShowTitle`, and passed
	 * to each newly built adapter so a reload keeps edit mode.
	 */
	private boolean isEdit=false;
	
	private Context context;
	/**
	 * Current tab key sent to the server and tested by every per-tab branch; "0" is the default
	 * because `venus_rb` is checked at startup.
	 */
	private String type="0";
	private MyHotVenusAdapter1 venusAdapter;
	private List<HotVenusBean.Venus> venusList;
	/**
	 * 1-based page of the current tab; set back to 1 on a tab switch or pull-down, raised on
	 * pull-up, and stepped back by `parseJson` when a later page yields nothing.
	 */
	private int page=1;
	private String pageSize="10";
	/**
	 * Set only by pull-up, so `parseJson` can tell a failed "more" request (roll `page` back) from
	 * an empty first page (clear the list).
	 */
	private boolean isLoadMore=false;
	/**
	 * Swallows the first checked-change, which comes from `venus_rb.setChecked(true)` in
	 * `registerListener`; `onCreate` calls `initData` itself straight after, so loading there too
	 * would send the first request twice.
	 */
	private boolean isFirst=true;
	
	private MyHotCoachAdapter1 coachAdapter;
	private List<HotCoachBean.Coach> coachList;
	private MyHotActiveAdapter1 activeAdapter;
	private List<HotActiveBean.Active> activeList;

	private String memberId;
	
	/**
	 * Lets the adapters report deletions back to the activity; only what 100 is handled and
	 * anything else is ignored.
	 */
	private Handler handler=new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			/** 参数说明：删除 */
			case 100:
				/** 参数说明：要删除的位置 */
				Integer[] arr= (Integer[]) msg.obj;
			
				// The selection is about to be emptied, so the select-all icon must no longer show
				// as checked.
				check_iv.setSelected(false);
				if ( TextUtils.equals("0",type)) {
					// Walking from the last position down means each removal leaves the lower
					// indices still to be removed in place, provided `arr` is in ascending order;
					// example: removing [1, 3] takes index 3 first, then 1.
					for(int i=arr.length-1;i>-1;i--) {
						venusList.remove(venusList.get(arr[i]));
					}
					if (venusAdapter!=null) {
						// Positions stored in the adapter's selection refer to the old list, so
						// they are dropped before redrawing.
						venusAdapter.clearSelectedList();
						venusAdapter.notifyDataSetChanged();
					}
		
				} else if ( TextUtils.equals("1",type)) {
					for(int i=arr.length-1;i>-1;i--) {
						coachList.remove(coachList.get(arr[i]));
					}
					if (coachAdapter!=null) {
						coachAdapter.clearSelectedList();
						coachAdapter.notifyDataSetChanged();
					}

				} else if ( TextUtils.equals("2",type)) {
					for(int i=arr.length-1;i>-1;i--) {
						activeList.remove(activeList.get(arr[i]));
					}
					if (activeAdapter!=null) {
						activeAdapter.clearSelectedList();
						activeAdapter.notifyDataSetChanged();
					}
		
				}
				break;

			default:
				break;
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Views are injected before `registerListener` touches them, and `memberId` is read before
		// `initData` sends it.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_favorite);
		context=this;
		ViewUtils.inject(this);
		memberId = SharedPreferencesUtil.read(context,"id");// 获得会员ID
		registerListener();
		initData();
		
		
	}
	private void initData() {
		// Logs the member id and tab that the request is about to use.
		ToastUtils.printMsg("memberId:"+memberId+"type"+type);
		HttpUtils httpUtils=new HttpUtils();
		RequestParams params=new RequestParams();
		/** 参数说明：用户的id */
		params.addBodyParameter("memberId", memberId);
		/** 参数说明：0：场地 1：教练 2：活动 */
		params.addBodyParameter("type", type);
		// The page number is sent as text, like every other body parameter.
		params.addBodyParameter("page",page+"");
		params.addBodyParameter("pageSize", pageSize);
		// Captured at send time so a late reply can be checked against the tab that is showing
		// when it arrives.
		final String requestType=type;
		httpUtils.send(HttpRequest.HttpMethod.POST, Url.GET_FAVORITE_URL, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException exception, String msg) {
				// On failure only a toast is shown; the lists, adapters and `page` are left as
				// they were.
				ToastUtils.showToastInThread(context, "连接服务器失败，错误码"+exception.getExceptionCode());
				ToastUtils.printMsg("获取收藏列表连接服务器失败，错误码"+exception.getExceptionCode());
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				ToastUtils.printMsg("获取收藏信息json"+responseInfo.result);
				// 已切换到别的标签时不再按当前标签解析
				if (TextUtils.equals(requestType, type)) {
					parseJson(responseInfo.result);
				}
			}
		});
	}
	
	protected void parseJson(String result) {
		// Each branch parses the same response text into the bean class for the current tab, then
		// tests `resultFlg` against "1" to decide between filling the list and handling no data.
		Gson gson = new Gson();
		if ( TextUtils.equals("0",type)) {//场地
			HotVenusBean hotVenusBean=gson.fromJson(result, HotVenusBean.class);
			if (null!=hotVenusBean) {
				if ("1".equals(hotVenusBean.resultFlg)) {
					// Later pages are appended; example: `page` 2 with 10 items already shown
					// grows the list to 20 and redraws the existing adapter.
					if (page>1) {
						if (hotVenusBean.resultData==null) {
							ToastUtils.showToastInThread(context, "对不起，没有更多数据了！！！");
							// A successful reply with no data on a later page steps `page` back,
							// e.g. 3 to 2, so the next pull-up asks for page 3 again.
							page--;
							return;
						}
						System.out.println(hotVenusBean.resultData.size()+"我在这"+venusList.size());
						venusList.addAll(hotVenusBean.resultData);
						venusAdapter.notifyDataSetChanged();
					} else {
						// A first page replaces both the list and the adapter, so any selection
						// held by the old adapter is discarded.
						venusList=hotVenusBean.resultData;
						venusAdapter=new MyHotVenusAdapter1(context, venusList,handler,isEdit);
						pulltorefresh_lv.setAdapter(venusAdapter);
					}
					isLoadMore=false;
				} else {
					// A failed flag after a pull-up keeps what is already shown and only undoes
					// the `page` increment.
					if (isLoadMore) {
						ToastUtils.showToastInThread(context, "没有更多数据了");
						page--;
						isLoadMore=false;
						return;
					}
					// A failed flag on page 1 empties the view, but the list and adapter fields
					// keep their old values.
					pulltorefresh_lv.setAdapter(null);
					ToastUtils.showToastInThread(context, "暂无数据");
				}
			}

		} else if (TextUtils.equals("1",type)) {//教练
			HotCoachBean hotCoachBean=gson.fromJson(result, HotCoachBean.class);
			if (null!=hotCoachBean) {
				if ("1".equals(hotCoachBean.resultFlg)) {
					if (page>1) {
						if (hotCoachBean.resultData==null) {
							ToastUtils.showToastInThread(context, "对不起，没有更多数据了！！！");
							page--;
							return;
						}
						System.out.println(hotCoachBean.resultData.size()+"我在这"+coachList.size());
						coachList.addAll(hotCoachBean.resultData);
						coachAdapter.notifyDataSetChanged();
					} else {
						coachList=hotCoachBean.resultData;
						coachAdapter=new MyHotCoachAdapter1(context, coachList,handler,isEdit);
						pulltorefresh_lv.setAdapter(coachAdapter);
					}
					isLoadMore=false;
				} else {
					if (isLoadMore) {
						ToastUtils.showToastInThread(context, "没有更多数据了");
						page--;
						isLoadMore=false;
						return;
					}
					pulltorefresh_lv.setAdapter(null);
					ToastUtils.showToastInThread(context, "暂无数据");
				}
			}
		} else if ( TextUtils.equals("2",type)) {//走活动
			System.out.println("走活动； ");
			HotActiveBean hotActiveBean=gson.fromJson(result, HotActiveBean.class);
			if (null!=hotActiveBean) {
				if ("1".equals(hotActiveBean.resultFlg)) {
					if (page>1) {
						if (hotActiveBean.resultData==null) {
							ToastUtils.showToastInThread(context, "对不起，没有更多数据了！！！");
							page--;
							return;
						}
						System.out.println(hotActiveBean.resultData.size()+"我在这"+activeList.size());
						activeList.addAll(hotActiveBean.resultData);
						activeAdapter.notifyDataSetChanged();
					} else {
						activeList=hotActiveBean.resultData;
						activeAdapter=new MyHotActiveAdapter1(context, activeList,handler,isEdit);
						pulltorefresh_lv.setAdapter(activeAdapter);
					}
					isLoadMore=false;
				} else {
					if (isLoadMore) {
						ToastUtils.showToastInThread(context, "没有更多数据了");
						page--;
						isLoadMore=false;
						return;
					}
					pulltorefresh_lv.setAdapter(null);
					ToastUtils.showToastInThread(context, "暂无数据");
				}
			}
		}
		
		
		// Runs after every parse and re-attaches the select-all callback to each adapter that
		// exists, keeping `check_iv` in step with whether every row is selected.
		if (venusAdapter!=null) {
			venusAdapter.setOnItemStateChanged(new MyHotVenusAdapter1.OnItemStateChanged() {
				
				@Override
				public void onItemStateChanged(boolean isAllSelect) {
					System.out.println("isAllSelect:"+isAllSelect);
					check_iv.setSelected(isAllSelect);
				}
			});
		}
		
		if (coachAdapter!=null) {
			coachAdapter.setOnItemStateChanged(new MyHotCoachAdapter1.OnItemStateChanged() {
				
				@Override
				public void onItemStateChanged(boolean isAllSelect) {
					System.out.println("isAllSelect:"+isAllSelect);
					check_iv.setSelected(isAllSelect);
				}
			});
		}
		if (activeAdapter!=null) {
			activeAdapter.setOnItemStateChanged(new MyHotActiveAdapter1.OnItemStateChanged() {
				
				@Override
				public void onItemStateChanged(boolean isAllSelect) {
					System.out.println("isAllSelect:"+isAllSelect);
					check_iv.setSelected(isAllSelect);
				}
			});
		}
	}
	private void registerListener() {
		// Switching tabs resets `page` and the select-all icon and then reloads; the other tabs'
		// lists and adapters stay in their fields.
		favorite_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.venus_rb://场地
					type="0";
					break;
				case R.id.coach_rb://教练
					type="1";
					break;
				case R.id.active_rb://活动
					type="2";
					break;
				default:
					break;
				}
				
				System.out.println("走这了");
				// 全选只对当前标签的列表有效
				check_iv.setSelected(false);
				// A new tab always starts from its first page, so its reply takes the replace path
				// in `parseJson`.
				page=1;
				if (isFirst) {
					isFirst=false;
					
				} else {
					initData();
				}
			
				
			}
		});
		/** 参数说明：列表控件 */
		pulltorefresh_lv.setMode(PullToRefreshBase.Mode.BOTH);
		// `Mode.BOTH` was set just above, so both the pull-down and pull-up callbacks here can
		// fire.
		pulltorefresh_lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Each pull starts a worker thread that waits one second, changes `page` and
				// starts the request, then goes back to the UI thread to end the refresh
				// animation.
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						page=1;
						initData();
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// The pull-to-refresh view is touched only on the UI thread, which
								// is why this call is posted with `runOnUiThread`.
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
					public void run() {
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e1) {
							e1.printStackTrace();
						}
						// If the current tab has no list yet, `page` is set to 0 so the increment
						// below asks for page 1; example: null list, `page` 1 becomes 0 then 1,
						// and the reply replaces rather than appends.
						if (TextUtils.equals(type, "0")) {//场地
							if (venusList==null) {
								page=0;
							}
						} else if (TextUtils.equals(type, "1")) {//教练
							if (coachList==null) {
								page=0;
							}		
						} else if (TextUtils.equals(type, "2")) {//活动
							if (activeList==null) {
								page=0;
							}							
						}
						page++;
						// Marks the request as a "more" request so a failed flag rolls `page` back
						// instead of clearing the list.
						isLoadMore=true;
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
		/** 参数说明：item点击 */
		pulltorefresh_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			
				if (TextUtils.equals("0",type)) {//场地
					
				} else if (TextUtils.equals("1",type)) {//教练
					
				} else if (TextUtils.equals("2",type)) {//活动

				}
			}
		});
		// Checking the first tab fires the group listener once, which `isFirst` absorbs.
		venus_rb.setChecked(true);
		back_iv.setOnClickListener(this);
		edit_tv.setOnClickListener(this);
		finish_tv.setOnClickListener(this);
		select_all_rl.setOnClickListener(this);
		delete_tv.setOnClickListener(this);
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_iv:
			finish();
			break;
		case R.id.edit_tv:
			// `hideOrShowTitle` flips `isEdit` first, so the adapter receives the new mode, not
			// the old one.
			hideOrShowTitle();
			if ( TextUtils.equals("0",type)) {//场地
				if (venusAdapter!=null) {
					venusAdapter.setEdit(isEdit);
				}
				
			} else if (TextUtils.equals("1",type)) {//教练
				if (coachAdapter!=null) {
					coachAdapter.setEdit(isEdit);
				}
				
			} else if (TextUtils.equals("2",type)) {//活动
				if (activeAdapter!=null) {
					activeAdapter.setEdit(isEdit);
				}
				
			}
			break;
		case R.id.finish_tv:
			// Leaving edit mode also empties the selection before the rows are redrawn.
			hideOrShowTitle();
			if (TextUtils.equals("0",type)) {//场地
				if (venusAdapter!=null) {
					venusAdapter.clearSelectedList();
					venusAdapter.setEdit(isEdit);
					venusAdapter.notifyDataSetChanged();
				}
				
			} else if (TextUtils.equals("1",type)) {//教练
				if (coachAdapter!=null) {
					coachAdapter.clearSelectedList();
					coachAdapter.setEdit(isEdit);
					coachAdapter.notifyDataSetChanged();
				}
				
			} else if (TextUtils.equals("2",type)) {//活动
				if (activeAdapter!=null) {
					activeAdapter.clearSelectedList();
					activeAdapter.setEdit(isEdit);
					activeAdapter.notifyDataSetChanged();
				}
			}
			
			break;
		case R.id.select_all_rl:
			if (TextUtils.equals("0",type)) {//场地
				// A second tap on select-all deselects everything.
				if (check_iv.isSelected()) {
					check_iv.setSelected(false);
					venusAdapter.clearSelectedList();
					venusAdapter.notifyDataSetChanged();
				} else {
					if (venusAdapter!=null) {
						venusAdapter.clearSelectedList();
					} else {
						// With no adapter for this tab yet there is nothing to select, so the
						// switch is left at once.
						break;
					}
					// Each index from 0 to size-1 is added; an empty list leaves the icon
					// unselected.
					if(venusList!=null&&venusList.size()>0){
						for(int i=0;i<venusList.size();i++) {
							venusAdapter.addSelected(i);
						}
						check_iv.setSelected(true);
						venusAdapter.notifyDataSetChanged();
					}
				}
				
			} else if (TextUtils.equals("1",type)) {//教练
				if (check_iv.isSelected()) {
					check_iv.setSelected(false);
					coachAdapter.clearSelectedList();
					coachAdapter.notifyDataSetChanged();
				} else {
					if (coachAdapter!=null) {
						coachAdapter.clearSelectedList();
					} else {
						break;
					}
					if(coachList!=null&&coachList.size()>0){
						for(int i=0;i<coachList.size();i++) {
							coachAdapter.addSelected(i);
						}
						check_iv.setSelected(true);
						coachAdapter.notifyDataSetChanged();
					}
				}
				
			} else if (TextUtils.equals("2",type)) {//活动
				if (check_iv.isSelected()) {
					check_iv.setSelected(false);
					activeAdapter.clearSelectedList();
					activeAdapter.notifyDataSetChanged();
				} else {
					if (activeAdapter!=null) {
						activeAdapter.clearSelectedList();
					} else {
						break;
					}
					if(activeList!=null&&activeList.size()>0){
						for(int i=0;i<activeList.size();i++) {
							activeAdapter.addSelected(i);
						}
						check_iv.setSelected(true);
						activeAdapter.notifyDataSetChanged();
					}
				}
			}
			
			break;
		case R.id.delete_tv:
			if (TextUtils.equals("0",type)) {//场地
				if (venusAdapter!=null) {
					// The adapter decides what to delete from its selection; rows leave the list
					// through the handler's what 100 path, which takes an `Integer[]` of
					// positions.
					venusAdapter.deleteMyFavorite();
					venusAdapter.notifyDataSetChanged();
				}
				
			} else if (TextUtils.equals("1",type)) {//教练
				if (coachAdapter!=null) {
					coachAdapter.deleteMyFavorite();
					coachAdapter.notifyDataSetChanged();
				}
				
			} else if (TextUtils.equals("2",type)) {//活动
				if (activeAdapter!=null) {
					activeAdapter.deleteMyFavorite();
					activeAdapter.notifyDataSetChanged();
				}
			}
			break;

		default:
			break;
		}
		
	}
	/**
	 * Swaps the two bars and flips `isEdit`; callers that need the new mode read `isEdit` after
	 * this call.
	 */
	private void hideOrShowTitle() {
		if (isEdit) {
			selectall_delete_ll.setVisibility(View.GONE);
			title_rl.setVisibility(View.VISIBLE);
			finish_rl.setVisibility(View.GONE);
			isEdit=false;
		} else {
			selectall_delete_ll.setVisibility(View.VISIBLE);
			title_rl.setVisibility(View.GONE);
			finish_rl.setVisibility(View.VISIBLE);
			isEdit=true;
		}
	}

	@Override
	public void onBackPressed() {
		// In edit mode the first back press only leaves edit mode, and a second one closes the
		// screen.
		if (isEdit) {
			hideOrShowTitle();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads only when the request code is 100, the result code is 101, and the saved
		// changed-flag is "1".
		if (requestCode==100&&resultCode==101) {
			String isChanged=SharedPreferencesUtil.read(context,Constant.IS_FAVORITE_CHANGED);
			if (TextUtils.equals("1", isChanged)) {
				// The flag is reset to "0" before reloading, so a single change triggers only one
				// refresh.
				SharedPreferencesUtil.write(context, Constant.IS_FAVORITE_CHANGED, "0");
				page=1;
				initData();
			}
		}
	}
}
