/*
 * Steps of one request run by HttpRequestTask, from fetching raw text to cleanup.
 */
package com.evnotra.Pregnant1.https;

public interface IRequestCallBack<T> {
	String requestHttp();

	T parseResult(String json);

	void onSuccess(T result);

	boolean onError(int error, String msg);

	void onCancel();

	void onFinally();
}
