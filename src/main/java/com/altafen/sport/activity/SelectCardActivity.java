/*
 * Shows the member's bound bank cards in a swipe list and lets a card be unbound by swiping it,
 * confirming, and posting to the server. Each onResume rebuilds the bank-logo map and then posts
 * the member id to fetch the card list. The fetch callback hands the JSON to ParseJson, which
 * builds two index-aligned lists and a new adapter. A swipe on row N is confirmed through a
 * dialog, then UnBinding(N) sends bankNoIdList.get(N). When the server reports success, the card
 * list is fetched again, so the list reflects the server after every unbind. A fixed result code
 * of 1001 is always returned to the caller.
 */
package com.altafen.sport.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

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
import com.altafen.sport.adapter.SelectBankAdapter;
import com.altafen.sport.bean.BankCard;
import com.altafen.sport.bean.BindingBankBean;
import com.altafen.sport.bean.BindingCardBean;
import com.altafen.sport.utils.SharedPreferencesUtil;
import com.altafen.sport.constant.Url;

import edu.swu.pulltorefreshswipemenulistview.library.PullToRefreshSwipeMenuListView;
import edu.swu.pulltorefreshswipemenulistview.library.swipemenu.bean.SwipeMenu;
import edu.swu.pulltorefreshswipemenulistview.library.swipemenu.bean.SwipeMenuItem;
import edu.swu.pulltorefreshswipemenulistview.library.swipemenu.interfaces.OnMenuItemClickListener;
import edu.swu.pulltorefreshswipemenulistview.library.swipemenu.interfaces.SwipeMenuCreator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 已绑定银行卡
 */
