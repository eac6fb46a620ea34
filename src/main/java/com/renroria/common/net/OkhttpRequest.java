/*
 * Wraps one shared OkHttpClient in a lazily created singleton and sends GET, POST and PUT requests
 * whose parameters first pass through SecuritySettings (setting2 or settingPoint) and are then
 * turned into a query string or a form body. Every request starts from addHeaders. Synchronous
 * methods block and return the raw body or null. Asynchronous methods enqueue the call and report
 * through RequestCallBack, treating a reply as success only when the HTTP status is 2xx and its
 * JSON has "success" true. successCallBack then passes the "data" field on, while failedCallBack
 * carries every failure message.
 */
package com.renroria.common.net;

import android.os.Build;
import android.util.Log;

import com.renroria.common.event.SecuritySettings;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class OkhttpRequest {

	private static final String							TAG				= "HHT_LOG_NET";
	/**
	 * Content type for every POST and PUT body; the init*Params methods build bodies as key=value
	 * pairs joined by '&', which matches this form-urlencoded type.
	 */
	private static final MediaType						MEDIA_TYPE_JSON	= MediaType.parse("application/x-www-form-urlencoded");
	private static volatile OkhttpRequest				mInstance;
	/**
	 * Set once in the constructor and shared by every call, so all requests reuse one connection
	 * pool and dispatcher.
	 */
	private final OkHttpClient							mOkHttpClient;

	/******************** singleton ********************/
	private OkhttpRequest() {
		// Connect, read and write time out after 15, 30 and 10 seconds. HttpLogInterceptor is
		// added as a network interceptor, so it runs for each request actually sent over the
		// network.
		mOkHttpClient = new OkHttpClient().newBuilder()
				.connectTimeout(15, TimeUnit.SECONDS)
				.readTimeout(30, TimeUnit.SECONDS)
				.writeTimeout(10, TimeUnit.SECONDS)
				.addNetworkInterceptor(new HttpLogInterceptor())
				.build();
	}

	/**
	 * Same double-checked locking as HttpRequest; the volatile mInstance keeps a half-built object
	 * from being seen by other threads.
	 */
	public static OkhttpRequest getInstance() {
		if (mInstance == null) {
			synchronized (OkhttpRequest.class) {
				if (mInstance == null) {
					mInstance = new OkhttpRequest();
				}
			}
		}
		return mInstance;
	}

    /******************** private ********************/
	private Request.Builder addHeaders() {
		// A new builder per call, so headers never carry over between requests; each request in
		// this class gets these same four headers, two of them read from the device's Build
		// values.
		Request.Builder builder = new Request.Builder()
				.addHeader("Connection", "keep-alive")
				.addHeader("phoneModel", Build.MODEL)
				.addHeader("platform", "2")
				.addHeader("systemVersion", Build.VERSION.RELEASE);
		return builder;
	}

	/******************** synchronous ********************/
	public String getRequestBySyn(String actionUrl, Map<String, String> paramsMap) {
		// Blocks the calling thread until a reply or a timeout; any exception, and any non-2xx
		// status, ends in the null return below.
		try {
			StringBuilder tempParams = new StringBuilder();
			String params = initGetParams(paramsMap);
			tempParams.append(params);
			// The URL is joined with the query as is: initGetParams supplies the leading '?', or
			// nothing when there are no pairs.
			String requestUrl = actionUrl + tempParams.toString();
			Request request = addHeaders().url(requestUrl).build();
			Response response = mOkHttpClient.newCall(request).execute();
			if (response.isSuccessful()) {
				String string = response.body().string();
				Log.d(TAG, "response.body() ----->" + string);
				return string;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, e.toString());
		}
		return null;
	}

	/**
	 * Same flow as getRequestBySyn but sends the pairs as a form body. Unlike the async methods,
	 * the JSON "success" flag is not checked, so the caller gets the raw body.
	 */
	public String postRequestBySyn(String actionUrl, Map<String, String> paramsMap) {
		try {
			String tempParams = initPostParams(paramsMap);
			Log.d(TAG,"params == "+tempParams);
			RequestBody requestBody =  RequestBody.create(MEDIA_TYPE_JSON,tempParams);
			Request request = addHeaders().url(actionUrl).post(requestBody).build();
			Response response = mOkHttpClient.newCall(request).execute();
			if (response.isSuccessful()) {
				return response.body().string();
			}
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
		return null;
	}

	/**
	 * Identical to postRequestBySyn apart from using PUT.
	 */
	public String putRequestBySyn(String actionUrl, Map<String, String> paramsMap) {
		try {
			String tempParams = initPostParams(paramsMap);
			Log.d(TAG,"params == "+tempParams);
			RequestBody requestBody = RequestBody.create(MEDIA_TYPE_JSON,tempParams);
			Request request = addHeaders().url(actionUrl).put(requestBody).build();
			Response response = mOkHttpClient.newCall(request).execute();
			if (response.isSuccessful()) {
				return response.body().string();
			}
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
		return null;
	}

	/******************** asynchronous ********************/
	public void getRequestByAsyn(String actionUrl, HashMap<String, String> paramsMap, final RequestCallBack back) {
		// enqueue returns at once; the Callback methods below run later on an OkHttp dispatcher
		// thread, not the caller's, so RequestCallBack is invoked off the calling thread.
		try {
			StringBuilder tempParams = new StringBuilder();
			String params = initGetParams(paramsMap);
			tempParams.append(params);
			String requestUrl = actionUrl + tempParams.toString();
			Request request = addHeaders().url(requestUrl).build();
			mOkHttpClient.newCall(request).enqueue(new Callback() {
				@Override
				public void onFailure(Call call, IOException e) {
					// Network-level failures such as timeouts or a lost connection reach the
					// callback as the call's toString plus a fixed suffix; the exception itself is
					// not passed on.
					failedCallBack(call.toString() + "  请求失败", back);
				}
				@Override
				public void onResponse(Call call, Response response) throws IOException {
				    // A 2xx reply still fails unless its JSON has success true:
				    // {"success":false,"message":"x"} gives onRequestFailed("x"), a missing flag
				    // counts as false, and a body that is not a JSON object gives the
				    // JSONException text.
				    if (response.isSuccessful()){
					// The body can be read only once, so the text is kept here and handed on
					// rather than read again.
					String string = response.body().string();
					Log.d(TAG, "接口请求到的数据 ----->" + string);
					try {
						JSONObject jsonObject = new JSONObject(string);
						boolean isBoolean = jsonObject.optBoolean("success");
						if(isBoolean){
							successCallBack(string, back);
						}else{
							String errorService = jsonObject.optString("message");
							failedCallBack(errorService, back);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						failedCallBack(e.toString(), back);
					}
					}else{
						// Non-2xx status: the body is not read and the callback gets a fixed
						// message.
						failedCallBack("Server access failed", back);
                    }
				}
			});
		} catch (Exception e) {
			// Only exceptions thrown while building the request land here, such as a URL that
			// Request.Builder rejects or a failing encode; they are logged and the callback is
			// never called.
			Log.e(TAG, e.toString());
		}
	}

	/**
	 * Same reply handling as getRequestByAsyn; the pairs go into a form body from initPostParams
	 * instead of the URL.
	 */
	public void postRequestByAsyn(String actionUrl, HashMap<String, String> paramsMap, final RequestCallBack back) {
		try {
			String tempParams = initPostParams(paramsMap);
			Log.d(TAG, "params == " + tempParams);
			RequestBody requestBody = RequestBody.create(MEDIA_TYPE_JSON, tempParams);
			Request request = addHeaders().url(actionUrl).post(requestBody).build();
			mOkHttpClient.newCall(request).enqueue(new Callback() {
				@Override
				public void onFailure(Call call, IOException e) {
					failedCallBack(call.toString() + "  请求失败", back);
					Log.d(TAG, e.toString());
				}
				@Override
				public void onResponse(Call call, Response response) throws IOException {
					if (response.isSuccessful()){
					String string = response.body().string();
					Log.d(TAG, "接口请求到的数据 ----->" + string);
					try {
						JSONObject jsonObject = new JSONObject(string);
						boolean isBoolean = jsonObject.optBoolean("success");
						if(isBoolean){
							successCallBack(string, back);
						}else{
							String errorService = jsonObject.optString("message");
							failedCallBack(errorService, back);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						failedCallBack(e.toString(), back);
					}
					}else{
						failedCallBack("Server access failed", back);
					}
				}
			});
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
		}
	}

    /**
     * Overload with a key: the body comes from the two-argument initPostParams, which passes the
     * key on to SecuritySettings.setting2; reply handling matches the other async methods.
     */
    public void postRequestByAsyn(String url, HashMap<String, String> params, String key,final RequestCallBack back) {
        try {
            String tempParams = initPostParams(params,key);
            Log.d(TAG, "params == " + tempParams);
            RequestBody requestBody = RequestBody.create(MEDIA_TYPE_JSON, tempParams);
            Request request = addHeaders().url(url).post(requestBody).build();
            mOkHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    failedCallBack(call.toString() + "  请求失败", back);
                    Log.d(TAG, e.toString());
                }
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.isSuccessful()){
                        String string = response.body().string();
                        Log.d(TAG, "接口请求到的数据 ----->" + string);
                        try {
                            JSONObject jsonObject = new JSONObject(string);
                            boolean isBoolean = jsonObject.optBoolean("success");
                            if(isBoolean){
                                successCallBack(string, back);
                            }else{
                                String errorService = jsonObject.optString("message");
                                failedCallBack(errorService, back);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            failedCallBack(e.toString(), back);
                        }
                    }else{
                        failedCallBack("Server access failed", back);
                    }
                }
            });
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }

	/**
	 * Called by HttpRequest.postWithKey; it differs from the keyed postRequestByAsyn only in
	 * building the body through initPostParamsWithKey, that is SecuritySettings.settingPoint.
	 */
	public void postRequestByAsynWithKey(String url, HashMap<String, String> params, String key, final RequestCallBack back) {
		try {
			String tempParams = initPostParamsWithKey(params,key);
			Log.d(TAG,"params == "+tempParams);
			RequestBody requestBody = RequestBody.create(MEDIA_TYPE_JSON,tempParams);
			Request request = addHeaders().url(url).post(requestBody).build();
			mOkHttpClient.newCall(request).enqueue(new Callback() {
				@Override
				public void onFailure(Call call, IOException e) {
					failedCallBack(call.toString() + "  请求失败", back);
					Log.d(TAG, e.toString());
				}
				@Override
				public void onResponse(Call call, Response response) throws IOException {
					if (response.isSuccessful()){
					String string = response.body().string();
					Log.d(TAG, "接口请求到的数据 ----->" + string);
					try {
						JSONObject jsonObject = new JSONObject(string);
						boolean isBoolean = jsonObject.optBoolean("success");
						if(isBoolean){
							successCallBack(string, back);
						}else{
							String errorService = jsonObject.optString("message");
							failedCallBack(errorService, back);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						failedCallBack(e.toString(), back);
					}
					}else{
						failedCallBack("Server access failed", back);
					}
				}
			});
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
	}

	/**
	 * PUT counterpart of postRequestByAsyn, with the same body building and reply handling.
	 */
	public void putRequestByAsyn(String actionUrl, HashMap<String, String> paramsMap, final RequestCallBack back) {
		try {
			String tempParams = initPostParams(paramsMap);
			Log.d(TAG,"params == "+tempParams);
			RequestBody requestBody = RequestBody.create(MEDIA_TYPE_JSON,tempParams);
			Request request = addHeaders().url(actionUrl).put(requestBody).build();
			mOkHttpClient.newCall(request).enqueue(new Callback() {
				@Override
				public void onFailure(Call call, IOException e) {
					failedCallBack(call.toString() + "  请求失败", back);
					Log.d(TAG, e.toString());
				}
				@Override
				public void onResponse(Call call, Response response) throws IOException {
					if (response.isSuccessful()){
					String string = response.body().string();
					Log.d(TAG, "接口请求到的数据 ----->" + string);
					try {
						JSONObject jsonObject = new JSONObject(string);
						boolean isBoolean = jsonObject.optBoolean("success");
						if(isBoolean){
							successCallBack(string, back);
						}else{
							String errorService = jsonObject.optString("message");
							failedCallBack(errorService, back);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						failedCallBack(e.toString(), back);
					}
					}else{
						failedCallBack("Server access failed", back);
					}
				}
			});
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
	}

	/******************** 初始化参数 ********************/
	/**
	 * Builds the query string ("?k=v&k=v") from the secured parameters.
	 */
	private static String initGetParams(Map<String, String> paramsMap) throws UnsupportedEncodingException {
		// i marks the first pair, which gets '?' while later pairs get '&'.
		String relValue="";
		int i = 1;
		// Only the pairs returned by setting2 are sent, in its order. For example, (a,1),(b,2)
		// gives "?a=1&b=2", and no pairs gives "", leaving the URL unchanged. Values are
		// URL-encoded; keys are not.
		for (SecuritySettings.Params p :  SecuritySettings.setting2(paramsMap)) {
			String key = p.getKey();
			// A null value from setting2 makes encode throw, and the caller's catch then drops the
			// whole request.
			String value = URLEncoder.encode(p.getValue(), "UTF-8");
			if(i == 1)
				relValue += "?" + key + "=" + value;
			else
				relValue += "&" + key + "=" + value;
			i++;
		}
		return relValue;
	}

	/**
	 * 生成Post参数
	 */
	private static String initPostParams(Map<String, String> paramsMap) throws UnsupportedEncodingException {
		// Same pairs and order as initGetParams but with no leading '?', so (a,1),(b,2) gives the
		// body "a=1&b=2" and no pairs gives an empty body.
		StringBuilder params = new StringBuilder();
		int i = 0;
		for (SecuritySettings.Params p :  SecuritySettings.setting2(paramsMap)) {
			String key = p.getKey();
			String value = p.getValue();
			if (i > 0)
                params.append("&");
			// Values are URL-encoded: "a/b" becomes "a%2Fb" and "a b" becomes "a+b". Keys are never
			// encoded.
			params.append(String.format("%s=%s", key, URLEncoder.encode(value,"UTF-8")));
			i++;
		}
		return params.toString();
	}


    /**
     * Same output format as the one-argument form; the only difference is that the token also goes
     * to SecuritySettings.setting2, so the pairs it returns decide the body.
     */
    private static String initPostParams(Map<String, String> paramsMap,String authentication_token) throws UnsupportedEncodingException {
        StringBuilder params = new StringBuilder();
        int i = 0;
        for (SecuritySettings.Params p :  SecuritySettings.setting2(paramsMap,authentication_token)) {
            String key = p.getKey();
            String value = p.getValue();
            if (i > 0)
                params.append("&");

            params.append(String.format("%s=%s", key, URLEncoder.encode(value,"UTF-8")));
            i++;
        }
        return params.toString();
    }

	/**
	 * Same "k=v&k=v" format, but the pairs come from SecuritySettings.settingPoint with str.
	 */
	private static String initPostParamsWithKey(Map<String, String> paramsMap,String str) throws UnsupportedEncodingException {
		StringBuilder params = new StringBuilder();
		int i = 0;
		for (SecuritySettings.Params p : SecuritySettings.settingPoint(paramsMap,str)) {
			String key = p.getKey();
			String value = p.getValue();
			if (i > 0)
                params.append("&");

            params.append(String.format("%s=%s", key, URLEncoder.encode(value,"UTF-8")));
			i++;
		}
		return params.toString();
	}

	/**
	 * Parses the text again and passes on only "data" as a string:
	 * {"success":true,"data":{"id":1}} gives onRequestSuccess("{\"id\":1}"), and a missing data
	 * field gives "". Nothing happens when back is null.
	 */
	private void successCallBack(final String result, final RequestCallBack back) {
	    if(back != null){
	        try {
	            JSONObject jsonObject = new JSONObject(result);
                boolean isBoolean = jsonObject.optBoolean("success");
                String data = jsonObject.optString("data");
                if(isBoolean){
                    Log.d(TAG, "转换的类名 ==  " + data.getClass().getName());
                    back.onRequestSuccess(data);
                }else{
                    String errorService = jsonObject.optString("message");
                    back.onRequestFailed(errorService);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
	}

	/**
	 * Every failure path in the async methods ends here; with a null callback the request is still
	 * sent but its outcome is dropped.
	 */
	private void failedCallBack(final String result, final RequestCallBack back) {
        if(back != null){
            back.onRequestFailed(result);
        }
	}
}
