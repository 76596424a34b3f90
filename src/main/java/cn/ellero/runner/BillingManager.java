/*
 * Singleton that starts purchases through GameInterface and routes each result back to the caller.
 * purchase stores the caller's BillingCallback, builds a new order id and passes the gift's
 * billing code from GiftConfig.giftTable to doBilling together with payCallback. payCallback is a
 * PayCallbackImpl that reads the stored callback when the result arrives. Main.onCreate calls
 * initApp.
 */
package cn.ellero.runner;

import cn.cmgame.billing.api.GameInterface;
import app.game2d.GameEngine;

/**
 * 
 * 说明 中国移动
 * <br>
 */
public class BillingManager {

	/**
	 * Replaced by each purchase, so only the latest caller hears the next result.
	 */
	BillingCallback callback;
	
	/* 订单号前缀 */
	public String orderPrefix;
	
	
	private BillingManager() {}

	// 双重检查获取单例
	private static BillingManager instance;

	public static BillingManager getInstance() {
		if (instance == null) {
			synchronized (BillingManager.class) {
				if (instance == null) {
					instance = new BillingManager();
				}
			}
		}
		return instance;
	}
	
	// 最近一次计费的订单号
	public static String orderId;

	private boolean payEnabled = true;
	private String channelCode = null;
	/*******************************************
	 * 
	 * 计费
	 * 
	 *******************************************/

	public static void initApp() {

		GameInterface.initializeApp(GameEngine.getInstance().getActivity());

	}

	/**
	 * 
	 * @param index
	 *            {@link GiftConfig#giftTable}中的索引号
	 * @param callback
	 *            计费结果回调
	 */
	public final void purchase(int index, BillingCallback callback) {

		// Only rows 0, 3, 5 and 8 are billed as non-repeatable; index 7, for example, keeps
		// repeated true.
		boolean repeated = true;
		switch (index) {

		case 0: // 激活游
		case 3: // 直接满级
		case 5: // 狂暴机车
		case 8: // 登陆礼包
			repeated = false;
			break;
		}

		this.callback = callback;
		// The prefix plus the current milliseconds, e.g. "ab" and 1000 give "ab1000"; an unset
		// prefix gives "null1000".
		orderId = orderPrefix + System.currentTimeMillis();
		// An index outside 0..8 throws here, after callback and orderId have already been
		// replaced.
		GameInterface.doBilling(GameEngine.getInstance().getActivity(), payEnabled,
				repeated,
				GiftConfig.giftTable[index][1], channelCode,
				payCallback);
	}

	/**
	 * 支付回调接口。<br>
	 */
	final GameInterface.IPayCallback payCallback = new PayCallbackImpl(this);

	public static void onPause() {
	}

	public static void onResume() {
	}
}