public class SelectCardActivity extends SupportActivity implements
		View.OnClickListener {
	@ViewInject(R.id.iv_back)
	private ImageView iv_back;
	@ViewInject(R.id.tv_add)
	private TextView tv_add;
	@ViewInject(R.id.lv_selected_card)
	private PullToRefreshSwipeMenuListView lv_selected_card;
	/**
	 * Holds the activity itself, used as the source context when starting the add-card screen.
	 */
	private Context context;
	private SelectBankAdapter selectBankAdapter;
	/**
	 * Rebuilt together with bankNoIdList in ParseJson, so index i in both lists describes the same
	 * card.
	 */
	private List<BankCard> bankCardList;
	public BindingCardBean bindingCardBean;
	/**获取用户id**/
	public String member_id;
	/**
	 * A swipe position is used directly as an index here, which holds because each index matches
	 * the row shown by the adapter.
	 */
	public List<String> bankNoIdList;//存放银行卡id的list
	public BindingBankBean bindingBankBean;//解除绑定实体类
	/**
	 * Filled by getLogoFromName before ParseJson reads it, which is the order onResume keeps.
	 */
	public Map<String,Integer> map;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_card);
		// Injection fills the @ViewInject fields, so initView and SlidingDelete must run after
		// this line or they would touch null views.
		ViewUtils.inject(this);
		context = this;
		// 点击返回设置结果。
		Intent intent = new Intent();
		// Setting the result up front means every way of finishing, including the back button,
		// hands code 1001 and an empty Intent to the caller.
		setResult(1001, intent);
		/** 获取用户id**/
		member_id = SharedPreferencesUtil.read(
				getApplicationContext(), "id");
		initView();
		// 初始化侧滑删除监听。
		SlidingDelete();
	}

	/**
	 * 描述：初始化点击事件。
	 */
	public void initView() {
		iv_back.setOnClickListener(this);
		tv_add.setOnClickListener(this);
	}

	/**
	 * @see android.view.View.OnClickListener#onClick(View)
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 点击返回结束当前页。
		case R.id.iv_back:
			finish();
			break;
		// 跳转到添加银行卡页面。
		case R.id.tv_add:
			// When the user returns from adding a card, onResume runs again and refetches the
			// list, so the new card appears.
			Intent intent = new Intent(context, BindBankCardActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * 描述：侧滑删除监听
	 */
	public void SlidingDelete() {
		// 左滑删除条目。
		SwipeMenuCreator creator = new SwipeMenuCreator() {
			/**
			 * @see edu.swu.pulltorefreshswipemenulistview.library
			 *      .swipemenu.interfaces.SwipeMenuCreator#create(edu
			 *      .swu.pulltorefreshswipemenulistview
			 *      .library.swipemenu.bean.SwipeMenu)
			 */
			@Override
			public void create(SwipeMenu menu) {
				// Each row gets exactly one menu item, so the click handler only needs to handle
				// index 0.
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						getApplicationContext());
				deleteItem
						.setBackground(new ColorDrawable(Color.rgb(249, 63, 37)));
				// The width scales with screen density, so 90 dp becomes 180 px at density 2.0.
				deleteItem.setWidth(dp2px(90));
				deleteItem.setIcon(R.drawable.ic_delete);
				menu.addMenuItem(deleteItem);
			}
		};
		lv_selected_card.setMenuCreator(creator);
		// listener item click event
		lv_selected_card.setOnMenuItemClickListener(new OnMenuItemClickListener() {
			@Override
			public void onMenuItemClick(int position, SwipeMenu menu, int index) {
				switch (index) {
				case 0:
					Toast.makeText(getApplicationContext(), "删除按钮",
							Toast.LENGTH_SHORT).show();
					// The server is not called here; the dialog decides whether the unbind request
					// is sent.
					isUnbind(position);
					break;
				}
			}
		});
	}
	/**
	 * 描述：询问是否解除银行卡
	 *@param position 
	 */
	public void isUnbind(final int position) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("是否解除绑定");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Only the confirm button sends the request, while cancel just closes the dialog.
				UnBinding(position);
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
	/**
	 * 描述：解除绑定
	 */
	public void UnBinding(int position){
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("memberId", member_id);
		// The position reads from the bankNoIdList of the most recent ParseJson, so it matches the
		// row the user swiped.
		params.addBodyParameter("bankNoId", bankNoIdList.get(position));
		httpUtils.send(HttpRequest.HttpMethod.POST, Url.UNBINDING_BANK_URL,
				params, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						bindingBankBean = new Gson().fromJson(responseInfo.result,
								BindingBankBean.class);
						Toast.makeText(getApplicationContext(),
								bindingBankBean.resultMsg, Toast.LENGTH_SHORT).show();
						// The server message is shown in either case. Only a flag of "1" triggers
						// a refetch, which rebuilds both lists and the adapter.
						if ("1".equals(bindingBankBean.resultFlg)) {
							// 解除成功，重新获取银行卡列表。
							getBankList();
						}
					}

					@Override
					public void onFailure(HttpException exception, String msg) {
						Toast.makeText(getApplicationContext(), "请求网络失败",
								Toast.LENGTH_SHORT).show();
					}
				});
	}
	/**
	 * 将传入的值转化成与手机匹配的比例
	 * 
	 * @param dp
	 * @return
	 */
	private int dp2px(int dp) {
		// applyDimension multiplies by the display density and the cast truncates, so 90 dp at
		// density 1.5 gives 135 px.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}

	/**
	 * 描述：获取银行卡列表
	 */
	public void getBankList() {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("memberId", member_id);
		httpUtils.send(HttpRequest.HttpMethod.POST,
				Url.GET_BINDED_CARD_LIST_URL, params,
				new RequestCallBack<String>() {
					/**
					 * @see com.lidroid.xutils.http.callback.RequestCallBack#onSuccess(com.lidroid.xutils.http.ResponseInfo)
					 */
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						System.out.println("----请求已绑定银行卡列表json---" + result);
						// Parsing and list display happen in this success callback, so a failed
						// request leaves the previous list on screen.
						ParseJson(result);
					}

					/**
					 * @see com.lidroid.xutils.http.callback.RequestCallBack#onFailure(com.lidroid.xutils.exception.HttpException,
					 *      java.lang.String)
					 */
					@Override
					public void onFailure(HttpException exception,
							String msg) {
						Toast.makeText(getApplicationContext(), "请求网络失败",
								Toast.LENGTH_SHORT).show();
						System.out
								.println("----请求绑定银行卡列表数据异常码----"
										+ exception.getExceptionCode());
					}
				});
	}

	/**
	 * 描述：解析json
	 * @param result
	 */
	public void ParseJson(String result) {
		// Fresh lists on every parse keep entries from an earlier fetch from lingering, and the
		// adapter below receives these new instances.
		bankCardList = new ArrayList<BankCard>();
		bankNoIdList = new ArrayList<String>();
		//解析已经绑定的银行卡列表。
		Gson gson = new Gson();
		bindingCardBean = gson.fromJson(result, BindingCardBean.class);
		// Only a flag of "1" fills the lists. Any other flag shows the server message and falls
		// through to an empty adapter.
		if (bindingCardBean.resultFlg.equals("1")) {
			if (bindingCardBean.resultData != null
					&& bindingCardBean.resultData.size()>0) {
				for (int i = 0; i < bindingCardBean.resultData.size(); i++) {
					String bankNoId =  bindingCardBean.resultData.get(i).bankNoId;
					bankNoIdList.add(bankNoId);
					String cardNo = bindingCardBean.resultData.get(i).cardNo;
					// Keeps only the last four characters, so "12345678" becomes "5678" and is
					// shown as "尾号5678".
					cardNo = cardNo.substring(cardNo.length() - 4,
							cardNo.length());
					String bankName = bindingCardBean.resultData.get(i).bankName;
					//根据银行名称查找对应图片
					int imageResource = 0;
					// The keywords are tested in order and the first contained one wins. A name
					// matching none keeps imageResource at 0.
					if(bankName.contains("工商")){
					 imageResource = map.get("中国工商银行");
					}else if(bankName.contains("农业")){
					 imageResource = map.get("中国农业银行");
					}else if(bankName.contains("建设")){
					 imageResource = map.get("中国建设银行");
					}else if(bankName.contains("邮政")){
					 imageResource = map.get("邮政储蓄银行");
					}else if(bankName.contains("兴业")){
					 imageResource = map.get("兴业银行");
					}else if(bankName.contains("交通")){
					 imageResource = map.get("交通银行");
					}else if(bankName.contains("光大")){
					 imageResource = map.get("光大银行");
					}else if(bankName.contains("民生")){
					 imageResource = map.get("民生银行");
					}else if(bankName.contains("浦发")){
					 imageResource = map.get("浦发银行");
					}else if(bankName.contains("华夏")){
					 imageResource = map.get("华夏银行");
					}
					// The default-binding flag is passed to BankCard unchanged for the adapter to
					// use.
					String defaultBinding = bindingCardBean.resultData.get(i).defaultBinding;
					BankCard bankCard = new BankCard(imageResource,
							bankName, "尾号" + cardNo,defaultBinding);
					bankCardList.add(bankCard);
				}
			}
		} else {
			Toast.makeText(getApplicationContext(), bindingCardBean.resultMsg,
					Toast.LENGTH_SHORT).show();
		}
		// 设置已绑定银行卡listView适配器（没有绑定的卡时列表为空）。
		selectBankAdapter = new SelectBankAdapter(
				getApplicationContext(), bankCardList,bankNoIdList);
		// A new adapter replaces the old one on each fetch instead of the existing adapter being
		// updated.
		lv_selected_card.setAdapter(selectBankAdapter);

	}

	/**
	 * 根据银行名称获取图片id
	 */
	public void getLogoFromName(){
			 // A new map is built on every call. The keys must match exactly the strings that
			 // ParseJson looks up.
			 map = new HashMap<String,Integer>();  
		      // 中国工商银行  
		      map.put("中国工商银行", R.drawable.goshang);  
		      // 中国农业银行  
		      map.put("中国农业银行", R.drawable.nonghang);  
		      // 中国建设银行  
		      map.put("中国建设银行", R.drawable.jianhang);  
		      // 邮政储蓄银行  
		      map.put("邮政储蓄银行", R.drawable.youzheng);  
		      // 兴业银行  
		      map.put("兴业银行", R.drawable.xingye);  
		      // 交通银行  
		      map.put("交通银行", R.drawable.jiaotong);  
		      // 民生银行  
		      map.put("民生银行", R.drawable.minsheng);  
		      // 光大银行  
		      map.put("光大银行", R.drawable.guangda);
		      //浦发银行
		      map.put("浦发银行", R.drawable.pufa);
		      //华夏银行
		      map.put("华夏银行", R.drawable.huaxia);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The map must exist before getBankList, because the fetch callback ends in ParseJson,
		// which reads it.
		getLogoFromName();
		getBankList();
	}
}
