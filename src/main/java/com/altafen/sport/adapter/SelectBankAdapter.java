/*
 * Builds select_bank_item rows from BankCard objects, showing a logo, bank name, tail text and a
 * default marker. The constructor stores the card list and a second list of card ids; the row
 * count follows only the card list. getView recycles rows through a ViewHolder and fills every
 * field from the BankCard getters on each call.
 */
package com.altafen.sport.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.altafen.sport.R;
import com.altafen.sport.bean.BankCard;

import java.util.List;

/**
 * 已绑定银行卡列表：银行图标、银行名称、尾号，默认卡标出"默认"
 */
public class SelectBankAdapter extends BaseAdapter {
	private Context context;
	private List<BankCard> list;
	/** 银行卡id，与卡列表一一对应 */
	private List<String> bankNoIdList;

	/**
	 * Both lists are stored by reference without copying, so the caller keeps them aligned by
	 * position.
	 */
	public SelectBankAdapter(Context context, List<BankCard> list, List<String> bankNoIdList) {
		this.context = context;
		this.list = list;
		this.bankNoIdList = bankNoIdList;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = View.inflate(context, R.layout.select_bank_item, null);
			vh.bank_logo_iv = (ImageView) convertView.findViewById(R.id.bank_logo_iv);
			vh.bank_name_tv = (TextView) convertView.findViewById(R.id.bank_name_tv);
			vh.tail_tv = (TextView) convertView.findViewById(R.id.tail_tv);
			vh.default_tv = (TextView) convertView.findViewById(R.id.default_tv);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		BankCard bankCard = list.get(position);
		// 不在图标表中的银行logoRes为0，不显示图标
		vh.bank_logo_iv.setImageResource(bankCard.getLogoRes());
		vh.bank_name_tv.setText(bankCard.getBankName());
		vh.tail_tv.setText(bankCard.getTailText());
		// 只有defaultBinding为"1"的是默认卡
		if (TextUtils.equals("1", bankCard.getDefaultBinding())) {
			vh.default_tv.setVisibility(View.VISIBLE);
		} else {
			vh.default_tv.setVisibility(View.GONE);
		}
		return convertView;
	}

	public class ViewHolder {
		public ImageView bank_logo_iv;
		public TextView bank_name_tv, tail_tv, default_tv;
	}
}
