/*
 * Fetches the SDK init configuration with a GET request and applies the scheme list it returns.
 * createRequest encrypts the common parameters into one query parameter and records a start time.
 * parseResponse logs the elapsed time, checks and decrypts the reply, then hands it to
 * parseInitResponse. That method saves the install check delay to preferences and passes the
 * schemes to PackageUtils.checkInstalledSchemes. Any error while parsing or applying the reply
 * becomes a PARSE_EXCEPTION failure through the callback.
 */
package task;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

import app.ad.AdSdk;
import app.core2.DeviceInfo;
import app.core2.PackageUtils;
import app.core2.TimeCache;
import ad.core.ApiResponse;
import codec.CryptoCodec;
import netconfig.HttpConfig;
import net.jalvovia.CommonParams;
import net.jalvovia.ErrorType;
import net.jalvovia.GetRequest;
import net.jalvovia.HttpRequestBase;
import net.jalvovia.HttpResponse;
import app.util.Logger;

import org.json.JSONException;

public final class SdkInitTask
extends BaseTask {
	/**
	 * Throws JSONException when the JSON cannot be parsed, has no data or reports failure. A
	 * missing or empty scheme list returns without saving anything, the delay included.
	 */
	public static void parseInitResponse(final String responseJson) throws JSONException {
		final ApiResponse response = ApiResponse.fromJson(responseJson);
		
		if ( response == null ) {
			Logger.log( "parse json exception" );
			throw new JSONException( "parse json exception" );
		}
		if (response.getData() == null || !response.isSuccess()) {
			throw new JSONException("server error code = " +
			response.getCode() + "; desc "
			+ response.getDesc());
		}
		
		// 获取应用信息
		final ApiResponse.AppData appData = response.getData();

		// 如果安装列表为空，则停止操作
		String[] schemeList = appData.getSchemeList();
		if ( schemeList == null || schemeList.length <= 0 ) {
			
			return;
		}
		
		// 保存下app拉活间隔时长
		Context context = AdSdk.getContext();
		long appInterval = appData.getInstallChkDelay();

        // commit writes synchronously, so the delay is stored before the scheme check runs.
        SharedPreferences sp = context.getSharedPreferences("valnolix_sp", Context.MODE_PRIVATE);                  
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong("install_chk_inr", appInterval);
        editor.commit();
		
		// 保存应用列表
		PackageUtils.checkInstalledSchemes( schemeList, appData.getInstallChkDelay() );
	}
	
	@Override
    public final HttpRequestBase createRequest() {
		// Without an application context, no request is built and null is returned.
		final Context ctx = PackageUtils.getAppContext( AdSdk.getContext() );
		if ( ctx == null ) {
			return null;
		}
		try {
			TimeCache.startTime = System.currentTimeMillis();
			
			final String url = HttpConfig.serverUrl( "95RuzLx8ZNwYAsb9slEPQygOQCC3qdh3u5NKghaTz4U" ) + "/sdk/init";
			
			// The common parameters are turned into a query string, encrypted, and sent as the
			// value of parameter "a"; any exception here makes createRequest return null.
			final String query = CryptoCodec.encrypt( CommonParams.toQueryString( CommonParams.buildCommonParams() ) );
			
			final HashMap<String,String> params = new HashMap<String,String>();
			params.put( "a", query );
			final String fullUrl = CommonParams.appendParams( url, params );
			
			request =  new GetRequest( fullUrl, 10000 );
			
			// 保持连接
			request.addHeader("connection", "Keep-Alive");

			// 字符集
			request.addHeader("Charset", "UTF-8");
			
			// A user agent failure is logged and only drops that header.
			try {
				request.addHeader("User-Agent", DeviceInfo.getUserAgent( ctx ) );
			} catch ( final Exception err ) {
				err.printStackTrace();
			}
			
			return request;
		} catch ( final Exception err ) { }
		return null;
	}
	
	@Override
    public final boolean parseResponse( final HttpResponse response ) {
		// Uses the start time stored in createRequest, so the logged duration covers sending the
		// request and waiting for the reply.
		TimeCache.endTime = System.currentTimeMillis();
		Logger.log( "init task use duration = " + (TimeCache.endTime - TimeCache.startTime) );
		
		try {
			if ( checkResponse(response) ) {
				return false;
			}
			
			// Both decryption and parsing errors land in the catch below and are reported as
			// PARSE_EXCEPTION.
			final String responseJson = CryptoCodec.decrypt( new String( response.body ) );
			
			parseInitResponse( responseJson );
			return true;
		} catch ( final Exception err ) {
			err.printStackTrace();
			callback.notifyFailure( this, ErrorType.PARSE_EXCEPTION, err );
		}
		return false;
	}
	
	public SdkInitTask( final TaskListener listener ) {
		super( listener );
	}
}
