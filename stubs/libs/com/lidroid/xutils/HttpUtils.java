/*
 * Stand-in for xUtils 2's HttpUtils (com.lidroid.xutils), which no registry serves: only the members
 * that the app calls. Real HTTP over java.net.HttpURLConnection on a background thread; every callback
 * runs on the main thread.
 */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.PreferencesCookieStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpUtils {

	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
		Thread thread = new Thread(r, "xutils-http");
		thread.setDaemon(true);
		return thread;
	});
	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	private int connTimeout = 15 * 1000;
	private int soTimeout = 15 * 1000;
	private String charset = "UTF-8";
	private PreferencesCookieStore cookieStore;

	public HttpUtils() {
	}

	public HttpUtils(int connTimeout) {
		this.connTimeout = connTimeout;
	}

	public HttpUtils configSoTimeout(int soTimeout) {
		this.soTimeout = soTimeout;
		return this;
	}

	public HttpUtils configResponseTextCharset(String charset) {
		this.charset = charset;
		return this;
	}

	public HttpUtils configCookieStore(PreferencesCookieStore cookieStore) {
		this.cookieStore = cookieStore;
		return this;
	}

	public void send(HttpRequest.HttpMethod method, String url, RequestCallBack<String> callBack) {
		send(method, url, null, callBack);
	}

	/**
	 * Only onSuccess and onFailure are ever called here; xUtils also calls the callback's onStart
	 * before the request and onLoading as bytes move, so code in those methods never runs under
	 * this stub, and download gives no progress.
	 */
	public void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
			final RequestCallBack<String> callBack) {
		EXECUTOR.execute(() -> {
			try {
				HttpURLConnection conn = execute(method, url, params);
				byte[] body = readAll(conn.getInputStream(), null);
				deliver(callBack, new String(body, Charset.forName(charset)));
			} catch (HttpException e) {
				fail(callBack, e);
			} catch (IOException e) {
				fail(callBack, new HttpException(0, e.getMessage()));
			}
		});
	}

	public void download(final String url, final String target, final RequestCallBack<File> callBack) {
		EXECUTOR.execute(() -> {
			try {
				HttpURLConnection conn = execute(HttpRequest.HttpMethod.GET, url, null);
				File file = new File(target);
				File parent = file.getParentFile();
				if (parent != null) {
					parent.mkdirs();
				}
				try (OutputStream out = new FileOutputStream(file)) {
					readAll(conn.getInputStream(), out);
				}
				deliver(callBack, file);
			} catch (HttpException e) {
				fail(callBack, e);
			} catch (IOException e) {
				fail(callBack, new HttpException(0, e.getMessage()));
			}
		});
	}

	private HttpURLConnection execute(HttpRequest.HttpMethod method, String url, RequestParams params)
			throws IOException, HttpException {
		if (method == HttpRequest.HttpMethod.GET && params != null && !params.isMultipart()) {
			String query = params.formBody();
			if (query.length() > 0) {
				url = url + (url.contains("?") ? "&" : "?") + query;
			}
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(connTimeout);
		conn.setReadTimeout(soTimeout);
		conn.setRequestMethod(method.name());
		if (cookieStore != null) {
			String cookie = cookieStore.getCookieHeader();
			if (cookie.length() > 0) {
				conn.setRequestProperty("Cookie", cookie);
			}
		}
		if (method == HttpRequest.HttpMethod.POST) {
			conn.setDoOutput(true);
			RequestParams body = params == null ? new RequestParams() : params;
			conn.setRequestProperty("Content-Type", body.contentType());
			try (OutputStream out = conn.getOutputStream()) {
				body.writeTo(out);
			}
		}
		int code = conn.getResponseCode();
		if (cookieStore != null && conn.getHeaderFields().get("Set-Cookie") != null) {
			for (String header : conn.getHeaderFields().get("Set-Cookie")) {
				cookieStore.addCookie(header);
			}
		}
		if (code >= 300) {
			conn.disconnect();
			throw new HttpException(code, conn.getResponseMessage());
		}
		return conn;
	}

	private byte[] readAll(InputStream in, OutputStream target) throws IOException {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		OutputStream out = target == null ? buffer : target;
		byte[] chunk = new byte[8192];
		int n;
		try (InputStream input = in) {
			while ((n = input.read(chunk)) != -1) {
				out.write(chunk, 0, n);
			}
		}
		return buffer.toByteArray();
	}

	private static <T> void deliver(final RequestCallBack<T> callBack, final T result) {
		MAIN.post(() -> callBack.onSuccess(new ResponseInfo<T>(result)));
	}

	private static void fail(final RequestCallBack<?> callBack, final HttpException e) {
		MAIN.post(() -> callBack.onFailure(e, e.getMessage()));
	}
}
