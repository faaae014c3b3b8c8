package vn.com.cyretro.ismaclibrary;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import vn.com.cyretro.ismaclibrary.listener.OnReceivedNotification;
import vn.com.cyretro.ismaclibrary.notification.NotificationActivity;
import vn.com.cyretro.ismaclibrary.notification.NotificationDetailDialog;
import vn.com.cyretro.ismaclibrary.notification.NotificationEntity;
import vn.com.cyretro.ismaclibrary.notification.XMLHelper;

/**
 * Entry points for registering the device and pulling notifications. All state lives in static
 * fields shared by every caller and background thread, so the last call of sendView or
 * getNotificationFromISMAC decides which context, organization and user later requests use.
 */
public class ISMAC {
	static final String	APPID								= "AppID";
	static final String	APPPACKAGENAME						= "AppPackageName";
	static final String	CONTENTDETAIL						= "ContentDetail";
	static final String	LASTPULL_DATE						= "lastpull_date";
	static final int	PLAY_SERVICES_RESOLUTION_REQUEST	= 9000;
	static final String	PROPERTY_APP_VERSION				= "appVersion";
	static final String	PROPERTY_REG_ID						= "registration_id";
	static final String	TAG									= "ISMAC";
	static final String	TOTAL_NOTIFICATION					= "total_notification";
	static Context		_contextApp;
	private static String	_organizationCode;
	private static String	_userName;
	static GoogleCloudMessaging	gcm;
	private static OnReceivedNotification	onReceivedNotification;
	static String		regid;
	static String		contentDetailFullScreen				= "";
	static String		titleFullScreen						= "";
	SharedPreferences	prefs;

	static String notifyDetailUri = "";	
	static NotificationDetailDialog dialog;
	
