/*
 * Application entry point that stores a static context and then runs its startup steps in a fixed
 * order. The steps are: start the preload task, open the database once, initialise GameStore,
 * configure the image loader, start HelperService and register the share APIs. appContext is
 * assigned first because initDatabase, initImageLoader and the share registration all read it.
 */
package com.torbetra.comm;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.base.lib.util.PathConfig;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.torbetra.comm.gamedata.GameDbHelper;
import com.torbetra.comm.gamedata.GameStore;
import com.torbetra.comm.service.HelperService;
import com.torbetra.comm.util2.ImageLoaderUtil;
import com.torbetra.comm.xsdk.ShareDialogHelper;

import java.io.File;

public class HelperApplication extends Application {

	/**
	 * Set in onCreate; calling initImageLoader before that would hand null to the storage and
	 * builder calls.
	 */
	public static Context appContext;
	
	@Override
	public void onCreate() {
		super.onCreate();
		appContext = this;
		startPreload();
		initDatabase();
		GameStore.initGameSoInfo();
		initImageLoader();
		startHelperService();
		ShareDialogHelper.registerShareApis(appContext);
	}
	
	/** 初始化图片加载器配置 */
	public static void initImageLoader() {
		// The disk cache directory is resolved under the app's own cache location using the path
		// from PathConfig.
		File cacheDir = StorageUtils.getOwnCacheDirectory(appContext, PathConfig.getImageCacheDir());
		// An UnlimitedDiskCache never evicts by size. LIFO order starts the most recently queued
		// image tasks first.
		ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(appContext)
				.threadPriority(ImageLoaderConfiguration.Builder.DEFAULT_THREAD_PRIORITY)
				.diskCacheFileNameGenerator(ImageLoaderUtil.getFileNameGenerator())
				.diskCache(new UnlimitedDiskCache(cacheDir))
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.build();
		ImageLoader.getInstance()
		.init(configuration);
	}

	/** 执行预加载任务 */
	private void startPreload() {
		// execute runs doInBackground on an AsyncTask worker thread, so onCreate continues without
		// waiting.
		new PreloadTask(this).execute();
	}

	/** 打开一次可写数据库以完成初始化 */
	private void initDatabase() {
		// The database is opened once for writing and closed straight away, so that startup
		// completes its initialisation before other code uses it.
		GameDbHelper.getInstance(appContext).getWritableDatabase().close();
	}
	
	/** 程序启动后启动HelperService服务 */
	private void startHelperService(){
		startService(new Intent(this, HelperService.class));
	}
}
