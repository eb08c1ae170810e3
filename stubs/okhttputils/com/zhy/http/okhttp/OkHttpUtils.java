/*
 * Stand-in for the okhttputils library, which no registry serves: only the members that the app
 * calls, handing the work on to OkHttp. A form POST is enqueued and its answer delivered on the
 * main looper; a non-2xx status or an IOException goes to the callback's onError.
 */
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpUtils {

	private static final OkHttpClient client = new OkHttpClient();

	public static PostFormBuilder post() {
		return new PostFormBuilder();
	}

	public static class PostFormBuilder {
		private String url;
		private final FormBody.Builder form = new FormBody.Builder();

		public PostFormBuilder url(String url) {
			this.url = url;
			return this;
		}

		public PostFormBuilder addParams(String key, String value) {
			// Each call adds a pair, so a repeated key is sent twice. The library stores params in
			// a map, where the later value replaces the earlier one.
			form.add(key, value);
			return this;
		}

		public RequestCall build() {
			return new RequestCall(new Request.Builder().url(url).post(form.build()).build());
		}
	}

	public static class RequestCall {
		private final Request request;

		RequestCall(Request request) {
			this.request = request;
		}

		public void execute(final StringCallback callback) {
			final Handler main = new Handler(Looper.getMainLooper());
			client.newCall(request).enqueue(new Callback() {
				@Override
				public void onFailure(final Call call, final IOException e) {
					main.post(new Runnable() {
						@Override
						public void run() {
							callback.onError(call, e);
						}
					});
				}

				@Override
				public void onResponse(Call call, Response response) {
					try {
						if (!response.isSuccessful()) {
							onFailure(call, new IOException("HTTP " + response.code()));
							return;
						}
						final String body = response.body().string();
						main.post(new Runnable() {
							@Override
							public void run() {
								callback.onResponse(body);
							}
						});
					} catch (IOException e) {
						onFailure(call, e);
					} finally {
						response.close();
					}
				}
			});
		}
	}
}
