/*
 * Shows a paged list of coaches that can be filtered by sport kind. initView inflates and injects
 * the layout, asks the server for the featured sport kinds that label three radio buttons,
 * requests the first page and wires the listeners. Choosing a kind, whether from the radio group
 * or from the "other" picker screen, sets kindsId, resets page to 1 and calls requestData.
 * parseJson either replaces the list (page 1) or appends to coachList (later pages). The fields
 * page, kindsId, coachList and newCheck are shared between the UI callbacks, the pull threads and
 * the HTTP callbacks.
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
import com.altafen.sport.activity.CoachDetailActivity;
import com.altafen.sport.activity.MainActivity;
import com.altafen.sport.activity.SearchActivity;
import com.altafen.sport.activity.SportKindsMoreActivity;
import com.altafen.sport.adapter.MyBookingCoachAdapter;
import com.altafen.sport.app.MyApplication;
import com.altafen.sport.bean.HotCoachBean;
import com.altafen.sport.bean.SportKindsBean;
import com.altafen.sport.constant.Constant;
import com.altafen.sport.utils.ToastUtils;
import com.altafen.sport.utils.XUtilsHelper;
import com.altafen.sport.constant.Url;

import java.util.List;

public class BookingCoachFragment extends SupportFragment implements
		View.OnClickListener {
	private Context context;
	Intent intent;

	/** 搜索 */
	@ViewInject(R.id.search_iv)
	private ImageView search_iv;
	/** 标题radiogroup*/
	@ViewInject(R.id.title_rg)
	private RadioGroup title_rg;
	/** 全部分类Rb*/
	@ViewInject(R.id.all_rb)
	private RadioButton all_rb;
    /** 第一个常用分类rb*/
	@ViewInject(R.id.first_rb)
	private RadioButton first_rb;
	/** 第二个常用分类Rb*/
	@ViewInject(R.id.second_rb)
	private RadioButton second_rb;
	/** 第三个常用分类Rb*/
	@ViewInject(R.id.three_rb)
	private RadioButton three_rb;
	/** 其他分类Rb*/
	@ViewInject(R.id.other_rb)
	private RadioButton other_rb;
 
 
	@ViewInject(R.id.title_tv)
	private TextView title_tv;
	
	 /** 列表*/
	@ViewInject(R.id.pulltorefresh_lv)
	private PullToRefreshListView pulltorefresh_lv;
	
	/**请求的第几页*/
	private int page = 1;
	/** 每页的条目数*/
	private int pagesize = 10;
	/** 运动类型ID啦*/
	private String kindsId = "";
	/** 运动类型集合*/
	private List<SportKindsBean.SportKinds> sportKindsList;
    /**回调回来后新选择的是哪个radiobutton   0全部  1第一个常用 2第二个常用 3第三个常用 4其他 */
	private int newCheck = 0;
	/** 是否是第一次进入*/
	private boolean isFirst = true;
	/** 自定义Adapter*/
	private MyBookingCoachAdapter adapter;
	/** 存放约教练的数据*/
	private List<HotCoachBean.Coach> coachList;
	@Override
	public View initView() {
		System.out.println("走这了");
		// Uses the application context, not the activity, for inflating the layout, building
		// adapters and showing toasts.
		context = MyApplication.getInstance();
		View view = View.inflate(context, R.layout.frag_booking_coach, null);
		ViewUtils.inject(this,view);
		// Both requests run asynchronously, so the coach list may load before the kind labels are
		// filled in.
		requestSportKinds();
		
		requestData();
		registerListener();
		return view;
	}


	/******* 请求头部运动类型******/
	private void requestSportKinds() {
		HttpUtils httpUtils=XUtilsHelper.getInstance(context);
		RequestParams params = new RequestParams();
		httpUtils.send(HttpRequest.HttpMethod.POST, Url.GET_HEAD_KINDS_URL, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// A failure here only shows a message; the radio buttons keep their layout labels
				// and sportKindsList stays null.
				ToastUtils.showToastInThread(context,"连接服务器失败，异常码"+arg0.getExceptionCode());
			    ToastUtils.printMsg("连接服务器失败，异常码"+arg0.getExceptionCode());
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				ToastUtils.printMsg("获取头部运动类型json"+arg0.result);
				parseHeadSportKindsJson(arg0.result);
			}
		});
		
	}


	/******* 解析头部运动类型json******/
	protected void parseHeadSportKindsJson(String json) {
		Gson gson = new Gson();
		SportKindsBean sportKindsBean = null;
		try {
			sportKindsBean = gson.fromJson(json, SportKindsBean.class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
		if(sportKindsBean != null){
			// A resultFlg of "1" marks success; any other value shows the server's resultMsg
			// instead.
			if(TextUtils.equals("1", sportKindsBean.resultFlg)){
				sportKindsList = sportKindsBean.resultData;
				if(sportKindsList != null && sportKindsList.size() > 0){
					//按索引设置新文字,比如第一个 就是 0 第二个就是 1 第三个 就是 2
					first_rb.setText(sportKindsList.get(0).name);
					// Labels only as many buttons as there are kinds. With two kinds, for example,
					// three_rb keeps its layout text, and clicking it later falls back to an empty
					// kindsId.
					if(sportKindsList.size() > 1){
						second_rb.setText(sportKindsList.get(1).name);
					}
					if(sportKindsList.size() > 2){
						three_rb.setText(sportKindsList.get(2).name);
					}
				}
			}else{
				ToastUtils.showToastInThread(context, sportKindsBean.resultMsg);
			}
		}else{
			ToastUtils.showToastInThread(context, "返回的json格式有误");
		}
	}
     
    /******* 请求数据 ******/
	private void requestData() {
		 // While sportKindsList is still null, each data request also asks for the kinds again, so
		 // an early page load and a failed kinds fetch both lead to a retry.
		 if(sportKindsList == null){
		    	requestSportKinds();
		   }
		 
		 
		 System.out.println("请求数据");
		 HttpUtils httpUtils=XUtilsHelper.getInstance(context);
	        RequestParams params = new RequestParams();
	        System.out.println("page:"+page+"pagesize:"+pagesize+"kindsId"+kindsId);
	        params.addBodyParameter("page", page+"");
	        params.addBodyParameter("pageSize", pagesize+"");
	        // An empty kindsId is sent when no kind is chosen, which is how "all" is requested.
	        params.addBodyParameter("sportId", kindsId);
	        // Captures the kind this request was sent for, so the response can be compared with
	        // the kind current when it arrives.
	        final String requestKindsId = kindsId;
	        httpUtils.send(HttpRequest.HttpMethod.POST, Url.BOOKING_COACH_URL, params, new RequestCallBack<String>() {

	            @Override
	            public void onFailure(HttpException arg0, String arg1) {
	                ToastUtils.showToastInThread(context,"约教练连接服务器失败，异常码"+arg0.getExceptionCode());
	                ToastUtils.printMsg("连接服务器失败，异常码"+arg0.getExceptionCode());
	                // Ends the pull indicator even on failure; page keeps any value a pull-up
	                // already incremented.
	                pulltorefresh_lv.onRefreshComplete();
	            }

	            @Override
	            public void onSuccess(ResponseInfo<String> arg0) {
	                ToastUtils.printMsg("约教练json"+arg0.result);
	                // 分类已改变时丢弃旧分类的应答
	                if (TextUtils.equals(requestKindsId, kindsId)) {
	                    parseJson(arg0.result);
	                }
	                 // Runs whether or not the response was parsed, so the refresh indicator
	                 // always stops.
	                 pulltorefresh_lv.onRefreshComplete();
	            }
	        });
	        
	    
	}


	/** 解析json */
	protected void parseJson(String json) {
		 Gson gson = new Gson();
		 HotCoachBean hotCoachBean = null;
		 try {
			 hotCoachBean = gson.fromJson(json, HotCoachBean.class);
		 } catch (JsonSyntaxException e) {
			 e.printStackTrace();
		 }
		 if(hotCoachBean != null){
			 //第1页
			 if(page == 1){
				if(TextUtils.equals("1", hotCoachBean.resultFlg)){
					coachList= hotCoachBean.resultData;
					if(coachList != null && coachList.size() > 0){
						adapter = new MyBookingCoachAdapter(context,coachList);
						pulltorefresh_lv.setAdapter(adapter);
					}else{//空的数据集合
						// coachList still holds the empty list from the response here, so a later
						// pull-up goes on to page 2.
						pulltorefresh_lv.setAdapter(null);
					}
				}else{//请求状态0
					pulltorefresh_lv.setAdapter(null);
				}
				 
			 }else{//其它页
				 // Later pages append to the same coachList the adapter was built with, then
				 // notify it. This relies on an adapter already set by an earlier page-1 response.
				 if(TextUtils.equals("1", hotCoachBean.resultFlg)) {
					 List<HotCoachBean.Coach> moreCoachList = hotCoachBean.resultData;
					 if(moreCoachList != null && moreCoachList.size()>0){
						 coachList.addAll(moreCoachList);
						 adapter.notifyDataSetChanged();
					 }
				 }else {
					 ToastUtils.showToastInThread(context, "没有更多数据了");
				}
			 }
		 }else{//非法json
			 ToastUtils.showToastInThread(context, "返回的json格式有误");
		 }
		
	}


	/** 注册监听 */
	private void registerListener() {
		search_iv.setOnClickListener(this);
		
		//标题分类选择
		title_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.all_rb:
					newCheck = 0 ;
					// Every selection resets page to 1 before requesting, so the next response
					// takes the page-1 branch and replaces the list.
					page = 1;//请求数据的页数初始化
					//选择全部
					kindsId = "";
					requestData();
					break;
				case R.id.first_rb:
					newCheck = 1;
					// Falls back to an empty kindsId when the kinds have not loaded or are too
					// few, so the request returns all coaches.
					if(sportKindsList != null && sportKindsList.size() > 0){
						kindsId = sportKindsList.get(0).id;
					}else{//默认
						kindsId="";
					}
					page=1;
					requestData();
					
					break;
				case R.id.second_rb:
					newCheck =2;
					if(sportKindsList != null && sportKindsList.size() > 1){
						kindsId = sportKindsList.get(1).id;
					}else{//默认
						kindsId="";
					}
					page=1;
					//重新请求数据
					requestData();
					break;
				case R.id.three_rb:
					newCheck =3;
					if(sportKindsList != null && sportKindsList.size() > 2){
						kindsId = sportKindsList.get(2).id;
					}else{//默认
						kindsId="";
					}
					page=1;
					requestData();
					break;

				// other_rb lands here when it becomes checked; its request is sent from
				// onActivityResult after the picker returns.
				default:
					//什么也不干
					break;
				}
				
			}
		});
		
		// If all_rb was not already checked, this fires the listener above and so sends another
		// page-1 request with an empty kindsId.
		all_rb.setChecked(true);
		
		other_rb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				System.out.println("点击了rb");
				// Request code 202 is matched in onActivityResult to tell this picker's result
				// apart from others.
				intent = new Intent(getActivity(),SportKindsMoreActivity.class);
				intent.putExtra("title", "其他");
				//做为回调 在fragment中接受
				startActivityForResult(intent, 202);
			}
		});
		
		//列表
		pulltorefresh_lv.setMode(PullToRefreshBase.Mode.BOTH);
		pulltorefresh_lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The one-second sleep runs on a worker thread so the UI is not blocked. The
				// refresh indicator is stopped by requestData's callbacks, not by the UI runnable,
				// which only logs.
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
						MainActivity mainActivity = (MainActivity) getActivity();
						// getActivity returns null once the fragment is detached, so the UI-thread
						// step is skipped.
						if (mainActivity == null) {
							return;
						}
						mainActivity.runOnUiThread(new Runnable() {

							@Override
							public void run() {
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
                         // With no list loaded yet, page is set to 0 so that the increment below
                         // requests page 1; after page 1 has loaded, a pull-up requests page 2.
                         if(coachList == null){
                        	 page = 0;
                         }
                         page ++;
                         requestData();
						
						MainActivity mainActivity = (MainActivity) getActivity();
						if (mainActivity == null) {
							return;
						}
						mainActivity.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								System.out.println("加载更多");
				                // Stops the indicator right away on the UI thread, separately from
				                // the stop in the HTTP callbacks.
				                pulltorefresh_lv.onRefreshComplete();

							}
						});
					}
				}).start();

				
				
			}
		});
		
		
		//item点击事件
		pulltorefresh_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				//跳转 挑教练详情
		    	Intent intent = new Intent(getActivity(),CoachDetailActivity.class);
		    	// The position is reduced by one, so list position 1 maps to coachList index 0.
		    	intent.putExtra("coach_id", coachList.get(position-1).id);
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
			intent = new Intent(getActivity(),SearchActivity.class);
			// Passes type "2" to the search screen under Constant.TYPE.
			intent.putExtra(Constant.TYPE, "2");
			startActivity(intent);
			break;

		default:
			break;
		}
	}
	
	/**解析startActivityForResult的回调*/
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 500 carries the chosen kind in "sport_id"; newCheck becomes 4 so that a
		// later cancel restores other_rb.
		if(requestCode == 202 && resultCode == 500){
			if(data != null){
				System.out.println("BookingCoachFragment.onActivityResult()走这了");
				newCheck = 4;
				kindsId = data.getStringExtra("sport_id");
				page = 1;
				requestData();//获取数据
			}
		}else if(requestCode == 202 && resultCode == Constant.NOTHING){
			// When the picker is left without a choice, the button checked before is restored from
			// newCheck. If that changes the checked button, the radio listener fires and reloads
			// page 1 for that kind.
			System.out.println("点击返回键了");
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
				// Re-checking other_rb goes to the listener's default branch, so no request is
				// sent.
				other_rb.setChecked(true);
				break;

			default:
				break;
			}
		}
		
	}


}
