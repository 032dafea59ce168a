/*
 * Holds the row data for the bank card list; the constructor sets all four fields, and only
 * getters follow. SelectBankAdapter marks a card as default when defaultBinding equals "1".
 */
package com.altafen.sport.bean;

/**
 * 已绑定银行卡列表的一行
 */
public class BankCard {
	private int logoRes;
	private String bankName;
	private String tailText;
	private String defaultBinding;

	public BankCard(int logoRes, String bankName, String tailText, String defaultBinding) {
		this.logoRes = logoRes;
		this.bankName = bankName;
		this.tailText = tailText;
		this.defaultBinding = defaultBinding;
	}

	public int getLogoRes() {
		return logoRes;
	}

	public String getBankName() {
		return bankName;
	}

	public String getTailText() {
		return tailText;
	}

	public String getDefaultBinding() {
		return defaultBinding;
	}
}
