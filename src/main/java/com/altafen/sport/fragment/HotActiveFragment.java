/*
 * Loads hot activities for the city stored in shared preferences and shows them in a list; tapping
 * a row opens that activity's detail page. onCreateView takes the place of initView, which returns
 * null here. It reads the city, injects the views, sends the request and registers the click
 * listener. parseJson keeps the reply in activeList, which the click listener indexes by row
 * position.
 */
package com.altafen.sport.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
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
import com.altafen.sport.adapter.MyHotActiveAdapter;
import com.altafen.sport.app.MyApplication;
import com.altafen.sport.bean.HotActiveBean;
import com.altafen.sport.utils.SharedPreferencesUtil;
import com.altafen.sport.utils.ToastUtils;
import com.altafen.sport.utils.XUtilsHelper;
import com.altafen.sport.constant.Url;

import java.util.List;

/**
 * 热门活动页面
 */
public class HotActiveFragment extends SupportFragment{
	
	@ViewInject(R.id.hot_lv)
	private ListView listView;
	private Context context;
	
	// 适配ListView的适配器
	private MyHotActiveAdapter adapter;
	
	private List<HotActiveBean.Active> activeList;
	private String cityName;
	
	@Override
	public View initView() {
		return null;
	}

	@Override
	public  View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = MyApplication.getInstance();
		View view = inflater.inflate(R.layout.home_hot, null);
		// The city saved under "local_city" becomes the zoneName sent to the server. An empty
		// value is replaced with a fixed default just below.
		cityName = SharedPreferencesUtil.read(context, "local_city");
		System.out.println("cityName"+cityName);
		if (TextUtils.isEmpty(cityName)) {// 如果没有城市，默认搜索郑州
			cityName = "郑州";
		}
		// Injection must come before registerListener, which uses listView straight away, and
		// before the reply reaches parseJson.
		ViewUtils.inject(this, view);
		RequestData();
		
		registerListener();
		return view;
	}
	
	
	
	private void registerListener() {
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(context, ActiveDetailActivity.class);
				// A plain ListView, so the row position indexes activeList directly.
				intent.putExtra("active_id", activeList.get(position).id);
				startActivity(intent);
			}
		});
	}

	// 请求数据
	private void RequestData() {
		HttpUtils httpUtils = XUtilsHelper.getInstance(context);
		RequestParams rp = new RequestParams();
		System.out.println("cityName"+cityName);
		rp.addBodyParameter("zoneName", cityName);
		
		httpUtils.send(HttpRequest.HttpMethod.POST, Url.HOT_ACTIVE_URL, rp,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						ToastUtils.showToastInThread(context,
								"连接服务器失败，异常码" + error.getExceptionCode());
						ToastUtils.printMsg("连接服务器失败，异常码" + error.getExceptionCode());
					}

					@Override
					public void onSuccess(ResponseInfo<String> info) {
						ToastUtils.printMsg("热门教练json" + info.result);
						parseJson(info.result);
					}
				});
	}

	
	// 得到后台返回的json，进行解析，然后设置给适配器
	protected void parseJson(String json) {
		Gson gson = new Gson();
		// There is no catch here: a JsonSyntaxException leaves parseJson and the success callback.
		// A null result shows the format toast.
		HotActiveBean hotActiveBean = gson.fromJson(json, HotActiveBean.class);
		if (hotActiveBean != null) {
			if (TextUtils.equals("1", hotActiveBean.resultFlg)) {
				activeList = hotActiveBean.resultData;
				// An empty list keeps whatever adapter the list already had; no new adapter is
				// set.
				if (activeList != null && activeList.size() > 0) {
					adapter = new MyHotActiveAdapter(context, activeList);
					listView.setAdapter(adapter);
				}
			} else {
				// Any resultFlg other than "1" shows the server's message.
				ToastUtils.showToastInThread(context, hotActiveBean.resultMsg);
			}
		} else {
			ToastUtils.showToastInThread(context, "json串格式有误");
		}
	}
	
	@Override
	public void initData() {
	}

}