	/**
	 * Call Show Full Screen
	 */
	private static Runnable	CallShowFullScreen	= new Runnable()
	{
		@Override
		public void run()
		{
			try
			{
				getContentDetailAndShowFullScreen(notifyDetailUri);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

		}
	};
	
	/**
	 * Show Full Screen
	 */
	private static Runnable	ShowFullScreen	= new Runnable()
	{
		@Override
		public void run()
		{
			try
			{
				showPopupFullScreen(titleFullScreen, contentDetailFullScreen);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

		}
	};
	
	public static String GetAppID(Context context)
	{
		try
		{
			// Returns "" when nothing is stored or the preferences cannot be opened.
			return getGCMPreferences(context).getString(APPID, "");
		}
		catch (Exception e)
		{
			return "";
		}

	}

	public static String GetContentDetail(Context context)
	{
		try
		{
			return getGCMPreferences(context).getString(CONTENTDETAIL, "");
		}
		catch (Exception e)
		{
			return "";
		}

	}

	/**
	 * Lấy thời gian lần pull cuối cùng
	 * 
	 * @return
	 */
	public static String GetLastDatePullData(Context context)
	{
		try
		{

			// An empty or missing value falls back to the minimum date in ISO form, so callers
			// always receive a parseable date string.
			String lastDate = getGCMPreferences(context).getString(LASTPULL_DATE, "");
			if (MISAISMACCommon.isNullOrEmpty(lastDate))
			{
				Log.i(TAG, "Last pull date not found.");
				return MISAISMACCommon.convertDateToISOString(MISAISMACCommon.getMinDate());
			}
			return lastDate;
		}
		catch (Exception e)
		{
			return MISAISMACCommon.convertDateToISOString(MISAISMACCommon.getMinDate());
		}
	}

	public static String GetPackageName(Context context)
	{
		try
		{
			return getGCMPreferences(context).getString(APPPACKAGENAME, "");
		}
		catch (Exception e)
		{
			return "";
		}

	}

	public static int GetTotalNotification(Context context)
	{
		try
		{
			// Returns 0 when nothing is stored or on any error.
			return getGCMPreferences(context).getInt(TOTAL_NOTIFICATION, 0);
		}
		catch (Exception e)
		{
			return 0;
		}

	}

	public static void SetAppID(Context context, String AppID)
	{

		try
		{
			final SharedPreferences prefs = getGCMPreferences(context);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString(APPID, AppID);
			// commit writes synchronously on the calling thread, and errors are ignored.
			editor.commit();
		}
		catch (Exception e)
		{
		}

	}

	public static void SetContentDetail(Context context, String contentDetail)
	{

		try
		{
			final SharedPreferences prefs = getGCMPreferences(context);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString(CONTENTDETAIL, contentDetail);
			editor.commit();
		}
		catch (Exception e)
		{
		}

	}

	/**
	 * Set lần pull cuối cùng
	 * 
	 * @param date_
	 */
	public static void SetLastDatePullData(Context context, Date date_)
	{
		try
		{
			final SharedPreferences prefs = getGCMPreferences(context);
			Log.i(TAG, "Set last Pull date " + date_.toString());
			SharedPreferences.Editor editor = prefs.edit();

			// Stored as an ISO string, the same form GetLastDatePullData returns. A null date
			// throws at the log line, and nothing is stored.
			editor.putString(LASTPULL_DATE, MISAISMACCommon.convertDateToISOString(date_));
			editor.commit();
		}
		catch (Exception e)
		{
		}
	}

	public static void SetPackageName(Context context, String PackageName)
	{

		try
		{
			final SharedPreferences prefs = getGCMPreferences(context);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString(APPPACKAGENAME, PackageName);
			editor.commit();
		}
		catch (Exception e)
		{
		}

	}

	public static void SetTotalNotification(Context context, int TotalNotification)
	{

		try
		{
			final SharedPreferences prefs = getGCMPreferences(context);

			SharedPreferences.Editor editor = prefs.edit();
			editor.putInt(TOTAL_NOTIFICATION, TotalNotification);
			editor.commit();
		}
		catch (Exception e)
		{
		}

	}

	/**
	 * Tạo link request lên server
	 * 
	 * @param context
	 * @param requestEntity
	 * @param isGetNotification
	 * @return link request, null nếu có lỗi
	 */
	static String builderUri(Context context, RequestEntity requestEntity, boolean isGetNotification) {
		String resultURI = null;
		try
		{
			// collectData.aspx receives device data. GetNotification.aspx returns notifications
			// and also gets the pull date and the JSON flag below.
			String file = "collectData.aspx";
			if (isGetNotification)
				file = "GetNotification.aspx";

			// The server address is a setting (MISAISMACCommon.getServerUrl), with a default.
			Uri.Builder uriBuilder = Uri.parse(MISAISMACCommon.getServerUrl(context)).buildUpon()
					.appendPath(file)
					.appendQueryParameter("RequestID", requestEntity.getRequestID())
					.appendQueryParameter("ApplicationID", requestEntity.getApplicationID())
					.appendQueryParameter("OrganizationCode", requestEntity.getOrganizationCode())
					.appendQueryParameter("UserName", requestEntity.getUserName())
					.appendQueryParameter("ApplicationVersion", requestEntity.getApplicationVersion())
					.appendQueryParameter("UUID", requestEntity.getUUID())
					.appendQueryParameter("UserAge", String.valueOf(requestEntity.getUserAge()))
					.appendQueryParameter("UserGender", String.valueOf(requestEntity.getUserGender()))
					.appendQueryParameter("UserLanguage", requestEntity.getUserLanguage()).appendQueryParameter("UserCountry", requestEntity.getUserCountry())
					.appendQueryParameter("UserProvince", requestEntity.getUserProvince())
					.appendQueryParameter("DeviceBrandName", requestEntity.getDeviceBrandName())
					.appendQueryParameter("DeviceModel", requestEntity.getDeviceModel()).appendQueryParameter("OSName", requestEntity.getOSName())
					.appendQueryParameter("OSVersion", requestEntity.getOSVersion())
					.appendQueryParameter("DeviceScreenResolution", requestEntity.getDeviceScreenResolution())
					.appendQueryParameter("DeviceScreenColor", requestEntity.getDeviceScreenColor())
					.appendQueryParameter("NetworkPovicer", requestEntity.getNetworkPovicer())
					.appendQueryParameter("DeviceInputType", requestEntity.getDeviceInputType())
					.appendQueryParameter("WPPushNotificationUri", requestEntity.getWPPushNotificationUri())
					.appendQueryParameter("ViewName", requestEntity.getViewName())
					.appendQueryParameter("AndroidPushID", requestEntity.getGCMDeviceID())
					.appendQueryParameter("IP", requestEntity.getIP());

			if (isGetNotification)
			{
				Date dateLastPullData = MISAISMACCommon.convertISOStringToDate(GetLastDatePullData(context));
				dateLastPullData.setTime(dateLastPullData.getTime() + 10000);
				// The value sent is the stored last pull date plus 10 seconds, e.g. a stored
				// 10:00:00 goes out as 10:00:10. If the stored string cannot be parsed, the
				// exception is caught and the whole URI comes back null.
				uriBuilder.appendQueryParameter("LastdatePullData", MISAISMACCommon.convertDateToISOString(dateLastPullData));
				uriBuilder.appendQueryParameter("Jsontype", "true");
			}

			Uri uri = uriBuilder.build();
			resultURI = uri.toString();

		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
		return resultURI;
	}

	/**
	 * Kiểm tra xem thiết bị có Google Play Services không
	 * 
	 * @return <b>true</b>: Nếu có <br/>
	 *         <b>false</b>: Nếu không
	 */
	private static boolean checkPlayServices() {
		Boolean isCheck = false;

		try
		{
			// Uses _contextApp, so both callers assign it before calling this.
			int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(_contextApp);
			if (resultCode == ConnectionResult.SUCCESS)
			{
				isCheck = true;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return isCheck;

	}

	private static int getAppVersion(Context context) {
		try {
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0);
			return packageInfo.versionCode;
		} catch (NameNotFoundException e) {
			throw new RuntimeException("Could not get package name: " + e);
		}
	}
	
	/**
	 * Gọi xuống server lấy content detail và show màn hình full screen
	 * 
	 * @param uri
	 */
	public static void getContentDetailAndShowFullScreen(final String uri)
	{
		new Thread(new Runnable()
		{

			@Override
			public void run()
			{
				try
				{
					HttpParams httpParameters = new BasicHttpParams(); // Đối tượng chứa các tham số cho httpClient
					HttpProtocolParams.setContentCharset(httpParameters, HTTP.UTF_8); // Thiết lập chuẩn mã kí tự
					// 600000 ms is a ten-minute limit for both connecting and waiting for data.
					HttpConnectionParams.setConnectionTimeout(httpParameters, 600000); // Thời gian quá hạn kết nối
																						// 600000ms
					HttpConnectionParams.setSoTimeout(httpParameters, 600000); // Thời gian chờ đọc dữ liệu 600000ms

					HttpClient httpClient = new DefaultHttpClient(httpParameters); // Khởi tạo HttpClient với các tham số
																					// trên
					HttpGet httpGet = new HttpGet(uri + "&jsontype=true");
					HttpResponse response = httpClient.execute(httpGet);
					StatusLine statusLine = response.getStatusLine();
					int statusCode = statusLine.getStatusCode();
					if (statusCode == HttpStatus.SC_OK)
					{
						BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), "UTF-8"));
						StringBuilder builder = new StringBuilder();
						for (String line = null; (line = reader.readLine()) != null;)
						{
							builder.append(line);
						}

						JSONObject jsonObject = new JSONObject(builder.toString());

						//Cập nhật tổng số notification chưa đọc

						int total_notification = GetTotalNotification(_contextApp);

						// Marking this notification as read lowers the stored unread count by one
						// before the broadcast announces the new count.
						SetTotalNotification(_contextApp, total_notification - 1);

						//Cập nhật biến đếm số notification chưa đọc
						MISAISMACCommon.raiseLocalBroadcast_CountNotifycation(_contextApp);

						int NotificationID = jsonObject.getInt("NotificationID");
						// Khởi tạo đối tượng notification sau đó cập nhật lại các thuộc tính cho đối tượng
						NotificationEntity notificationItem = new NotificationEntity();
						contentDetailFullScreen = jsonObject.getString("ContentDetail");
						notificationItem.setContentDetail(contentDetailFullScreen);
						notificationItem.setCreatedDate(jsonObject.getString("PushDate"));
						notificationItem.setDetailUri(uri);
						notificationItem.setForceRead(true);
						notificationItem.setISMACID(jsonObject.getInt("NotificationID"));
						notificationItem.setRead(true);
						notificationItem.setSubContent(jsonObject.getString("SubContent"));
						titleFullScreen = jsonObject.getString("Title");
						notificationItem.setTitle(titleFullScreen);

						// Cập nhật vào XML file

						XMLHelper xmlHelper = new XMLHelper();
						// An existing note is updated in place with the fetched content. Otherwise
						// a new note is added already marked read and force-read.
						if (xmlHelper.checkExistNote(_contextApp, Integer.toString(notificationItem.getISMACID())))
							xmlHelper.updateNoteXMLFileNotification(_contextApp, Integer.toString(NotificationID), true, jsonObject.getString("SubContent"),
									contentDetailFullScreen);
						else
							xmlHelper.addNoteXMLFileNotificaiton(_contextApp, notificationItem);
						((Activity) _contextApp).runOnUiThread(ShowFullScreen);
					}

				}
				catch (Exception e)
				{
				}
			}

		}).start();

	}
	
	/**
	 * Lấy preference
	 * 
	 * @return
	 */
	private static SharedPreferences getGCMPreferences(Context context)

	{
		// The preferences file is opened through _contextApp, not through the argument, so every
		// getter and setter below needs _contextApp assigned first; before that, the getters
		// return their defaults and the setters store nothing, because the exception is swallowed.
		return _contextApp.getSharedPreferences(NotificationActivity.class.getSimpleName(), Context.MODE_PRIVATE);
	}

	/**
	 * Hàm xử lý lấy thông báo từ server
	 * 
	 * @param _context
	 */
	public static void getNotificationFromISMAC(final Activity _context, final UserISMAC userInfo, final String _viewName, final String _appId) {
		// Assigned first because checkPlayServices and every preference helper read _contextApp.
		_contextApp = _context;
		SetPackageName(_context, _context.getPackageName());
		if (_context != null)
		{
			// Neu co ket noi mang và có Google Play Services
			if (MISAISMACCommon.checkNetwork(_context) && checkPlayServices())
			{
				new Thread(new Runnable()
				{
					public void run()
					{
						try
						{
							HttpParams httpParameters = new BasicHttpParams(); // Đối tượng chứa các tham số cho
																				// httpClient
							HttpProtocolParams.setContentCharset(httpParameters, HTTP.UTF_8); // Thiết lập chuẩn mã kí tự
							HttpConnectionParams.setConnectionTimeout(httpParameters, 600000); // Thời gian quá hạn kết
																								// nối 600000ms
							HttpConnectionParams.setSoTimeout(httpParameters, 600000); // Thời gian chờ đọc dữ liệu
																						// 600000ms

							HttpClient httpClient = new DefaultHttpClient(httpParameters); // Khởi tạo HttpClient với các
																							// tham số trên
							// Kiểm tra xem đã có regID chưa. Nếu chưa thì đăng ký với google
							regid = getRegistrationId(_context);
							String addDataURL = "";
							// getRegistrationId returns null on a version change or an error. The
							// stored value is read with "" as its default.
							if (regid == null)
							{
								registerInBackground(_context, userInfo, _viewName, _appId, _organizationCode, _userName);
								regid = getRegistrationId(_context);
								addDataURL = getURL(_context, userInfo, _viewName, _appId, regid, true,
										_organizationCode, _userName);
							}
							else
							{
								addDataURL = getURL(_context, userInfo, _viewName, _appId, regid, true,
										_organizationCode, _userName);
							}
							Log.w(TAG, addDataURL);
							HttpGet httpGet = new HttpGet(addDataURL); // Tạo mới một request
							HttpResponse response = httpClient.execute(httpGet);
							StatusLine statusLine = response.getStatusLine();
							int statusCode = statusLine.getStatusCode();// Mã lỗi
							if (statusCode == HttpStatus.SC_OK)
							{
								InputStream inputStream = response.getEntity().getContent(); // Lấy dữ liệu trả về từ
																								// server
								InputStreamReader inputStreamReader = new InputStreamReader(inputStream, HTTP.UTF_8);
								BufferedReader reader = new BufferedReader(inputStreamReader);
								String line;
								StringBuilder builder = new StringBuilder();
								while ((line = reader.readLine()) != null)
								{
									builder.append(line);
								}
								String data = builder.toString();
								Log.w(TAG, "success: " + data);
								// Chuyển đổi dữ liệu nhận được thành mảng Json
								if (!MISAISMACCommon.isNullOrEmpty(data))
								{
									JSONTokener tokener = new JSONTokener(data);
									JSONArray jsArray = new JSONArray(tokener);
									// An empty array leaves the last pull date unchanged.
									if (jsArray.length() > 0)
									{
										NotificationEntity forceReadEntity = null;
										boolean isForceRead = false;
										String LastdatePullData = GetLastDatePullData(_context);
										// dtPull starts at the stored last pull date, or at the
										// minimum date when parsing gives null, and only ever
										// moves forward.
										Date dtPull = MISAISMACCommon.convertISOStringToDate(LastdatePullData);
										if (dtPull == null)
										{
											dtPull = new Date();
											dtPull.setTime(MISAISMACCommon.getMinDate().getTime());
										}

										XMLHelper xmlHelper = new XMLHelper();

										List<NotificationEntity> lstNotify = new ArrayList<NotificationEntity>();
										for (int i = 0; i < jsArray.length(); i++)
										{
											// Get the current JSON object.
											NotificationEntity notifyItem = new NotificationEntity();
											JSONObject cJSONObject = jsArray.getJSONObject(i);
											notifyItem.setISMACID(cJSONObject.getInt("NotificationID"));
											notifyItem.setTitle(cJSONObject.getString("Title"));
											notifyItem.setSubContent(cJSONObject.getString("SubContent"));
											notifyItem.setDetailUri(cJSONObject.getString("DetailUri"));
											notifyItem.setCreatedDate(cJSONObject.getString("PushDate"));
											notifyItem.setPushDate(cJSONObject.getString("PushDate"));
											notifyItem.setForceRead(cJSONObject.getBoolean("IsForceRead"));
											notifyItem.setContentDetail("");

											notifyItem.setRead(false);

											// Keeps the newest PushDate seen in this batch. For
											// example, with a stored 09:00 and items pushed at
											// 09:30 and 09:10, dtPull ends at 09:30, and the next
											// request asks from 09:30 plus 10 seconds.
											if (dtPull.compareTo(MISAISMACCommon.convertISOStringToDate(notifyItem.getCreatedDate())) < 0)
												dtPull.setTime(MISAISMACCommon.convertISOStringToDate(notifyItem.getCreatedDate()).getTime());

											// Nếu notification có thuộc tính force read bằng true thì chạy dialog
											if (notifyItem.isForceRead())
											{
												isForceRead = true;
												// A later force-read item overwrites an earlier one,
												// so only the last force-read item in the array is
												// shown full screen.
												notifyDetailUri = notifyItem.getDetailUri();
												forceReadEntity = notifyItem;
											}
											// Thêm vào XML
											xmlHelper.addNoteXMLFileNotificaiton(_context, notifyItem);

											lstNotify.add(notifyItem);
										}

										// The read flag is changed only on the object handed to
										// the listener. The XML entry was already written with
										// read = false, and nothing is changed when no listener is
										// set.
										if (onReceivedNotification != null)
										{
											// Nếu tồn tại force read entity thì set trạng thái read bằng true
											if (forceReadEntity != null)
												forceReadEntity.setRead(true);

											onReceivedNotification.onReceiced(lstNotify);
										}

										// Saved only after every item parsed. A malformed item
										// throws before this line, so the pull date stays
										// unchanged and the same batch is requested again next
										// time.
										SetLastDatePullData(_context, dtPull);

										if (isForceRead)
										{
											// Forced display happens only when the force-read item
											// carried a non-empty DetailUri.
											if (!MISAISMACCommon.isNullOrEmpty(notifyDetailUri))
												_context.runOnUiThread(CallShowFullScreen);
										}

									}
								}
							}
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}
				}).start();
			}
		}
	}

	public static OnReceivedNotification getOnReceivedNotification()
	{
		return onReceivedNotification;
	}
	/**
	 * Get id client từ preference lưu data
	 * 
	 * @param context
	 * @return ID client nếu có
	 */
	private static String getRegistrationId(Context context) {

		try
		{
			final SharedPreferences prefs = getGCMPreferences(context);
			String registrationId = prefs.getString(PROPERTY_REG_ID, "");
			if (registrationId == null)
			{
				Log.i(TAG, "Registration not found.");
				return null;
			}
			// Check if app was updated; if so, it must clear the registration ID
			// since the existing regID is not guaranteed to work with the new
			// app version.
			int registeredVersion = prefs.getInt(PROPERTY_APP_VERSION, Integer.MIN_VALUE);
			// Throws a RuntimeException if the package is not found. That exception is caught
			// below and becomes a null result.
			int currentVersion = getAppVersion(context);
			if (registeredVersion != currentVersion)
			{
				Log.i(TAG, "App version changed.");
				return null;
			}
			return registrationId;
		}
		catch (Exception e)
		{
			return null;
		}

	}
	
	/**
	 * Tạo link request lên server
	 * 
	 * @param _context
	 * @param userInfo
	 * @param viewName
	 * @param appID
	 * @param regID
	 * @param isGetNotification
	 * @return link request, null nếu có lỗi
	 */
	static String getURL(Context _context, UserISMAC userInfo, String viewName, String appID, String regID, boolean isGetNotification, String organizationCode, String userName) {
		String addDataURL = null;
		try
		{
			// Tạo đối tượng requestEntity với các thuộc tính đã đc khai báo
			RequestEntity requestEntity = new RequestEntity();

			// set requestID
			requestEntity.setRequestID("");

			// set appID
			requestEntity.setApplicationID(appID);
			// set regID
			requestEntity.setGCMDeviceID(regID);

			requestEntity.setOrganizationCode(organizationCode);

			requestEntity.setUserName(userName);

			// Lấy thông tin của ứng dụng(context.getPackageManager())
			PackageManager packageManager = _context.getPackageManager();
			try
			{
				PackageInfo packageInfo = packageManager.getPackageInfo(_context.getPackageName(), 0);
				// Letters are stripped from the version name, e.g. "2.1.3beta" becomes "2.1.3". A
				// null versionName throws here, which the outer catch turns into a null URL.
				String appVersionName = packageInfo.versionName.replaceAll("[a-zA-Z]+", "");
				// set Application version
				requestEntity.setApplicationVersion(appVersionName);
			}
			catch (NameNotFoundException e)
			{
				e.printStackTrace();
			}
			// set UUID
			ContentResolver resolver = _context.getContentResolver();
			String uuid = Settings.Secure.getString(resolver, Settings.Secure.ANDROID_ID);
			requestEntity.setUUID(uuid);
			// SET USER PROPERTIES
			// set Contry
			requestEntity.setUserCountry(Locale.getDefault().getDisplayCountry());
			// set ViewName
			requestEntity.setViewName(viewName == null ? _context.getClass().getSimpleName() : viewName);

			// set UserLanguage, UserAge, UserGender
			if (userInfo != null)
			{
				requestEntity.setUserLanguage(userInfo.getUserLanguage());
				requestEntity.setUserAge(userInfo.getUserAge());
				requestEntity.setUserGender(userInfo.getUserGender());
			}
			// set OSName, OSVersion, DeviceBrandName, DeviceModel
			requestEntity.setOSName("Android");
			requestEntity.setOSVersion(android.os.Build.VERSION.RELEASE);
			requestEntity.setDeviceBrandName(android.os.Build.BRAND);
			requestEntity.setDeviceModel(android.os.Build.MODEL);

			// get resolution
			Display display = ((WindowManager) _context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			int width = display.getWidth();
			int height = display.getHeight();
			requestEntity.setDeviceScreenResolution(width + "x" + height);

			// get IP
			String idAdress = MISAISMACCommon.getWIFIIP(_context);
			// Falls back to the mobile IP when the Wi-Fi address is missing or reads 0.0.0.0.
			if (idAdress == null || (idAdress != null && idAdress.equalsIgnoreCase("0.0.0.0")))
				idAdress = MISAISMACCommon.getMobileIP();
			requestEntity.setIP(idAdress);

			if (isGetNotification)
			{
				addDataURL = builderUri(_context, requestEntity, true);
			}
			else
			{
				addDataURL = builderUri(_context, requestEntity, false);
			}
			if (addDataURL != null)
				addDataURL = addDataURL.replace("null", "");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return addDataURL;
	}
	
	/**
	 * Đăng ký gcm nếu client chưa đăng ký
	 * 
	 * @param _context
	 * @param userInfo
	 * @param _viewName
	 * @param _appId
	 */
	private static void registerInBackground(final Context _context, final UserISMAC userInfo, final String _viewName, final String _appId, final String organizationCode, final String userName) {
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					// Khởi tạo instance
					if (gcm == null)
					{
						gcm = GoogleCloudMessaging.getInstance(_context);
					}
					// Đăng ký với google cloud
					regid = gcm.register("YOUR_GCM_SENDER_ID");

					if (regid != null)
					{
						// Lưu regID
						storeRegistrationId(_contextApp, regid);
						Log.w(TAG, regid);
					}
					// Sends the device data even when no registration ID came back, in which case
					// regid goes out as null.
					sendDataToServer(_context, userInfo, _viewName, _appId, regid, organizationCode, userName);
				}
				catch (Exception e)
				{
					e.printStackTrace();

				}
			}
		}).start();

	}
	
