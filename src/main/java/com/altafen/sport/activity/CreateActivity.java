/*
 * Shows a paged list of posts of one kind fetched from the server, and lets the user publish a new
 * post of that kind. onCreate reads the kind from the intent and the member id from preferences.
 * initData then posts the current page, page size and kind, and parseList either rebuilds the list
 * (page 1) or appends to it (later pages). Pull-down resets page to 1 and pull-up advances it
 * before calling initData again. A failed or empty later page steps page back so the same page is
 * asked for next time, and a successful publish reloads from page 1.
 */
package com.altafen.sport.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.altafen.sport.adapter.MyCreateAdapter;
import com.altafen.sport.bean.CreateBean;
import com.altafen.sport.bean.ResultBean;
import com.altafen.sport.constant.Constant;
import com.altafen.sport.utils.SharedPreferencesUtil;
import com.altafen.sport.utils.ToastUtils;
import com.altafen.sport.constant.Url;

import java.util.List;

public class CreateActivity extends SupportActivity implements View.OnClickListener {

	@ViewInject(R.id.back_iv)
	private ImageView back_iv;
	@ViewInject(R.id.title_tv)
	private TextView title_tv;
	@ViewInject(R.id.pulltorefresh_lv)
	private PullToRefreshListView pulltorefresh_lv;
	private String kind;
	private Context context;
	/**
	 * Sent as a string body parameter, so each request asks for up to 10 rows.
	 */
	private String pageSize = "10";
	/**
	 * One-based page number, read and changed by the refresh worker threads, by the request
	 * callbacks and by parseList.
	 */
	private int page = 1;
	private MyCreateAdapter adapter;
	/**
	 * The same list object is handed to the adapter at creation, so later pages appended to it
	 * show up after notifyDataSetChanged.
	 */
	private List<CreateBean.Create> createList;
	@ViewInject(R.id.tip_tv)
	private TextView tip_tv;
	@ViewInject(R.id.content_et)
	private EditText content_et;
	@ViewInject(R.id.publish_tv)
	private TextView publish_tv;
	private String memberId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_creation);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		context=this;
		// The "id" key is the one LoginActivity writes after a successful login; it is sent as
		// memberId when publishing.
		memberId = SharedPreferencesUtil.read(context, "id");
		// Injection must happen before title_tv is used below, otherwise the injected view fields
		// are still null.
		ViewUtils.inject(this);
		Intent intent = getIntent();
		kind = intent.getStringExtra(Constant.KIND);
		// Only "1", "2" and "3" change the title; any other kind keeps the layout's text but is
		// still sent to the server as is.
		if(TextUtils.equals("1", kind)){
			title_tv.setText("我有好创意");
		}else if(TextUtils.equals("2", kind)){
			title_tv.setText("我想挑毛病");
		}else if(TextUtils.equals("3", kind)){
			title_tv.setText("我吐槽一下");
		}
		// First load uses the initial page value of 1.
		initData();
		registerListener();
	}

	private void registerListener() {
		back_iv.setOnClickListener(this);
		publish_tv.setOnClickListener(this);
		// BOTH enables pull-down (reload) and pull-up (next page) on the same list.
		pulltorefresh_lv.setMode(PullToRefreshBase.Mode.BOTH);
		pulltorefresh_lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				// initData only starts an asynchronous request, so the refresh indicator is closed
				// about a second after the pull, without waiting for the response.
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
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
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						// 还没有列表时加载第一页
						if (createList == null) {
							page = 0;
						}
						// Example: with pages 1 and 2 loaded, page becomes 3 and page 3 is
						// requested; if that request fails or the server flag is not "1", page
						// goes back to 2.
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

	private void initData() {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("page", page+"");
		params.addBodyParameter("pageSize", pageSize);
		params.addBodyParameter("kind", kind);
		httpUtils.send(HttpRequest.HttpMethod.POST, Url.GET_RECOMMEND_URL, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException exception, String msg) {
						ToastUtils.printMsg("获取好创意错误码"+exception.getExceptionCode());
						ToastUtils.showToastInThread(context, "连接服务器失败，错误码"+exception.getExceptionCode());
						// 加载更多失败时下次仍请求这一页
						if (page > 1) {
							page--;
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> info) {
						ToastUtils.printMsg("获取好创意json"+info.result);
						parseList(info.result);
					}
				});
	}
	
	/**
	 * The page value at the time the response arrives decides whether the result replaces the list
	 * or is appended to it.
	 */
	protected void parseList(String json) {
		Gson gson=new Gson();
		CreateBean createBean = null;
		try {
			// A syntax error is logged and leaves createBean null, which ends in the format-error
			// toast below.
			createBean = gson.fromJson(json, CreateBean.class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
		if(createBean!=null){
			// On page 1 the adapter is rebuilt from the new data; a non-"1" flag or an empty
			// result clears the list by removing the adapter.
			if(page==1){
				if(TextUtils.equals("1", createBean.resultFlag)){
					createList = createBean.resultData;
					if(createList!=null&&createList.size()>0){
						adapter = new MyCreateAdapter(context, createList);
						pulltorefresh_lv.setAdapter(adapter);
					}else{
						pulltorefresh_lv.setAdapter(null);
					}
				}else{
					pulltorefresh_lv.setAdapter(null);
				}
			}else{
				if(TextUtils.equals("1", createBean.resultFlag)){
					List<CreateBean.Create> moreCreateList = createBean.resultData;
					if(moreCreateList!=null&&moreCreateList.size()>0){
						// Appends in place to the list the adapter already holds, so no new
						// adapter is needed.
						createList.addAll(moreCreateList);
						adapter.notifyDataSetChanged();
					}
				}else{
					ToastUtils.showToastInThread(context, "没有更多数据了");
					// A non-"1" flag on a later page is treated as no more data, and page is
					// stepped back so the next pull-up asks for the same page again.
					page--;
				}
			}
		}else{
			ToastUtils.showToastInThread(context, "返回的json格式有误");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_iv:
			finish();
			break;
		case R.id.publish_tv:
			// Trimming means input of only spaces counts as empty and is rejected.
			String contentStr = content_et.getText().toString().trim();
			if(TextUtils.isEmpty(contentStr)){
				ToastUtils.showToastInThread(context, "发表内容不能为空");
				return;
			}
			submitData(contentStr);
			break;
		}
	}

	private void submitData(String contentStr) {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		// The post text goes under the "context" key, with an empty remark and the member id read
		// in onCreate.
		params.addBodyParameter("context", contentStr);
		params.addBodyParameter("kind", kind);
		params.addBodyParameter("remark", "");
		params.addBodyParameter("memberId", memberId);
		httpUtils.send(HttpRequest.HttpMethod.POST, Url.ADD_RECOMMEND_URL, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException exception, String msg) {
						ToastUtils.printMsg("发布好创意错误码"+exception.getExceptionCode());
						ToastUtils.showToastInThread(context, "连接服务器失败，错误码"+exception.getExceptionCode());
					}
					@Override
					public void onSuccess(ResponseInfo<String> info) {
						ToastUtils.printMsg("发布好创意json"+info.result);
						parseSubmitData(info.result);
					}
				});
	}

	protected void parseSubmitData(String json) {
		Gson gson=new Gson();
		ResultBean bean = null;
		try {
			bean = gson.fromJson(json, ResultBean.class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
		if(bean!=null){
			// On success the input is cleared and the list is reloaded from page 1; the server's
			// message is shown whether or not the flag is "1".
			if(TextUtils.equals("1", bean.resultFlg)){
				page=1;
				content_et.setText("");
				initData();
			}
			ToastUtils.showToastInThread(context, bean.resultMsg);
		}else{
			ToastUtils.printMsg("json串有误");
		}
	}

}
