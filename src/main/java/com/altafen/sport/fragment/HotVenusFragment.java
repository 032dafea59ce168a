/*
 * Loads HotVenusBean.Venus entries for the city saved under "local_city" and lists them.
 * onCreateView reads that city, injects the ListView, posts the city as "zoneName" to
 * Url.HOT_VENUS_URL and registers a row click listener. The response string goes to parseJson,
 * which stores venusList and attaches a MyHotVenusAdapter only when resultFlg is "1" and the list
 * is non-empty. Tapping a row opens VenusDetailActivity with that row's id as "venus_id", so
 * venusList and the adapter must hold the same list.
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
import com.google.gson.JsonSyntaxException;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.altafen.sport.R;
import com.altafen.sport.activity.VenusDetailActivity;
import com.altafen.sport.adapter.MyHotVenusAdapter;
import com.altafen.sport.app.MyApplication;
import com.altafen.sport.bean.HotVenusBean;
import com.altafen.sport.utils.SharedPreferencesUtil;
import com.altafen.sport.utils.ToastUtils;
import com.altafen.sport.utils.XUtilsHelper;
import com.altafen.sport.constant.Url;

import java.util.List;

public class HotVenusFragment extends SupportFragment {
	
	@ViewInject(R.id.hot_lv)
	private ListView listView;
	/** 热门场馆的集合*/
	private List<HotVenusBean.Venus> venusList;
	private String cityName;
	private MyHotVenusAdapter adapter;
	/**
	 * Application context from MyApplication, used for preferences, HTTP, toasts, the adapter and
	 * intents; it outlives this fragment's views.
	 */
	private Context context;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = MyApplication.getInstance();
   		View view=inflater.inflate(R.layout.home_hot, null);
   		cityName = SharedPreferencesUtil.read(context, "local_city");
   		ViewUtils.inject(this, view);
   		// The request is sent before the listener is set, but rows, and so clicks, only exist once
   		// parseJson has attached an adapter built on venusList.
   		requestData();
   		registerListener();
		return view;
	}
	
	private void registerListener() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				Intent intent = new Intent(context,VenusDetailActivity.class);
				// position indexes venusList directly, which lines up because the adapter was
				// created from the same list object.
				intent.putExtra("venus_id", venusList.get(position).id);
				startActivity(intent);
			}
		});
	}

	private void requestData() {
		HttpUtils httpUtils = XUtilsHelper.getInstance(context);
		RequestParams params = new RequestParams();
		params.addBodyParameter("zoneName",cityName);
		httpUtils.send(HttpRequest.HttpMethod.POST, Url.HOT_VENUS_URL, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException exception, String message) {
				// Failures only toast and log; the list keeps its previous contents.
				ToastUtils.showToastInThread(context, "连接服务器失败，异常码"+exception.getExceptionCode());
				
				ToastUtils.printMsg("连接服务器失败，异常码"+exception.getExceptionCode());
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				ToastUtils.printMsg("热门场馆json"+responseInfo.result);
				parseJson(responseInfo.result);
			}
		});
	}
	
	protected void parseJson(String result) {
		Gson gson = new Gson();
		HotVenusBean hotVenusBean = null;
		try {
			// Malformed JSON is caught and leaves hotVenusBean null, which falls through to the
			// format-error toast below.
			hotVenusBean = gson.fromJson(result, HotVenusBean.class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
		if (hotVenusBean != null) {
			if (TextUtils.equals("1", hotVenusBean.resultFlg)) {
				venusList = hotVenusBean.resultData;
				// With resultFlg "1" but a null or empty resultData, venusList is still replaced
				// but no adapter is set, so the ListView keeps whatever it showed before.
				if (venusList != null && venusList.size() > 0) {
					adapter = new MyHotVenusAdapter(context,venusList);
					listView.setAdapter(adapter);
				}
			}else {
				ToastUtils.showToastInThread(context, hotVenusBean.resultMsg);
			}
		}else {
			ToastUtils.showToastInThread(context, "json串格式有误");
		}
		
	}

	@Override
	public View initView() {
		// Returns null; this fragment builds its view in onCreateView instead.
		return null;
	}

	@Override
	public void initData() {
		
	}

}
