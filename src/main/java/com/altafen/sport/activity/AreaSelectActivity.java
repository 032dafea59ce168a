/*
 * Lets the user pick a district of a city and returns it to the caller. The city name from the
 * "local_city" extra is posted as zoneName, and the returned list is kept in areaList and shown
 * through MyAreaSelectAdapter. A tap on a row finishes with that row's id and name. areaList is
 * shared between parseJson, which fills it, and the item listener, which indexes into it by
 * position.
 */
package com.altafen.sport.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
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
import com.altafen.sport.adapter.MyAreaSelectAdapter;
import com.altafen.sport.bean.AreaBean;
import com.altafen.sport.constant.Constant;
import com.altafen.sport.utils.ToastUtils;
import com.altafen.sport.constant.Url;

import java.util.List;

/**
 * 区县选择页面
 */
public class AreaSelectActivity extends SupportActivity implements View.OnClickListener{

	//返回
	@ViewInject(R.id.back_iv) private ImageView back_iv;
	//每个区县列表
	@ViewInject(R.id.lv) private ListView lv;
	//上下文
	private Context context;
	//区县适配器
	private MyAreaSelectAdapter adapter;
	//区县集合
	private List<AreaBean.Area> areaList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_area_select);
		context = this;
		ViewUtils.inject(this);
		//获取首页的城市,找到所在城市的区县
		String cityName = getIntent().getStringExtra("local_city");
		// The district list depends on the city chosen on the launching screen, passed under
		// "local_city".
		initData(cityName);
		registerListener();
	}

	private void registerListener() {
		back_iv.setOnClickListener(this);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent();
				// position indexes areaList directly, which holds because the adapter was built
				// from this same list.
				intent.putExtra(Constant.AREA_ID, areaList.get(position).id);
				intent.putExtra("area_name", areaList.get(position).name);
				// The caller receives result code 501 with the Constant.AREA_ID and "area_name"
				// extras; the back button finishes without calling setResult.
				setResult(501, intent);
				finish();
			}
		});
	}

	//联网获取
	private void initData(String cityName) {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("zoneName", cityName);
		httpUtils.send(HttpRequest.HttpMethod.POST, Url.GET_ZONE_CODE_URL, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				ToastUtils.showToastInThread(context, "连接服务器失败，异常码" +error.getExceptionCode());
				ToastUtils.printMsg("连接服务器失败，异常码" +error.getExceptionCode());
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				ToastUtils.printMsg(responseInfo.result);
				parseJson(responseInfo.result);
			}
		});
	}
	
	//解析json
	protected void parseJson(String result) {
		Gson gson = new Gson();
		// An empty body makes Gson return null, which lands in the log-only branch below.
		AreaBean areaBean = gson.fromJson(result, AreaBean.class);
		if(areaBean != null){
			if(TextUtils.equals("1", areaBean.resultFlg)){
				areaList = areaBean.resultData;
				// An empty or missing list sets no adapter, so the ListView stays empty and no
				// item click can occur.
				if(areaList != null && areaList.size() >0){
					adapter = new MyAreaSelectAdapter(context, areaList);
					lv.setAdapter(adapter);
				}
			}else{
				ToastUtils.showToastInThread(context, areaBean.resultMsg);
			}
		}else{
			ToastUtils.printMsg("返回的json串有误");
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//返回按钮
		case R.id.back_iv:
			finish();
			break;

		default:
			break;
		}
	}

}
