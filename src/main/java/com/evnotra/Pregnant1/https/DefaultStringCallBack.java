/*
 * Callback base that returns the raw response string from parseResult, leaves the other hooks
 * empty, and has onError return false.
 */
package com.evnotra.Pregnant1.https;

public abstract class DefaultStringCallBack implements IRequestCallBack<String> {

	@Override
	public String parseResult(String result) {
		return result;
	}

	@Override
	public void onSuccess(String result) {

	}

	@Override
	public void onCancel() {

	}

	@Override
	public void onFinally() {

	}

	@Override
	public boolean onError(int statusCode, String dm) {
		return false;
	}

}
