/*
 * Base for request tasks that assembles the bid request JSON, builds request ids and checks HTTP
 * replies. buildRequestJson fills the BidRequest returned by getInstance. Its app, device and user
 * parts are built only while absent and are then kept. Connection type, impression, id, auth and
 * version fields are set on each call. Many device values are cached in static fields of
 * DeviceInfo and NetworkHelper, so later calls skip those lookups. Subclasses override
 * createRequest and implement parseResponse, and outcomes reach the listener through the
 * TaskDispatcher that init installs.
 */
package task;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import app.ad.AdConstants;
import app.ad.AdSdk;
import app.ad.AdSettings;
import app.ad.AdSlot;
import app.core2.DeviceInfo;
import app.core2.LocationTracker;
import app.core2.NetworkHelper;
import app.core2.NetworkType;
import app.core2.PackageUtils;
import app.core2.PrefsUtils;
import app.core2.StringUtils;
import app.core2.TimeCache;
import ad.core.AdLoadResult;
import ad.core.BidRequest;
import codec.Base64Codec;
import app.util.Md5Utils;
import net.jalvovia.ErrorType;
import net.jalvovia.HttpResponse;
import net.jalvovia.RequestTask;
import app.util.Logger;
import json.JsonUtils;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public abstract class BaseTask
extends RequestTask {
	/**
	 * Receives outcomes from the TaskDispatcher; when it is null, those outcomes are dropped.
	 */
	public TaskListener listener;
	/**
	 * buildRequestJson reads this result's config for the impression, id and auth, and skips all
	 * three when the result or its config is null.
	 */
	public AdLoadResult result;
	/**
	 * Resolved once in the constructor through PackageUtils.getAppContext.
	 */
	public final Context appContext;

	/**
	 * Returns the installed schemes as a list where each entry is followed by a comma; for
	 * example, a and b give "a,b,". When nothing is cached yet, it first checks the
	 * comma-separated list saved in preferences. It returns an empty string when the set stays
	 * empty.
	 */
	public static String installSchemes() {

    	if ( PackageUtils.installedSchemes.size() == 0 ) {
	    	final String schemes = PrefsUtils.getPrefString( AdSdk.getContext(), "install_scheme_list" );
	    	if ( !StringUtils.isBlank(schemes) ) {
	    		PackageUtils.checkInstalledSchemes( schemes.split(","), 0L );
	    	}
    	}
    	
    	final StringBuilder stb = new StringBuilder();
    	for ( final String s : PackageUtils.installedSchemes ) {
    		stb.append(s).append(",");
    	}
    	return stb.toString();
    }
	
	/**
	 * Returns the request as JSON, or an empty string if any step throws; it also stores a
	 * TimeCache start time for the duration logged at the end.
	 */
	public final String buildRequestJson( final Context context ) {
		TimeCache.startTime = System.currentTimeMillis();
		
		try {
			final BidRequest root = BidRequest.getInstance();
			// 设置app对象
			if ( root.getApp() == null ) {
				final BidRequest.App app = new BidRequest.App();
				app.setId( AdSettings.getAppId() );
				app.setName( PackageUtils.getAppLabelLocalized(context) );
				app.setBundle( PackageUtils.getPackageName( context ) );
				app.setVersion( PackageUtils.getCachedVersionName(context) );
				final ArrayList<String> categories = new ArrayList<String>();
				categories.add( "1" );
				app.setCategories( categories );
				root.setApp( app );
			}
			// 设置device对象
			BidRequest.Device device = root.getDevice();
			// The device part, including all identifiers, is built only when root has none, so
			// settings changed later do not reach a device that was already built.
			if ( device == null ) {
				device = new BidRequest.Device();
				
				String oaid = null;
				// oaid prefers AdSettings.imeiRaw. Otherwise it is DeviceInfo.oaid,
				// refilled from the base64 preference when blank.
				if ( StringUtils.isBlank( AdSettings.imeiRaw ) ) 
				{
					if ( StringUtils.isBlank(DeviceInfo.oaid) ) {
						// 从preference中重新读取oaid的值
						DeviceInfo.oaid = Base64Codec.decode(PrefsUtils.getPrefString(AdSdk.getContext(), "last_oaid_encode"));
					}
					oaid = DeviceInfo.oaid;
				} 
				else 
				{
					oaid = AdSettings.imeiRaw;
				}
				
				String oaidMd5;
				// The md5 prefers AdSettings.imeiEncoded. Otherwise it is the md5 of
				// DeviceInfo.oaid, cached in DeviceInfo.oaidMd5.
				if ( StringUtils.isBlank( AdSettings.imeiEncoded ) ) 
				{
					if ( StringUtils.isBlank( DeviceInfo.oaidMd5 ) )
					{
						if ( StringUtils.isBlank(DeviceInfo.oaid) ) {
							// 从preference中重新读取oaid的值
							DeviceInfo.oaid = Base64Codec.decode(PrefsUtils.getPrefString(AdSdk.getContext(), "last_oaid_encode"));
						}
						String aid = DeviceInfo.oaid;
						if (!StringUtils.isBlank(aid)) {
							// 缓存oaid的md5值
							DeviceInfo.oaidMd5 = Md5Utils.md5Hex( aid );
						}
					}

					oaidMd5 = DeviceInfo.oaidMd5;
				} 
				else 
				{
					oaidMd5 = AdSettings.imeiEncoded;
				}

				// Both fields are set only with a non-blank oaid; the md5 may still be blank.
				if (!StringUtils.isBlank(oaid)) {
					device.setOaid(oaid);
					device.setOaidMd5( oaidMd5 );
				}
				
				device.setCarrier( DeviceInfo.getSimOperatorType(context) );		
				device.setDeviceType( 1 );
				// A zero marks an unset cached screen size; the display metrics fill it once and
				// later calls reuse it.
				if ( DeviceInfo.screenWidth == 0 ) {
					DeviceInfo.screenWidth = context.getResources().getDisplayMetrics().widthPixels;
				}
				device.setWidth( DeviceInfo.screenWidth );
				
				if ( DeviceInfo.screenHeight == 0 ) {
					DeviceInfo.screenHeight = context.getResources().getDisplayMetrics().heightPixels;
				}
				device.setHeight( DeviceInfo.screenHeight );
			
				device.setPpi( DeviceInfo.getDensity(context) );
				if ( StringUtils.isBlank( DeviceInfo.language ) ) {
					DeviceInfo.language = Locale.getDefault().getLanguage();
				}
				device.setLanguage( DeviceInfo.language );		
				
				device.setIp( NetworkHelper.getInstance().getIpAddress() );
				device.setIpv6( NetworkHelper.getLocalIpV6() );
				// brand赋值
				if( StringUtils.isBlank(DeviceInfo.brand)){
					DeviceInfo.brand = Build.BRAND;					
				}
				device.setBrand( DeviceInfo.brand );
				
				// model赋值
				if( StringUtils.isBlank(DeviceInfo.model)){
					DeviceInfo.model = Build.MODEL;					
				}
				device.setModel(DeviceInfo.model);
				
				device.setOs( 1 );
				
			
				if( StringUtils.isBlank(DeviceInfo.osVersion)){
					DeviceInfo.osVersion = Build.VERSION.RELEASE;					
				}
				device.setOsv( DeviceInfo.osVersion );
				
				device.setUa(DeviceInfo.getUserAgent(context));
				
				// IMEI needs both the settings flag and READ_PHONE_STATE granted to this app.
				// Its md5 is cached in DeviceInfo.imeiMd5.
				if ( AdSettings.canReadPhoneState ) {
					if ( context.checkPermission( android.Manifest.permission.READ_PHONE_STATE, android.os.Process.myPid(), android.os.Process.myUid() )
					== android.content.pm.PackageManager.PERMISSION_GRANTED ) {	
						// The raw value comes from AdSettings.oaidRaw when set, otherwise from the
						// device.
						String imei = StringUtils.isBlank( AdSettings.oaidRaw ) ? DeviceInfo.getImei( NetworkHelper.getInstance().context ) : AdSettings.oaidRaw;
						String imeiMd5 = null;
						if ( StringUtils.isBlank(AdSettings.oaidEncoded) ) {
							if ( StringUtils.isBlank(DeviceInfo.imeiMd5) ) {
								DeviceInfo.imeiMd5 = Md5Utils.md5Hex( imei );
							}
							imeiMd5 = DeviceInfo.imeiMd5;
						} else {
							imeiMd5 = AdSettings.oaidEncoded;
						}
											
						// Both IMEI fields are sent only when the raw value is non-blank.
						if (!StringUtils.isBlank(imei)) {
							device.setImei(imei);
							device.setImeiMd5( imeiMd5 );
						}
					}
				}
			
				if ( AdSettings.canUseMacAddress || AdSettings.canUseWifiState ) {	
					String macAddress = AdSettings.macAddressValue;
					if ( StringUtils.isBlank( macAddress ) ) {
						macAddress = DeviceInfo.getMacAddress( NetworkHelper.getInstance().context );
					}

					// The value "-1" is treated like a missing MAC address and is not sent.
					if ( !StringUtils.isBlank( macAddress ) && !"-1".equals(macAddress) ) {	
						device.setMac( macAddress );
					}
				}				
						
				if ( AdSettings.canUseAndroidId ) {	
					String androidId = StringUtils.isBlank( AdSettings.macAddressValue ) ? DeviceInfo.getAndroidId(context) : AdSettings.macAddressValue;	
		
					// The Android ID and its md5 are sent together, and only when the ID is
					// non-blank.
					if (!StringUtils.isBlank(androidId)) {
						device.setAndroidId(androidId);
						device.setAndroidIdMd5(Md5Utils.md5Hex(androidId));
					}
				}
	
				if (!StringUtils.isBlank(NetworkHelper.getAppStoreVersion())) {
					device.setAppstoreVersion(NetworkHelper.getAppStoreVersion());
				}
	
				String packageName = "com.huawei.hwid";
				String hmsVersion;
				// The version of the package in packageName is cached in NetworkHelper.hmsVersion. It
				// is looked up only while that is blank and sent only when non-blank.
				if ( !StringUtils.isBlank(NetworkHelper.hmsVersion) ) {
					hmsVersion = NetworkHelper.hmsVersion;
				} else {
					hmsVersion = PackageUtils.getVersionName(AdSdk.getContext(), packageName);
					NetworkHelper.hmsVersion = hmsVersion;
				}
				if (!StringUtils.isBlank( hmsVersion )) {
					if ( !StringUtils.isBlank(NetworkHelper.hmsVersion) ) {
						hmsVersion = NetworkHelper.hmsVersion;
					} else {
						hmsVersion = PackageUtils.getVersionName(AdSdk.getContext(), packageName);
						NetworkHelper.hmsVersion = hmsVersion;
					}
					// HMS服务版本
					device.setHwHms( hmsVersion );
				}
				// Location is attached only when the setting is on and both coarse and fine
				// permissions are granted. requestLocation runs first, but the geo values are read
				// from the coordinates last saved in preferences. Geo is skipped when both saved
				// coordinates are blank.
				if ( AdSettings.canUseLocation 
				&& (context.checkCallingOrSelfPermission( android.Manifest.permission.ACCESS_COARSE_LOCATION ) == PackageManager.PERMISSION_GRANTED) 					
				&& (context.checkCallingOrSelfPermission( android.Manifest.permission.ACCESS_FINE_LOCATION ) == PackageManager.PERMISSION_GRANTED) ) {
					LocationTracker.getInstance().requestLocation();
					
					BidRequest.Device.Geo geo = new BidRequest.Device.Geo();
					// 经纬度至少有一个不为空时才设置geo
					if ( !StringUtils.isBlank(Base64Codec.decode(PrefsUtils.getPrefString( AdSdk.getContext(), "last_latitude_encode" ))) 
					|| !StringUtils.isBlank(Base64Codec.decode(PrefsUtils.getPrefString( AdSdk.getContext(), "last_longitude_encode" ))) ) {
						geo.setCountry(PrefsUtils.getPrefString( AdSdk.getContext(), "last_country_code" ));
						geo.setLat(Base64Codec.decode(PrefsUtils.getPrefString( AdSdk.getContext(), "last_latitude_encode" )));
						geo.setLon(Base64Codec.decode(PrefsUtils.getPrefString( AdSdk.getContext(), "last_longitude_encode" )));
						device.setGeo(geo);
					}				
				}
				
				root.setDevice( device );
			}
		
			// A blank or non-numeric network type leaves the connection type at 0; this field is
			// set on every call, even when the device part is reused.
			String networkType = NetworkType.getNetworkType();
			Integer connType = 0;
			try
			{
				if ( !StringUtils.isBlank(networkType) ) {
					connType = Integer.valueOf(networkType);
				}
			}
			catch ( Exception ex ) { 
				
				ex.printStackTrace(); 
			}
			device.setConnectionType( connType );
		
			BidRequest.User user = root.getUser();
			// The user part is built only once; each package name is followed by a comma, and a
			// null package list gives an empty string.
			if ( user == null ) {
				user = new BidRequest.User();
				String appListStr = "";
				// appPackages不为空则处理
				if(AdSettings.appPackages != null)
				{
					StringBuilder builder = new StringBuilder();
					List<String> packages = AdSettings.appPackages;
					for ( String pkg : packages ) {
						builder.append( pkg ).append( "," );
					}
					appListStr = builder.toString();
				}
				
				user.setAppList( appListStr );
				user.setSchemeList( installSchemes() );
				
				root.setUser( user );
			}
			
			
			AdSlot slot = null;
			// Without a result config, no impression, id or auth is set on this call, and any
			// values set on root earlier are not cleared.
			if ( result != null && result.getConfig() != null ) {
				slot = result.getConfig();
			}
			// 设置impression对象
			BidRequest.Impression impression = new BidRequest.Impression();
			if(slot != null)
			{
				int count = slot.getCount();
				// A count below 1 is sent as a count of 1.
				if ( count < 1 ) {
					count = 1;
				}
				impression.setCount( count );
				impression.setId( 1 );
				impression.setTagId( slot.getSlotId() );
				impression.setDplink( 1 );
				BidRequest.Impression.Image image = new BidRequest.Impression.Image();
				image.setHeight( slot.getHeight() );
				image.setWidth( slot.getWidth() );
				impression.setImage( image );
				root.setImpression( impression );
			}
		
			// 设置id字段
			String id = "";
			if( slot != null ){
				id = buildId( slot.getPlacementId(), slot.getSlotId() );
				root.setId( id );		
						
				// auth = md5(id + app key), so it changes with every id.
				String auth = Md5Utils.md5Hex( id + AdSettings.getAppKey() );
				root.setAuth( auth );		
			}			
					
			// These fields are set on every call, whether or not a slot exists.
			root.setVersion( "1.0" );	
			root.setSdkVersion( AdConstants.SDK_VERSION );
			root.setStatus("2");		

			String json = JsonUtils.toJson(root);	
			TimeCache.endTime = System.currentTimeMillis();
			Logger.log( "tojson use ==>" + (TimeCache.endTime - TimeCache.startTime));
			return json;
		} 
		catch (Exception ex) { ex.printStackTrace(); }
		
		return "";
	}

	/**
	 * Builds a base-36 id from the digits "10", the placement and slot ids left-padded with zeros
	 * to 8 characters, the current epoch milliseconds and a random number from 100000 to 999999.
	 * For example, placement "12" and slot "345" start the digits as 10, 00000012, 00000345,
	 * followed by the time and the random digits, all read as one BigInteger. An id longer than 8
	 * characters, a null id or a non-digit id throws inside and yields an empty string.
	 */
	public static String buildId( final String placementId, final String slotId ) {
		try {
			String paddedPlacementId;
			String paddedSlotId;
			paddedPlacementId = "00000000".substring(0, 8 - placementId.length()) + placementId;	
			paddedSlotId = "00000000".substring(0, 8 - slotId.length()) + slotId;	

			// 这里只需要6位的随机数即可
			int randomNumber = new Random().nextInt(900000) + 100000;
			String randomDigits = String.valueOf(randomNumber);				

			// 固定前缀
			String prefix = "10";

			String finalId = prefix + paddedPlacementId + paddedSlotId
					+ System.currentTimeMillis() + randomDigits;
        
			BigInteger bigInteger = new BigInteger(finalId);
			return bigInteger.toString(36);
		} catch (Exception e) {}
       
        return "";
	}
	
	/**
	 * Installs a TaskDispatcher bound to this task as the callback, so failures and parsed
	 * responses reach the listener.
	 */
	public final void init( final TaskListener listener ) {
		super.callback = new TaskDispatcher( this );
		this.listener = listener;
	}

    /**
     * Uses the SDK-wide context from AdSdk.getContext.
     */
    public BaseTask( final TaskListener listener ) {
    	this( AdSdk.getContext(), listener );
    }

    public BaseTask( final Context context, final TaskListener listener ) {
    	
    	appContext = PackageUtils.getAppContext( context );
    	init( listener );
    }

	/**
	 * Returns true after reporting a SERVER_EXCEPTION when the reply is null, is not status 200,
	 * or has no body; false means the caller may parse the body. The checks run in that order, so
	 * only the first problem is reported.
	 */
	public final boolean checkResponse( final HttpResponse response ) {
		if ( response == null ) {
			callback.notifyFailure( this, ErrorType.SERVER_EXCEPTION, new IllegalArgumentException("no response") );
			return true;
		} else {
			if ( response.code != 200 ) {
				callback.notifyFailure( this, ErrorType.SERVER_EXCEPTION, new IllegalArgumentException( ("code is " + response.code) ) );
				return true;
			} else {
				if ( response.body == null ) {
					callback.notifyFailure( this, ErrorType.SERVER_EXCEPTION, new IllegalArgumentException("data is null") );
					return true;
				}
				
			}
		}
		return false;
	}
	
	/**
	 * Called by TaskDispatcher.dispatchResponse; returning true triggers the listener's onSuccess,
	 * and implementations report their own failures.
	 */
	public abstract boolean parseResponse( final HttpResponse response );
}
