/*
 * Shows a fading splash image and then opens MainActivity after a delay driven by a main-thread
 * Handler message. onCreate starts a two-second fade, posts GO_HOME three seconds out, and reads
 * the installed version name. onDestroy removes any pending GO_HOME. checkUpdate fetches a text
 * holding a version and an APK address, compares the two versions as doubles, and either shows an
 * update dialog or schedules GO_HOME. Accepting the update downloads the APK to external storage
 * and opens the system installer, while GO_HOME still fires after its delay.
 */
package com.altafen.sport.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.altafen.sport.R;

import java.io.File;

/**
 * 启动页
 */
public class SplashActivity extends SupportActivity {

	/** 延迟跳转时间 **/
	private final static int DELAY = 3000;
	/** 消息what -- 跳转主页 **/
	private final static int GO_HOME = 300;
	/** 启动图片 **/
	private ImageView splash_iv;
	/**当前版本号**/
	private String oldversionName ;
	/**创建一个更新字符串储存网络版本号**/
	private String versionName;
	/**创建一个更新按钮的连接**/
	private String apkUrl;

	/**
	 * The Handler is created on the UI thread, so its messages run there. The screen finishes
	 * after starting MainActivity, so back does not return to it.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GO_HOME:
				Intent intent = new Intent(SplashActivity.this,
						MainActivity.class);
				startActivity(intent);
				finish();
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);

		splash_iv = (ImageView) findViewById(R.id.splash_iv);
		// 添加启动图片的逐渐清晰的动画效果
		AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
		// The two-second fade ends before the three-second DELAY, so the image is fully shown
		// before the jump.
		alphaAnimation.setDuration(2000);
		splash_iv.startAnimation(alphaAnimation);

		// The jump is scheduled before the version lookup, so a lookup failure does not stop
		// navigation.
		handler.sendEmptyMessageDelayed(GO_HOME, DELAY);
		// 获得包PackageManager,PackageInfo的管理者
		PackageManager packageManager = getPackageManager();
		try {
			// 用PackageInfo获得当前包的信息，通过包名和0
			PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
			// 通过packageinfo获得   包的版本名称
			oldversionName = packageInfo.versionName;
			System.out.println("版本名称：" + oldversionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		// 离开启动页后不再跳转主页
		handler.removeMessages(GO_HOME);
		super.onDestroy();
	}

	/**
	 * 检查版本更新
	 */
	private void checkUpdate() {
		System.out.println("SplashActivity.checkUpdate()");
		// The constructor argument sets a 2000 ms timeout for this check.
		HttpUtils httpUtils = new HttpUtils(2000);
		String url = "http://update.example/checkupdate/remindtabe.html";
		httpUtils.send(HttpRequest.HttpMethod.GET, url,
				new RequestCallBack<String>() {

					/**
					 * @see com.lidroid.xutils.http.callback.RequestCallBack#onSuccess(com.lidroid.xutils.http.ResponseInfo)
					 */
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						//得到响应的数据
						String json = responseInfo.result;
						//解析版本号和下载地址
						int urlStart = json.indexOf("h");
						versionName = json.substring(0, urlStart-1);
						apkUrl = json.substring(urlStart);
						
						System.out.println("json串："+json+apkUrl);
						System.out.println("老版本："+oldversionName+"新版本："+versionName);
						
						// Both version names must be plain decimals such as "1.2" for parseDouble
						// to read them.
						double oldDouble = Double.parseDouble(oldversionName);
						double newDouble = Double.parseDouble(versionName);
						System.out.println("老版本："+oldDouble+"新版本："+newDouble);
						// 对比老版本和网络版本----有更新提示用户下载
						if (newDouble > oldDouble) {
							//有新版本---弹出对话框下载网络版本
							showUpdateDialog();
						}else {
							//没有版本更新
							handler.sendEmptyMessageDelayed(GO_HOME, DELAY);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						System.out.println("检查版本更新网络连接异常"+error.getExceptionCode());
						// On a network failure the app still goes to the home screen after the
						// usual delay.
						handler.sendEmptyMessageDelayed(GO_HOME, DELAY);
					}
					
					/**
					 * @see com.lidroid.xutils.http.callback.RequestCallBack#onCancelled()
					 */
					@Override
					public void onCancelled() {
						super.onCancelled();
					}
				});
	}

	/**
	 * 创建版本更新弹窗，并下载最新版本
	 */
	protected void showUpdateDialog() {
		// 对话框有两种显示方式，一种直接show出来，第二种使用建造者模式，建造出来再show
		AlertDialog.Builder adb = new AlertDialog.Builder(this);
		adb.setTitle("版本更新");
		adb.setMessage("有新版本更新，快快安装吧");
		// 确定按钮，下载网络版本后跳转到主页面
		adb.setNegativeButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// 下载网络版本
				downloadUpdateApk();
				handler.sendEmptyMessageDelayed(GO_HOME, DELAY);
			}

		});
		// 取消的事件
		adb.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				handler.sendEmptyMessageDelayed(GO_HOME, DELAY);
			}

		});

		// 取消按钮，点击后进入主页面
		adb.setPositiveButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				//重新进入主页面 handler延迟跳转也可以
				handler.sendEmptyMessageDelayed(GO_HOME, DELAY);
			}
		});
		adb.show();
	}

	/**
	 * 通过xutils包中的HttpUtils下载新的APK
	 */
	protected void downloadUpdateApk() {
		HttpUtils httpUtils = new HttpUtils();
		
		// The APK is saved as "sports.apk" at the root of external storage.
		final String target = Environment.getExternalStorageDirectory() + "/sports.apk";	
		System.out.println("下载地址："+apkUrl);
		System.out.println("保存地址："+target);
		httpUtils.download(apkUrl, target, new  RequestCallBack<File>() {
			
			@Override
			public void onSuccess(ResponseInfo<File> responseInfo) {
				// 获取到下载完成的apk文件
				File apkFile = responseInfo.result; 
				System.out.println("apkFile:"+apkFile.getAbsolutePath()+"#####"+apkFile.length());
				// 提示用户安装 隐式意图     应用程序
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				intent.addCategory(Intent.CATEGORY_DEFAULT);
				// Uri 系统里面 所有东西的地址
				intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
				startActivityForResult(intent, 88);
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				System.out.println("文件下载失败:"+msg+"##"+error.getExceptionCode());
			}
			
			/**
			 * @see com.lidroid.xutils.http.callback.RequestCallBack#onLoading(long, long, boolean)
			 */
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				super.onLoading(total, current, isUploading);
				// Each progress callback logs the total and current byte counts.
				System.out.println("total:"+total+"current:"+current);
			}
		});

	}

}
