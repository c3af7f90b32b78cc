/*
 * Default IRequestCallBack: parseResult uses Gson to turn the JSON into the type a subclass
 * returns from getResultType. The other callbacks do nothing, and onError returns false so
 * HttpRequestTask keeps its own error handling.
 */
package com.evnotra.Pregnant1.https;

import android.support.annotation.NonNull;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Description: IRequestCallBack的默认实现
 */
public abstract class AbstractRequestCallBack<T> implements IRequestCallBack<T> {

	private String rawResult;

	@Override public T parseResult(String json) {
		Gson gson = new Gson();
		// Stored before parsing, so the raw text is kept even if Gson throws.
		this.rawResult = json;
		return gson.fromJson(json, getResultType());
	}

	@Override public void onSuccess(T result) {
		// Override me
	}

	@Override public boolean onError(int error, String msg) {
		return false;
	}

	@Override public void onFinally() {
		//	override me
	}

	// 获取泛型参数类型
	@NonNull public abstract Type getResultType();

	@Override public void onCancel() {
		//	override me
	}

	public String getRawResult() {
		return rawResult;
	}
}
