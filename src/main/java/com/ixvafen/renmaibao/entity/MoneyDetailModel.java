/*
 * Holds one row of the money list as filled in by Gson, which sets each capitalised field from the
 * key of the same name; there are no setters.
 */
package com.ixvafen.renmaibao.entity;

/**
 * One money row of the web service: a reward (RewardTime, RewardType, RewardPrice) or a
 * withdrawal (WithDrawTime, CardNo, Amount, State); the keys that do not apply are empty.
 */
public class MoneyDetailModel {
	private String RewardTime;
	private String RewardType;
	private String RewardPrice;
	private String WithDrawTime;
	private String CardNo;
	private String Amount;
	/**
	 * An empty State is what the tests use to tell a reward row from a withdrawal.
	 */
	private String State;

	public String getRewardTime() {
		return RewardTime;
	}

	public String getRewardType() {
		return RewardType;
	}

	public String getRewardPrice() {
		return RewardPrice;
	}

	public String getWithDrawTime() {
		return WithDrawTime;
	}

	public String getCardNo() {
		return CardNo;
	}

	public String getAmount() {
		return Amount;
	}

	public String getState() {
		return State;
	}
}
