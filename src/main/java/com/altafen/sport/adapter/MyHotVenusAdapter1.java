/*
 * Binds favourite venues to list rows and, in edit mode, turns row taps into a multi-select whose
 * state feeds a bulk unfavourite request. getView reads isEdit and selectedList on every bind, so
 * callers call setEdit and then refresh the list. Each toggle updates selectedList and deleteList
 * together through addSelected and removeSelected, reports all-or-not-all selected to
 * OnItemStateChanged, and redraws. deleteMyFavorite joins deleteList into one id string, posts it,
 * and on a success flag hands the sorted selected positions to the handler.
 */
package com.altafen.sport.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.altafen.sport.R;
import com.altafen.sport.activity.MyFavoriteActivity;
import com.altafen.sport.activity.VenusDetailActivity;
import com.altafen.sport.bean.HotVenusBean;
import com.altafen.sport.bean.ResultBean;
import com.altafen.sport.constant.Constant;
import com.altafen.sport.glide.GlideImgManager;
import com.altafen.sport.utils.SharedPreferencesUtil;
import com.altafen.sport.utils.ToastUtils;
import com.altafen.sport.constant.Url;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Lists favourite venues. In edit mode each row shows a selector, and a tap toggles selection
 * instead of opening the detail page. Selection is held as list positions in selectedList, with one
 * matching "id," string per position in deleteList.
 */
public class MyHotVenusAdapter1 extends BaseAdapter {

	private List<HotVenusBean.Venus> list;
	private Context context;
	/**
	 * Holds positions, not ids, so each entry refers to whatever item currently sits at that index
	 * in list.
	 */
	private ArrayList<Integer> selectedList;
	private boolean isEdit;
	/**
	 * Entries are kept in the order they were selected; deleteMyFavorite builds the request body
	 * from them.
	 */
	private List<String> deleteList;
	private Handler handler;
	public MyHotVenusAdapter1(Context context, List<HotVenusBean.Venus> list) {
		this.context = context;
		this.list = list;
		selectedList = new ArrayList<Integer>();
		deleteList = new ArrayList<String>();
	}


	/**
	 * Only this constructor sets the handler that deleteMyFavorite reports to.
	 */
	public MyHotVenusAdapter1(Context context, List<HotVenusBean.Venus> list, Handler handler, boolean isEdit) {
		this.context = context;
		this.list = list;
		this.handler = handler;
		this.isEdit = isEdit;
		selectedList = new ArrayList<Integer>();
		deleteList = new ArrayList<String>();
	}

	/**
	 * Takes effect on the next getView, so the caller refreshes the list afterwards; the current
	 * selection is not cleared here.
	 */
	public void setEdit(boolean isEdit) {
		this.isEdit = isEdit;
	}