	/**
	 * Gửi request lên server
	 * 
	 * @param _context
	 * @param userInfo
	 * @param _viewName
	 * @param _appId
	 * @param regid
	 * @return
	 */
	private static String sendDataToServer(Context _context, UserISMAC userInfo, String _viewName, String _appId, String regid, String organizationCode, String userName) {
		String addDataURL = null;
		try
		{
			addDataURL = getURL(_context, userInfo, _viewName, _appId, regid, false, organizationCode, userName);
			// The request runs on its own thread, so the URL is returned before the server has
			// answered.
			new Thread(new RequestServer(addDataURL)).start();
		}
		catch (Exception e)
		{
		}
		return addDataURL;
	}
	
	/**
	 * Gửi request lên server: đăng ký thiết bị + gửi các thông tin thiết bị.
	 * Nếu tên view truyền vào là null thì lấy tên class của context.
	 * 
	 * @return link đã gửi, chuỗi rỗng nếu chưa gửi, "ERROR" nếu có lỗi
	 */
	public static String sendView(final Context context, final UserISMAC userInfo, final String _viewName, final String _appId, final String organizationCode, final String userName) {
		try
		{
			_contextApp = context;
			// getNotificationFromISMAC reads these two fields, so they stay null there until
			// sendView has run at least once.
			_organizationCode = organizationCode;
			_userName = userName;
			// Kiểm tra kết nối mạng và Google Play Services
			String message = "";
			SetAppID(context, _appId);
			if (context != null && MISAISMACCommon.checkNetwork(context) && checkPlayServices())
			{
				// Fetched eagerly here, while registerInBackground also creates the instance
				// itself when gcm is null.
				gcm = GoogleCloudMessaging.getInstance(_contextApp);
				regid = getRegistrationId(_contextApp); // Lấy regID từ preference nếu có
				if (regid != null)
				{
					message = sendDataToServer(context, userInfo, _viewName, _appId, regid, organizationCode, userName);
					Log.w(TAG, message);
				}
				else
				{
					registerInBackground(context, userInfo, _viewName, _appId, organizationCode, userName);
				}
			}
			else
			{
				Log.i(TAG, "No valid Google Play Services APK found.");
			}

			return message;
		}
		catch (Exception e)
		{
			return "ERROR";
		}
	}
	
