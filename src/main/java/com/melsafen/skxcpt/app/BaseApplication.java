/*
 * Sets up process-wide services once at startup: it replaces the default and monospace typefaces,
 * installs LeakCanary, stores itself as a static instance, configures the image loader, records
 * screen metrics and builds the OSS client. The static helpers read that stored instance, so they
 * work only after onCreate has run. attachBaseContext runs before onCreate and installs MultiDex
 * there, so classes in secondary dex files can load.
 */
package com.melsafen.skxcpt.app;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.util.DisplayMetrics;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.melsafen.skxcpt.net.URLs;
import com.melsafen.skxcpt.utils.FontsOverride;
import com.melsafen.skxcpt.utils.Options;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.squareup.leakcanary.LeakCanary;

import java.io.File;
import java.util.Locale;

import net.tsz.afinal.FinalDb;

public class BaseApplication extends MultiDexApplication{
	public static float screenDensity;
	public static int screenWidth, screenHeight;
	private static BaseApplication mInstance;

	public static final String endpoint = "https://oss-cn-shanghai.aliyuncs.com";
	public static OSS oss;
	public static final String Bucket_skxc = "skxc";
	public static final String domain = "https://skxc.oss-cn-shanghai.aliyuncs.com";

	public static final String accessKeyId = "YOUR_ACCESS_KEY_ID";
	public static final String accessKeySecret = "YOUR_ACCESS_KEY_SECRET";

	// 本地文件地址，例如 pictures/myphoto.jpg
	private static final String uploadFilePath = "/storage/emulated/0/Movies/QQ视频_37A369B50BCFE8B26A789B9756FF0784.mp4";
	@Override
	public void onCreate() {
		super.onCreate();
		FontsOverride.setDefaultFont(this, "DEFAULT", "fonts/fzltxh.ttf");
		FontsOverride.setDefaultFont(this, "MONOSPACE", "fonts/fzltxh.ttf");
		LeakCanary.install(this);
		// Set here because getVersion, getLanguage, getInstance and GetDbHelper all go through
		// this field.
		mInstance = this;
		initImageLoader();
		initScreenSize();
		initOss();
	}
	private void initOss(){
		// The client signs requests with the key constants above.
		OSSCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider(accessKeyId, accessKeySecret);
		ClientConfiguration conf = new ClientConfiguration();
		// 15 * 1000 is 15,000 ms for both connecting and reading; at most 5 requests run at once
		// and a failed one is retried up to 2 times.
		conf.setConnectionTimeout(15 * 1000);
		conf.setSocketTimeout(15 * 1000);
		conf.setMaxConcurrentRequest(5);
		conf.setMaxErrorRetry(2);
		OSSLog.enableLog();
		oss = new OSSClient(getApplicationContext(), URLs.toServer(endpoint), credentialProvider,conf);
	}
	private void initImageLoader() {
		// Disk cache lives under the app's own cache directory in "imageloader/Cache".
		File cacheDir = StorageUtils.getOwnCacheDirectory(
				getApplicationContext(), "imageloader/Cache");
		DisplayImageOptions defaultOptions = Options.getDefaultOptions();
		// Loads on 3 threads below normal priority in FIFO order, holds one decoded size per image
		// in memory, uses a 2 * 1024 * 1024 = 2,097,152-byte LRU memory cache and names cached
		// files by MD5 hash.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				this).threadPoolSize(3).threadPriority(Thread.NORM_PRIORITY - 2)
				.tasksProcessingOrder(QueueProcessingType.FIFO)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCache(new LruMemoryCache(2 * 1024 * 1024))
				.memoryCacheSize(2 * 1024 * 1024)
				.memoryCacheSizePercentage(13)
				.diskCache(new UnlimitedDiscCache(cacheDir))
				.diskCacheSize(20 * 1024 * 1024).diskCacheFileCount(100)
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.defaultDisplayImageOptions(defaultOptions).writeDebugLogs()
				.build();
		ImageLoader.getInstance().init(config);
	}

	public static Context getInstance(){
		return mInstance;
	}

	/**
	 * Returns "" when the lookup fails; because the call sits inside the try, a null mInstance
	 * before onCreate is caught too and also yields "".
	 */
	public static String getVersion(){
		String version = "";
		try {
			version = mInstance.getPackageManager().getPackageInfo(mInstance.getPackageName(),0).versionName;
		} catch (Exception e){
			e.printStackTrace();
		}
		return version;
	}

	/**
	 * The result comes from the JVM default locale, so it reads like "en_US" rather than a bare
	 * language code.
	 */
	public static String getLanguage(){
		Locale locale = mInstance.getResources().getConfiguration().locale;
		return Locale.getDefault().toString();
	}

	/**
	 * Pixel sizes and density are captured once at startup; nothing in this class updates them
	 * later, for example after rotation.
	 */
	private void initScreenSize(){
		DisplayMetrics dm = getApplicationContext().getResources().getDisplayMetrics();
		BaseApplication.screenWidth = dm.widthPixels;
		BaseApplication.screenHeight = dm.heightPixels;
		BaseApplication.screenDensity = dm.density;
	}

	/**
	 * Each call goes through FinalDb.create for database "skxcdb" at version 5 with debug on.
	 */
	public static FinalDb GetDbHelper(){
		return FinalDb.create(mInstance,
				"skxcdb", true, 5, new FinalDb.DbUpdateListener() {
			@Override
			public void onUpgrade(SQLiteDatabase oldsqLiteDatabase, int oldVersion,
								  int newVersion) {
				// A failed statement is caught and printed, so the upgrade callback returns
				// normally instead of throwing.
				try{
					// 执行单条语句
					oldsqLiteDatabase.execSQL("ALTER TABLE patrolingpoint drop column test");
				}catch (SQLException e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// Called after super.attachBaseContext, since MultiDex needs the base context attached.
		MultiDex.install(this);
	}
}