	@Override
	public int getCount() {
		return list.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		// Views are inflated only for a fresh row; recycled rows reuse the holder stored in the
		// tag, so every field below is reset on each bind.
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = View.inflate(context, R.layout.hot_venus_item, null);
			vh.hot_iv = (ImageView) convertView.findViewById(R.id.hot_iv);
			vh.select_rl = (RelativeLayout) convertView.findViewById(R.id.select_rl);
			vh.select_iv = (ImageView) convertView.findViewById(R.id.select_iv);
			vh.hot_name_tv = (TextView) convertView.findViewById(R.id.hot_name_tv);
			vh.position_tv = (TextView) convertView.findViewById(R.id.position_tv);
			vh.price_tv = (TextView) convertView.findViewById(R.id.price_tv);
			vh.is_refund_tv = (TextView) convertView.findViewById(R.id.is_refund_tv);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		if (isEdit) {// 编辑状态
			vh.select_rl.setVisibility(View.VISIBLE);
		} else {// 非编辑状态
			vh.select_rl.setVisibility(View.GONE);
		}

		// Every visible property, including the refund label and the selector, is set on each bind
		// because a recycled row still shows the previous item's state.
		HotVenusBean.Venus venus = list.get(position);
		GlideImgManager.glideLoader(context, venus.picRealPath, R.drawable.round_bg, R.drawable.round_bg, vh.hot_iv, 1);
		vh.hot_name_tv.setText(venus.venueName);
		vh.position_tv.setText(venus.zoneName);
		vh.price_tv.setText(venus.salesPrice);
		// The refund label appears only when isRefund is exactly "1"; null or any other value
		// hides it.
		if (TextUtils.equals("1", venus.isRefund)) {
			vh.is_refund_tv.setVisibility(View.VISIBLE);
		} else {
			vh.is_refund_tv.setVisibility(View.GONE);
		}

		if (selectedList.contains(position)) {
			vh.select_iv.setSelected(true);
		} else {
			vh.select_iv.setSelected(false);
		}
		// A new listener is attached on each bind so the captured position matches the row being
		// shown.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ToastUtils.printMsg("点击了 ："+position);
				if (isEdit) {// 编辑状态
					if (isItemSelected(position)) {
						removeSelected(position);
					} else {
						addSelected(position);
					}
					System.out.println("selectsize" + selectedList.size() + "##数据源集合：" + list.size());
					// The all-selected check compares counts, so it holds only while selectedList
					// has no duplicate positions.
					if (selectedList.size() == list.size()) {
						if (onItemStateChanged != null) {
							System.out.println("size一样");
							onItemStateChanged.onItemStateChanged(true);
						}
					} else {
						System.out.println("size不一样样");
						if (onItemStateChanged != null) {
							onItemStateChanged.onItemStateChanged(false);
						}
					}
					// Redraws all rows so the tapped row's selector shows its new state.
					notifyDataSetChanged();
				} else {// 非编辑状态
					System.out.println("不是编辑状态");
					// The cast below requires this adapter's context to be a MyFavoriteActivity;
					// the detail page opens for result with request code 100.
					Intent intent = new Intent(context, VenusDetailActivity.class);
					intent.putExtra("venus_id", list.get(position).venueId);
					intent.putExtra(Constant.FAVORITE,"1");
					((MyFavoriteActivity)context).startActivityForResult(intent,100);
					
				}
			}
		});
		return convertView;
	}

	/**
	 * Appends without a duplicate check, so callers test isItemSelected first, as onClick does;
	 * deleteMyFavorite later strips one trailing comma.
	 */
	public void addSelected(Integer position) {
		selectedList.add(position);
		deleteList.add(list.get(position).id + ",");
	}

	public void removeSelected(Integer position) {
		if (selectedList.contains(position)) {
			System.out.println("选中的size" + selectedList.size() + "当前的位置：" + position);
			// position is an Integer, so this calls remove(Object) and drops the matching value
			// rather than the element at that index; deleteList likewise drops the first equal
			// "id," string.
			selectedList.remove(position);
			deleteList.remove(list.get(position).id + ",");
		}
	}

	public void clearSelectedList() {
		selectedList.clear();
		deleteList.clear();
	}

	/**
	 * Sends the selected ids as one comma-separated houseId value. When the server answers resultFlg
	 * "1" it posts the sorted selected positions to the handler with what = 100. Nothing is sent when
	 * nothing is selected.
	 */
	public void deleteMyFavorite() {
		// The array is a separate copy, so selection changes made while the request is in flight
		// don't alter what the handler receives.
		final int size = selectedList.size();
		final Integer[] arr = selectedList.toArray(new Integer[size]);
		Arrays.sort(arr); // sort the temporary array
		String goodsIds = "";
		// Walks deleteList backwards and strips the comma only from the first entry, which is
		// appended last. Example: ["5,", "9,"] gives "9," then "5", so houseId is "9,5".
		for (int i = deleteList.size() - 1; i > -1; i--) {
			if (i == 0) {// 末尾去掉“，”
				goodsIds += deleteList.get(i).substring(0, deleteList.get(i).length() - 1);
			} else {
				goodsIds += deleteList.get(i);
			}
		}
		if (!TextUtils.isEmpty(goodsIds)) {
			String memberId = SharedPreferencesUtil.read(context, "id");
			HttpUtils http = new HttpUtils();
			RequestParams params = new RequestParams();
			System.out.println("memberId:" + memberId + "goodsIds" + goodsIds);
			params.addBodyParameter("houseId", goodsIds);
			http.send(HttpRequest.HttpMethod.POST, Url.CANCEL_FAVORITE_URL, params,
					new RequestCallBack<String>() {
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							ResultBean resultBean = null;
							try {
								resultBean = new Gson().fromJson(responseInfo.result, ResultBean.class);
							} catch (JsonSyntaxException e) {
								e.printStackTrace();
							}
							// A parse failure leaves resultBean null and shows a format-error
							// toast; a flag other than "1" shows the server's resultMsg; in both
							// cases the handler is not told and the selection stays.
							if (resultBean == null || !TextUtils.equals("1", resultBean.resultFlg)) {//未取消成功时不删除
								ToastUtils.showToastInThread(context, resultBean == null ? "返回的json格式有误" : resultBean.resultMsg);
								return;
							}
							Message msg = Message.obtain();
							msg.obj = arr;
							msg.what = 100;
							// The handler receives positions in ascending order, e.g. [1, 4]; this
							// adapter removes no items itself.
							handler.sendMessage(msg);
							notifyDataSetChanged();
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							System.out.println("请求失败：" + error.getExceptionCode());
							ToastUtils.showToastInThread(context, "连接服务器失败，错误码" + error.getExceptionCode());
						}
					});
		}
	}

	public class ViewHolder {
		public ImageView hot_iv;
		public RelativeLayout select_rl;
		public ImageView select_iv;
		public TextView hot_name_tv;
		public TextView position_tv;
		public TextView price_tv;
		public TextView is_refund_tv;
	}

	public boolean isItemSelected(int position) {
		return selectedList.contains(position);
	}

	// 全选监听
	public interface OnItemStateChanged {
		public void onItemStateChanged(boolean checked);
	}

	/**
	 * May stay null; onClick then skips the all-selected callbacks.
	 */
	public OnItemStateChanged onItemStateChanged;

	public void setOnItemStateChanged(OnItemStateChanged onItemStateChanged) {
		this.onItemStateChanged = onItemStateChanged;
	}

}
