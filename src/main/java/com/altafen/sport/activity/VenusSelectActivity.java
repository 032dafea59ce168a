/*
 * Shows one day's booking grid for a venue, with one column per court and one row per hour, and
 * lets the user pick free hourly slots and send them to the order confirmation screen. The week
 * tabs are built from the week list held by the application object; the starting tab comes from
 * the intent. Each tab change calls initData, which posts the venue id and that tab's date.
 * parseJson then rebuilds the time column, the VenusState grid and the click handling. Cell clicks
 * update the shared venusSelectList and totalPrice, and onClick groups the selected cells by court
 * into the order extras.
 */
package com.altafen.sport.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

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
import com.altafen.sport.adapter.MyTimeAdapter;
import com.altafen.sport.adapter.MyVenusSelectAdapter;
import com.altafen.sport.app.MyApplication;
import com.altafen.sport.bean.SubmitBean;
import com.altafen.sport.bean.VenusDetailBean;
import com.altafen.sport.bean.VenusSelectBean;
import com.altafen.sport.bean.VenusState;
import com.altafen.sport.constant.Constant;
import com.altafen.sport.horizontaltitle.BaseAdapter;
import com.altafen.sport.horizontaltitle.HorizontalScrollMenu;
import com.altafen.sport.utils.SharedPreferencesUtil;
import com.altafen.sport.utils.ToastUtils;
import com.altafen.sport.constant.Url;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VenusSelectActivity extends SupportActivity implements View.OnClickListener{
	
	@ViewInject(R.id.back_iv)
	private ImageView back_iv;					//返回键
	@ViewInject(R.id.hsm_container)
	private HorizontalScrollMenu hsm_container;	//周导航条
	@ViewInject(R.id.home_grid)
	private GridView home_grid;					//场次网格
	@ViewInject(R.id.time_lv)
	private ListView time_lv;					//时间列表容器
	/**
	 * Row-major grid of (hours + 1) rows by venueList.size() columns, and its index equals the
	 * GridView position. Row 0 holds court headers with status "3". A cell has status "1" when the
	 * server lists that hour, "0" otherwise, and "2" once the user selects it.
	 */
	private List<VenusState> venusSelectList;	//场次表状态集合
	@ViewInject(R.id.total_price_tv)
	private TextView total_price_tv;			//总价钱
	@ViewInject(R.id.submit_order_btn)
	private Button submit_order_btn;			//点击下单
	
	private List<VenusDetailBean.ResultData.Week> weekList;		//周集合
	private String memberId;					//会员id
	
	private String[] weeks;						//头部标题
	/**
	 * Index into both weekList and the tab bar. It starts from the intent and is replaced on every
	 * later page change.
	 */
	private int position;						//标题索引
	private Context  context;
	private String venusId;						//场次ID
	private MyTimeAdapter timeAdapter;			//时间段适配器
	private MyVenusSelectAdapter venusSelectAdapter;
	private List<VenusSelectBean.VenusSelect.Venus>venueList;//场次表
	/**
	 * Sum of salesPrice over the cells with status "2". It is reset to 0 whenever the tab changes,
	 * because the grid is rebuilt without selections.
	 */
	double totalPrice=0;						//总价格
	private String kindsName,address;
	/**
	 * Makes the first page-change callback only load data, keeping the position read from the
	 * intent.
	 */
	private boolean isFirst=true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_venus_select);
		ViewUtils.inject(this);
		context=this;
		// An empty id makes the submit button do nothing.
		memberId=SharedPreferencesUtil.read(context, "id");
		//获取跳过来的数据
		MyApplication myApplication=(MyApplication)getApplicationContext();
		weekList=myApplication.getWeekList();
		//获取从周场次表传递过来的数据
		Intent intent=getIntent();
		// Defaults to the first tab when no position extra is present.
		position = intent.getIntExtra("position",0);
		venusId =intent.getStringExtra("venus_id");
		kindsName=intent.getStringExtra(Constant.KINDS_NAME);
		address=intent.getStringExtra(Constant.ADDRESS);
		// 没有周场次表（如应用被系统回收后重建）时回到场地详情页重新选择
		if (weekList==null||weekList.size()==0) {
			finish();
			return;
		}
		System.out.println(position+"##"+weekList.get(0).rightDate);
		if (weekList!=null&&weekList.size()>0) {		
			// Each tab label is the weekday and the date on two lines.
			weeks = new String[weekList.size()];
			for (int i = 0; i < weeks.length; i++) {
				weeks[i] = weekList.get(i).week+"\n"+weekList.get(i).date;
			}
		}
		hsm_container.setSwiped(false);
		// Opens the bar on the tab passed in the intent.
		hsm_container.setAdapter(new MenuAdapter(), position);
		registerListener();
	}

	private void registerListener() {
		back_iv.setOnClickListener(this);
		submit_order_btn.setOnClickListener(this);
	}
	class MenuAdapter extends BaseAdapter {

		@Override
		public List<String> getMenuItems() {
			return Arrays.asList(weeks);
		}

		@Override
		public List<View> getContentViews() {
			List<View> list = new ArrayList<View>();
			// Builds one content view per tab, showing the same text as its label.
			for (final String text : weeks) {
				View view = LayoutInflater.from(VenusSelectActivity.this)
						.inflate(R.layout.content_view, null);
				TextView textView = (TextView) view.findViewById(R.id.tv_content);
				textView.setText(text);
				list.add(view);
			}
			return list;
		}

		@Override
		public void onPageChanged(int position, boolean visitStatus) {
			if (isFirst) {					//如果是第一次
				isFirst=false;
				initData();
			}else {
			// The outer field is updated before initData so that the request uses the new tab's
			// date.
			VenusSelectActivity.this.position = position;
			totalPrice=0;
			total_price_tv.setText("¥"+totalPrice);
				initData();
			}
		}

	}

	/**
	 * 请求服务器获取场次信息
	 */
	private void initData() {
		HttpUtils httpUtils=new HttpUtils();
		RequestParams params=new RequestParams();
		params.addBodyParameter("id", venusId);
		// The server is asked for the slots on the currently selected tab's date.
		params.addBodyParameter("selectDate", weekList.get(position).rightDate);
		httpUtils.send(HttpRequest.HttpMethod.POST, Url.VENUS_LIST_URL, params,new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// On failure the grid has not been touched, so the previous day's cells stay
				// visible.
				ToastUtils.printMsg("获取场次列表异常码"+arg0.getExceptionCode());
				ToastUtils.showToastInThread(context, "连接服务器失败");
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				ToastUtils.printMsg("获取场次列表的json"+arg0.result);
				parseJson(arg0.result);
			}

		});

	}

	/**
	 * 解析场次的JSON串s
	 * @param result
	 */
	protected void parseJson(String result) {
		// Cleared first, so a failed or empty parse leaves no list or grid from the previous day behind.
		venusSelectList=null;
		home_grid.setAdapter(null);
		Gson gson=new Gson();
		// Gson returns null for an empty body, which leads to the "format error" branch below.
		VenusSelectBean venusSelectBean=gson.fromJson(result, VenusSelectBean.class);
		if (venusSelectBean!=null) {
			// Only resultFlg "1" counts as success; any other value shows the server's resultMsg.
			if (TextUtils.equals("1", venusSelectBean.resultFlg)) {
				VenusSelectBean.VenusSelect venusSelect=venusSelectBean.resultData;
				if (venusSelect!=null) {
					venueList=venusSelect.venueList;
					if (venueList!=null&&venueList.size()>0) {
						// The hour range is taken from the first court only and applied to every
						// column. For example, start 8 and end 22 give num 14, with labels "8:00"
						// to "21:00" under the "时间" header.
						int startTime=venueList.get(0).startTime;//获取总时间范围
						int endTime=venueList.get(0).endTime;//获取总时间范围
						int num=endTime-startTime;		//获取时间跨度
						List<String>timeList=new ArrayList<String>();//获取时间数字表
						timeList.add("时间");
						for (int i = 0; i < num; i++) {
							timeList.add((startTime+i)+":00");
						}
						//渲染左边时间段列表
						timeAdapter=new MyTimeAdapter(context, timeList);
						time_lv.setAdapter(timeAdapter);
						String status="0";
						int count =0;
						venusSelectList=new ArrayList<VenusState>();
						// Row i (i ≥ 1) stands for hour startTime+i-1, and count matches the list
						// index. For example, 3 courts and 14 hours give 45 cells, and index 7 is
						// row 2, column 1, at hour startTime+1.
						for (int i = 0; i < num+1; i++) {		//第0行为场地标题
							for (int j = 0; j < venueList.size(); j++) {
								if (i==0) {
									venusSelectList.add(new VenusState("3", venueList.get(j).id,venueList.get(j).salesPrice,weekList.get(position).rightDate, count++,venueList.get(j).venueNo+"号场",""));
								}else {
									status="0";	
									List<VenusSelectBean.VenusSelect.Venus.Cutting> cuttingList=venueList.get(j).cuttingList;
									if (null!=cuttingList&&cuttingList.size()>0) {	//有场次
										for (VenusSelectBean.VenusSelect.Venus.Cutting cutting : cuttingList) {
											// A cell gets status "1" if any cutting entry's
											// timePeriod equals the cell's hour.
											if (cutting.timePeriod==startTime+i-1) {	//出现场次
											status="1";
											}
										}
									}else {				//无场次
										status="0";
									}
									// The hour is stored as text, for example "9". Header cells
									// carry an empty hour.
									venusSelectList.add(new VenusState(status,venueList.get(j).id,venueList.get(j).salesPrice,weekList.get(position).rightDate, count++,venueList.get(j).venueNo+"号场",(startTime+i-1)+""));
								}
							}
						}
						System.out.println(venusSelectList.size());
						// The width allows 126 px per court, which is the 96 px column plus 30 px
						// spacing, so the grid scrolls sideways as one block.
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(venueList.size()*126, LinearLayout.LayoutParams.WRAP_CONTENT);
						home_grid.setLayoutParams(params);
						home_grid.setColumnWidth(96);// 设置列表项宽
						home_grid.setHorizontalSpacing(30); // 设置列表项水平间距
						home_grid.setStretchMode(GridView.NO_STRETCH);
						// The column count equals the number of courts, so that grid positions
						// line up with the row-major list.
						home_grid.setNumColumns(venueList.size()); // 设置列数量=列表集合数
						//渲染右边场次列表
						venusSelectAdapter=new MyVenusSelectAdapter(context, venusSelectList);
						home_grid.setAdapter(venusSelectAdapter);
						home_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								// This position parameter is the grid cell index, not the tab
								// field.
								String sales_price=venusSelectList.get(position).sales_price;
								// Only "0" and "2" toggle. Header and "1" cells stay unchanged,
								// but the grid and total are still redrawn.
								if (TextUtils.equals("0",venusSelectList.get(position).status)) {
									venusSelectList.get(position).setStatus("2");
									venusSelectList.get(position).setSelectHour(venusSelectList.get(position).hour);
									double salePrice=Double.parseDouble(sales_price);
									System.out.println("加"+salePrice);
									// Going through BigDecimal with Double.toString keeps sums
									// exact in decimal. For example, 0.1 plus 0.2 gives 0.3 rather
									// than 0.30000000000000004.
									BigDecimal b1=new BigDecimal(Double.toString(totalPrice));
									BigDecimal b2=new BigDecimal(Double.toString(salePrice));
									totalPrice=b1.add(b2).doubleValue();
								}else if (TextUtils.equals("2",venusSelectList.get(position).status)) {
									venusSelectList.get(position).setStatus("0");
									venusSelectList.get(position).setSelectHour("");
									//标注总金额
									double salePrice=Double.parseDouble(sales_price);
									System.out.println("减"+salePrice);
									BigDecimal b1=new BigDecimal(Double.toString(totalPrice));
									BigDecimal b2=new BigDecimal(Double.toString(salePrice));
									System.out.println("b1"+b1+"b2"+b2);
									totalPrice=b1.subtract(b2).doubleValue();
								}
								venusSelectAdapter.notifyDataSetChanged();
								total_price_tv.setText("¥"+totalPrice);
								System.out.println("总价格是"+totalPrice+"时间是"+venusSelectList.get(position).hour);
							}
						});
					}
				}
				
			}else {
				ToastUtils.showToastInThread(context, venusSelectBean.resultMsg);
			}
		}else {
			ToastUtils.printMsg("返回的json格式串有误");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_iv:
			finish();
			break;
		case R.id.submit_order_btn:
			if (!TextUtils.isEmpty(memberId)) {		//如果是登录用户
				String totalPriceStr=total_price_tv.getText().toString().trim();	//获取总价格的字符串
				// The check compares the displayed text. A total of 0 shows as "¥0.0" because of
				// double concatenation.
				if (!TextUtils.equals("¥0.0", totalPriceStr)&&!TextUtils.equals("¥0", totalPriceStr)) {				//如果总价格不是0
					//把所有有数量场次的场馆放进一张购物车中
					List<SubmitBean> submitList=new ArrayList<SubmitBean>();
					// One SubmitBean is built per court, including courts with no selection. Those
					// keep an empty childId and are skipped below.
					for (int i = 0; i < venueList.size(); i++) {
						String id=venueList.get(i).id;
						SubmitBean submitBean=new SubmitBean();
						for (VenusState venusState : venusSelectList) {
							if (!TextUtils.isEmpty(venusState.selectHour)) {//如果选了该时间段
								String childVenueId=venusState.childVenueId;
								if (TextUtils.equals(id, childVenueId)) {//如果属于同一个场地
									submitBean.childId=id;	//放id
									String times=submitBean.times;//获取以前的时段
									// Selected hours are appended with a trailing comma in grid
									// order, so each court's hours come out in ascending order.
									submitBean.times=times+venusState.selectHour+",";
									submitBean.venueNo=venusState.childVenueName;
								}
							}
						}
						submitList.add(submitBean);
					}
					//跳转到下一个界面之前，先去掉空的item项目
					List<String> venueNoList=new ArrayList<String>();
					String orderStr="";
					for (SubmitBean submitBean : submitList) {
						if (!TextUtils.isEmpty(submitBean.childId)) {
							//去掉数据项最后一段时段的","
							String times=submitBean.times.substring(0, submitBean.times.length()-1);
							// Builds entries of the form "courtId:h1,h2;". For example, court A
							// with hours 8 and 9 gives "A:8,9;".
							orderStr=orderStr+submitBean.childId+":"+times+";";
							String venueNo=submitBean.venueNo;
							// Collects each "courtId#courtName" pair once; the pairs are later
							// joined with "##".
							if (!venueNoList.contains(submitBean.childId+"#"+venueNo)) {
								venueNoList.add(submitBean.childId+"#"+venueNo);
							}
						}
					}
					String selectDate=weekList.get(position).rightDate;//日期
					//场地号
					String venueNoStr="";
					for (String string : venueNoList) {
						venueNoStr=venueNoStr+string+"##";
					}
					//跳转到确认订单界面
					Intent intent=new Intent(context,ConfirmVenueOrderActivity.class);
					// The final ";" is removed before the order string is passed on.
					intent.putExtra("venue_order_str", orderStr.substring(0,orderStr.length()-1));
					intent.putExtra("id", memberId);
					intent.putExtra(Constant.SELECT_DATE, selectDate);
					intent.putExtra(Constant.KINDS_NAME, kindsName);
					intent.putExtra(Constant.ADDRESS, address);
					intent.putExtra(Constant.ORDER_PRICE, totalPrice+"");
					// The final "##" is removed from the court list.
					intent.putExtra(Constant.VENUENO, venueNoStr.substring(0, venueNoStr.length()-2));
					// Request code 600 is matched in onActivityResult.
					startActivityForResult(intent, 600);
				}
			}
			break;
		default:
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result 601 from the confirmation screen is passed up to this screen's caller, and this
		// screen closes as well.
		if (requestCode==600&&resultCode==601) {
			setResult(601);
			finish();
		}
	}
}
