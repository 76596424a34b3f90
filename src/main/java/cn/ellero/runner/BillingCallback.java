package cn.ellero.runner;

/**
 * 
 * 说明  计费回调
 * <br>
 */
public interface BillingCallback {

	/**
	 * 交易成功
	 */
	void onSuccess();

	/**
	 * 用户取消交易
	 */
	void onCancel();
	
	/**
	 * 交易失败
	 */
	void onFailure();
	
}
