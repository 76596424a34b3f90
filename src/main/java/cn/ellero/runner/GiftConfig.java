/*
 * Billing-point table indexed by gift number: column 1 is the code BillingManager.purchase passes
 * to doBilling, and column 3 is a display name.
 */
package cn.ellero.runner;

public final class GiftConfig {
	public static final String[][] giftTable = {
		// 这些参数都是和计费点定义一一对应的，是不可任意更改的。
		{ "0", "001", "8", "激活游" }, { "1", "002", "10", "活动好礼" }, { "2", "003", "12", "超值好礼" }, { "3", "004", "10", "直接满级" },
		{ "4", "005", "10", "100颗钻石" }, { "5", "006", "10", "狂暴机车 " }, { "6", "007", "8", " 道具礼包" }, { "7", "008", "2", "原地复活" },
		{ "8", "009", "12", "登陆礼包" },
	};
	public static String lastOrderId = "";
}
