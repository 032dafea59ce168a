/*
 * Builds the home screen and fills it from two server calls. initView inflates the layout, injects
 * the views, sets up the three-page hot pager and registers every listener; initData then sends
 * the banner and sport-category POST requests. Each success callback parses the JSON with Gson,
 * stores the list in a field and attaches an inner adapter that reads that field. So bannerList
 * and sportKindsList are shared by parsing, the adapters and the grid click listener. Failures and
 * non-success flags only produce a toast and leave the views without adapters.
 */
package com.altafen.sport.fragment;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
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
import com.altafen.sport.activity.CreateActivity;
import com.altafen.sport.activity.SearchActivity;
import com.altafen.sport.activity.SportKindsMoreActivity;
import com.altafen.sport.activity.SportsKindsActivity;
import com.altafen.sport.adapter.MyPagerAdapter;
import com.altafen.sport.app.MyApplication;
import com.altafen.sport.bean.BannerBean;
import com.altafen.sport.bean.SportKindsBean;
import com.altafen.sport.constant.Constant;
import com.altafen.sport.constant.Url;
import com.altafen.sport.glide.GlideImgManager;
import com.altafen.sport.utils.ToastUtils;
import com.altafen.sport.utils.XUtilsHelper;

import java.util.List;

/**
 * 首页：搜索、轮播图、运动分类、意见反馈和热门场馆、教练、活动
 */
public class HomeFragment extends SupportFragment implements View.OnClickListener {

	@ViewInject(R.id.search_tv)
	private TextView search_tv;
	@ViewInject(R.id.banner_vp)
	private ViewPager banner_vp;
	@ViewInject(R.id.sport_kinds_gv)
	private GridView sport_kinds_gv;
	@ViewInject(R.id.creative_tv)
	private TextView creative_tv;
	@ViewInject(R.id.trouble_tv)
	private TextView trouble_tv;
	@ViewInject(R.id.complain_tv)
	private TextView complain_tv;
	@ViewInject(R.id.hot_rg)
	private RadioGroup hot_rg;
	@ViewInject(R.id.hot_venus_rb)
	private RadioButton hot_venus_rb;
	@ViewInject(R.id.hot_coach_rb)
	private RadioButton hot_coach_rb;
	@ViewInject(R.id.hot_active_rb)
	private RadioButton hot_active_rb;
	@ViewInject(R.id.hot_vp)
	private ViewPager hot_vp;

	/**
	 * The application-wide context from MyApplication, used for inflation, image loads and toasts,
	 * including inside the request callbacks.
	 */
	private Context context;
	/** 轮播图的集合*/
	private List<BannerBean.ResultData> bannerList;
	/** 首页运动分类的集合*/
	private List<SportKindsBean.SportKinds> sportKindsList;
	private MyPagerAdapter pagerAdapter;
	/**
	 * Shared by the grid listener and onClick; each handler builds a new Intent before starting
	 * it.
	 */
	private Intent intent;

	@Override
	public View initView() {
		context = MyApplication.getInstance();
		View view = View.inflate(context, R.layout.frag_home, null);
		ViewUtils.inject(this, view);
		// 热门列表，标签文字取自adapter的标题
		pagerAdapter = new MyPagerAdapter(getFragmentManager());
		hot_vp.setAdapter(pagerAdapter);
		// Tab labels come from the adapter's titles for positions 0 to 2, and the listeners below
		// map the same three tabs to the same positions.
		hot_venus_rb.setText(pagerAdapter.getPageTitle(0));
		hot_coach_rb.setText(pagerAdapter.getPageTitle(1));
		hot_active_rb.setText(pagerAdapter.getPageTitle(2));
		// This runs before registerListener, so no listener fires; the pager already shows page 0.
		hot_venus_rb.setChecked(true);
		registerListener();
		return view;
	}

	@Override
	public void initData() {
		// Both requests are sent without waiting for each other. Each list stays null until its
		// own response is parsed, and no adapter is attached before that.
		requestBanner();
		requestSportKinds();
	}

