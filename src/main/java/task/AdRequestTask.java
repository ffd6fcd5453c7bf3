/*
 * Builds the encrypted ad request POST and turns the server's encrypted reply into ads on the
 * AdLoadResult passed to the constructor. createRequest serializes the request with the inherited
 * buildRequestJson, encrypts it and stores a start time on the result. parseResponse is called
 * later with the HTTP reply and turns that start time into a duration, so createRequest must run
 * first. It then checks, decrypts and parses the reply. When nothing usable comes back, it reports
 * the failure through the inherited callback.
 */
package task;

import net.jalvovia.BodyType;
import net.jalvovia.ErrorType;
import net.jalvovia.HttpRequestBase;
import net.jalvovia.HttpResponse;
import net.jalvovia.PostRequest;
import ad.core.AdLoadResult;
import app.core2.DeviceInfo;
import app.core2.TimeCache;
import codec.CryptoCodec;
import netconfig.HttpConfig;
import app.util.Logger;

public final class AdRequestTask
extends BaseTask {
	
	/**
	 * Any exception yields null. The JSON is encrypted and posted with timeout 10000. The load
	 * time stored on result is the start time that parseResponse turns into a duration. A null
	 * result therefore also yields null.
	 */
	@Override
	public final HttpRequestBase createRequest() {
		
        try 
        {
		    // 生成请求参数字符串		    
		    final String json = buildRequestJson( appContext );	
	
		    // 加密
		    String postString = CryptoCodec.encrypt( json );	        
	        
		    // URL地址
		    final String url = HttpConfig.serverUrl( "95RuzLx8ZNwYAsb9slEPQygOQCC3qdh3u5NKghaTz4U" ) + "/ad/request";	    	
	      
		    // 创建post请求 
		    request =  new PostRequest( url, 10000 );
	      
		    // 请求类型
			request.addHeader("Content-Type", "text/plain");
			
			// 保持连接
			request.addHeader(
			"connection",
			"Keep-Alive");

			// 字符集
			request.addHeader(
			"Charset",
			"UTF-8");

			// If reading the user agent fails, only that header is dropped and the rest of the
			// request is still built.
			try 
			{
			// 通过userAgent属性设置useragent
			request.addHeader(
			"User-Agent",
			DeviceInfo.getUserAgent( appContext ));								
			}
			catch(Exception e){}
		
			// 设置body，内容未变化时不重复写入
			final PostRequest postRequest = (PostRequest)request;
			// The text body is written only when it is missing, null or differs from postString; a
			// null postString leaves the bodies untouched.
			if ( postString != null
					&& ( !postRequest.bodies.containsKey( BodyType.TEXT )
					|| postRequest.bodies.get( BodyType.TEXT ) == null
					|| !postRequest.bodies.get( BodyType.TEXT ).equals( postString ) ) ) {
				postRequest.bodies.put( BodyType.TEXT, postString );
			}
			
			// 保存当前加载广告的时间
			result.setLoadTime( System.currentTimeMillis() );
        }
        catch(Exception e) { return null; }	      
		
		return request;
    }
	
	@Override
	public final boolean parseResponse( final HttpResponse response ) {
		// This overwrites the static TimeCache start, so the parse duration logged at the end
		// covers only this method.
		TimeCache.startTime = System.currentTimeMillis();
		// Subtracting the start time saved by createRequest gives the elapsed time; for example, a
		// start of 1000 and a current time of 1350 store 350.
		try {
			// 计算请求间隔时长
			result.setLoadTime( System.currentTimeMillis() - result.getLoadTime() );
			Logger.log( "load ad from net, use time is ==> " + result.getLoadTime() );
			
			// checkResponse has already reported the failure, so only false is returned here.
			if ( checkResponse( response ) ) {
				return false;
			}
			
			// 对原文进行解码
			String content = CryptoCodec.decrypt( new String( response.body ) );
			
			// 记录返回结果
			result.parseResponse( content );			
			
			// A missing or empty ad list counts as a parse failure even when decryption and
			// parsing succeeded.
			if(result.getAds() == null || result.getAds().size() == 0)
			{
				callback.notifyFailure( this, ErrorType.PARSE_EXCEPTION, null );
				return false;
			}	
		} 
		catch( Exception e ) {
			e.printStackTrace();
			callback.notifyFailure( this, ErrorType.PARSE_EXCEPTION, e );
			return false;
		}
		
		// 打印解析时长
		TimeCache.endTime = System.currentTimeMillis();
		Logger.log( "parse duration = " + (TimeCache.endTime - TimeCache.startTime) );
		
		return true;
	}
	
	/**
	 * The result must be non-null for createRequest to succeed, because that method stores the
	 * load time on it.
	 */
	public AdRequestTask( final TaskListener listener, final AdLoadResult result ) {		
		super( listener );
		this.result = result;		
	}
}