	/**
	 * Lưu trữ registrationID
	 */
	private static void storeRegistrationId(Context context, String regId) {
		try
		{
			final SharedPreferences prefs = getGCMPreferences(context);
			int appVersion = getAppVersion(context);
			Log.i(TAG, "Saving regId on app version " + appVersion);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString(PROPERTY_REG_ID, regId);
			editor.putInt(PROPERTY_APP_VERSION, appVersion);
			editor.commit();
		}
		catch (Exception e)
		{
		}

	}

	public static void setOnReceivedNotification(OnReceivedNotification onReceivedNotification)
	{
		ISMAC.onReceivedNotification = onReceivedNotification;
	}
	
	/**
	 * One dialog is kept for the life of the class. It is built with the context current at the
	 * first call, and later calls only replace its title and content.
	 */
	public static void showPopupFullScreen(String title, String contentDetail) {
		try {
			if (dialog == null)
				dialog = new NotificationDetailDialog(_contextApp, title,
						contentDetail);
			else {
				dialog.setTitle(title);
				dialog.setContentDetail(contentDetail);
			}
			dialog.show();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Send synchronous request tới server
	 */
	static class RequestServer implements Runnable
	{
		String	_url;

		public RequestServer(String url)
		{
			_url = url;
		}

		@Override
		public void run()
		{
			int statusCode = -1;
			String data = "";
			try
			{
				if (!MISAISMACCommon.isNullOrEmpty(_url))
				{
					HttpParams httpParameters = new BasicHttpParams(); // Đối tượng chứa các tham số cho httpClient
					HttpProtocolParams.setContentCharset(httpParameters, HTTP.UTF_8); // Thiết lập chuẩn mã kí tự
					HttpConnectionParams.setConnectionTimeout(httpParameters, 600000); // Thời gian quá hạn kết nối
																						// 600000ms
					HttpConnectionParams.setSoTimeout(httpParameters, 600000); // Thời gian chờ đọc dữ liệu 600000ms

					HttpClient httpClient = new DefaultHttpClient(httpParameters); // Khởi tạo HttpClient với các tham số
																					// trên

					Log.w(TAG, _url);
					HttpGet httpGet = new HttpGet(_url); // Tạo mới một request
					HttpResponse response = httpClient.execute(httpGet);
					StatusLine statusLine = response.getStatusLine();
					statusCode = statusLine.getStatusCode();// Mã lỗi
					// The body is read for every status code but logged only on 200, and nothing
					// is returned to the caller.
					InputStream inputStream = response.getEntity().getContent(); // Lấy dữ liệu trả về từ server
					InputStreamReader inputStreamReader = new InputStreamReader(inputStream, HTTP.UTF_8);
					BufferedReader reader = new BufferedReader(inputStreamReader);
					String line;
					StringBuilder builder = new StringBuilder();
					while ((line = reader.readLine()) != null)
					{
						builder.append(line);
					}
					data = builder.toString();
					if (statusCode == HttpStatus.SC_OK)
					{
						Log.w(TAG, data);

					}

				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

	}
}
