package cn.ellero.runner;

import cn.cmgame.billing.api.GameInterface;

/**
 * 支付回调接口。<br>
 */
final class PayCallbackImpl implements GameInterface.IPayCallback {
	final BillingManager manager;

	PayCallbackImpl(BillingManager manager) {
		this.manager = manager;
	}

	/**
	 * 计费结果回调：1 通知成功，2 通知取消，其余通知失败。<br>
	 * 
	 * @param arg0
	 *            计费结果：订单状态
	 * @param arg1
	 *            计费结果：状态描述
	 * @param arg2
	 *            计费结果
	 */
	public final void onResult(int arg0, String arg1, Object arg2) {
		// Status 1 is success and 2 is cancel; any other value, including 0, counts as failure.
		switch (arg0) {
		case 1:
			// Throws NullPointerException if no purchase has set the manager's callback yet.
			manager.callback.onSuccess();
			break;
		case 2:
			manager.callback.onCancel();
			break;
		default:
			manager.callback.onFailure();
			break;
		}
	}

}