	private void registerListener() {
		search_tv.setOnClickListener(this);
		creative_tv.setOnClickListener(this);
		trouble_tv.setOnClickListener(this);
		complain_tv.setOnClickListener(this);
		// 点击标签切换页面
		hot_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.hot_venus_rb:
					hot_vp.setCurrentItem(0);
					break;
				case R.id.hot_coach_rb:
					hot_vp.setCurrentItem(1);
					break;
				case R.id.hot_active_rb:
					hot_vp.setCurrentItem(2);
					break;
				}
			}
		});
		// 滑动页面选中标签
		hot_vp.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				switch (position) {
				case 0:
					hot_venus_rb.setChecked(true);
					break;
				case 1:
					hot_coach_rb.setChecked(true);
					break;
				case 2:
					hot_active_rb.setChecked(true);
					break;
				}
			}
		});
		// 点击分类进入该分类，最后一格“更多”进入更多分类
		sport_kinds_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Example: with 7 categories the grid has 8 cells. Positions 0 to 6 open
				// SportsKindsActivity with that category's id and name, and position 7 is the
				// extra cell. sportKindsList is non-null here because the grid gets an adapter
				// only after the list is set.
				if (position < sportKindsList.size()) {
					intent = new Intent(getActivity(), SportsKindsActivity.class);
					intent.putExtra("sport_id", sportKindsList.get(position).id);
					intent.putExtra(Constant.KINDS_NAME, sportKindsList.get(position).name);
				} else {
					// 不带title，更多分类页点击后直接进入该分类
					intent = new Intent(getActivity(), SportKindsMoreActivity.class);
				}
				startActivity(intent);
			}
		});
	}

	/**
	 * 请求轮播图
	 */
	private void requestBanner() {
		HttpUtils httpUtils = XUtilsHelper.getInstance(context);
		RequestParams params = new RequestParams();
		// The request carries empty params; the callback turns the response into bannerList.
		httpUtils.send(HttpRequest.HttpMethod.POST, Url.GET_BANNER_INFO_URL, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						// Only a toast and a log line follow, so bannerList stays null and the
						// banner pager gets no adapter.
						ToastUtils.showToastInThread(context, "连接服务器失败，异常码" + error.getExceptionCode());
						ToastUtils.printMsg("连接服务器失败，异常码" + error.getExceptionCode());
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						ToastUtils.printMsg("轮播图json" + responseInfo.result);
						parseBannerJson(responseInfo.result);
					}
				});
	}

	protected void parseBannerJson(String result) {
		Gson gson = new Gson();
		// Gson returns null for empty input, which leads to the format-error toast below.
		BannerBean bannerBean = gson.fromJson(result, BannerBean.class);
		if (bannerBean != null) {
			// resultFlg "1" marks success; any other value shows the server's resultMsg instead.
			if (TextUtils.equals("1", bannerBean.resultFlg)) {
				bannerList = bannerBean.resultData;
				// A missing or empty list leaves the banner without an adapter, because
				// BannerAdapter reads bannerList for its count and pages.
				if (bannerList != null && bannerList.size() > 0) {
					banner_vp.setAdapter(new BannerAdapter());
				}
			} else {
				ToastUtils.showToastInThread(context, bannerBean.resultMsg);
			}
		} else {
			ToastUtils.showToastInThread(context, "返回的json格式有误");
		}
	}

	/**
	 * 请求首页运动分类
	 */
	private void requestSportKinds() {
		HttpUtils httpUtils = XUtilsHelper.getInstance(context);
		RequestParams params = new RequestParams();
		httpUtils.send(HttpRequest.HttpMethod.POST, Url.HOME_SPORT_KINDS_URL, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						ToastUtils.showToastInThread(context, "连接服务器失败，异常码" + error.getExceptionCode());
						ToastUtils.printMsg("连接服务器失败，异常码" + error.getExceptionCode());
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						ToastUtils.printMsg("首页运动分类json" + responseInfo.result);
						parseSportKindsJson(responseInfo.result);
					}
				});
	}

	protected void parseSportKindsJson(String result) {
		Gson gson = new Gson();
		SportKindsBean sportKindsBean = gson.fromJson(result, SportKindsBean.class);
		if (sportKindsBean != null) {
			if (TextUtils.equals("1", sportKindsBean.resultFlg)) {
				sportKindsList = sportKindsBean.resultData;
				// Unlike the banner, an empty list still gets an adapter: the grid then shows only
				// the "更多" cell.
				if (sportKindsList != null) {
					sport_kinds_gv.setAdapter(new SportKindsAdapter());
				}
			} else {
				ToastUtils.showToastInThread(context, sportKindsBean.resultMsg);
			}
		} else {
			ToastUtils.showToastInThread(context, "返回的json格式有误");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_tv:
			// 综合搜索
			intent = new Intent(getActivity(), SearchActivity.class);
			// Search is opened with TYPE "0". The three feedback entries below open the same
			// CreateActivity and differ only in KIND "1", "2" and "3".
			intent.putExtra(Constant.TYPE, "0");
			startActivity(intent);
			break;
		case R.id.creative_tv:
			intent = new Intent(getActivity(), CreateActivity.class);
			intent.putExtra(Constant.KIND, "1");
			startActivity(intent);
			break;
		case R.id.trouble_tv:
			intent = new Intent(getActivity(), CreateActivity.class);
			intent.putExtra(Constant.KIND, "2");
			startActivity(intent);
			break;
		case R.id.complain_tv:
			intent = new Intent(getActivity(), CreateActivity.class);
			intent.putExtra(Constant.KIND, "3");
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * 轮播图，每页一张图片
	 */
	private class BannerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// bannerList is non-null and non-empty whenever this adapter exists, because
			// parseBannerJson attaches it only in that case.
			return bannerList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the ImageView itself as the page key, so an identity
			// comparison is enough.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Each page gets a new ImageView, which is added to the container here and removed in
			// destroyItem; pages do not reuse views.
			ImageView imageView = new ImageView(context);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			GlideImgManager.glideLoader(context, bannerList.get(position).relativePath, R.drawable.round_bg,
					R.drawable.round_bg, imageView, 1);
			container.addView(imageView);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}

	/**
	 * 运动分类，最后多一格“更多”
	 */
	private class SportKindsAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// One extra cell follows the categories; for example, 3 categories give 4 cells, and
			// an empty list gives 1 cell, the "more" cell.
			return sportKindsList.size() + 1;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh;
			if (convertView == null) {
				vh = new ViewHolder();
				convertView = View.inflate(context, R.layout.home_sport_kinds_item, null);
				vh.kind_iv = (ImageView) convertView.findViewById(R.id.kind_iv);
				vh.kind_name_tv = (TextView) convertView.findViewById(R.id.kind_name_tv);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			// This is the same test the grid click listener uses, so both agree on which cell is
			// the "more" cell.
			if (position < sportKindsList.size()) {
				SportKindsBean.SportKinds sportKinds = sportKindsList.get(position);
				GlideImgManager.glideLoader(context, sportKinds.sportRealUrl, R.drawable.circle_bg,
						R.drawable.circle_bg, vh.kind_iv, 0);
				vh.kind_name_tv.setText(sportKinds.name);
			} else {
				// This cancels any image request still bound to this recycled view, so a category
				// icon started earlier cannot land on the "more" cell after the fixed icon is set.
				Glide.clear(vh.kind_iv);
				vh.kind_iv.setImageResource(android.R.drawable.ic_menu_more);
				vh.kind_name_tv.setText("更多");
			}
			return convertView;
		}
	}

	/**
	 * Holds a SportKindsAdapter cell's views and is kept in the cell's tag, so recycled cells skip
	 * findViewById.
	 */
	public class ViewHolder {
		public ImageView kind_iv;
		public TextView kind_name_tv;
	}
}
