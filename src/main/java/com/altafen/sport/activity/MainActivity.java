/*
 * Hosts the app's five bottom tabs and checks once at startup for a newer app version. A
 * RadioGroup drives tab switching: each selection opens one fragment transaction that hides every
 * fragment created so far and then adds or shows the chosen one, so each fragment is built once
 * and kept. Opening the "my" tab without a stored user id starts the login screen, and
 * onActivityResult then restores a tab from the result. The update check fetches a version string
 * and download location, compares versions segment by segment, and may offer a download. A
 * downloaded package is opened for install only if its package name and signature set match the
 * running app.
 */
package com.altafen.sport.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.altafen.sport.R;
import com.altafen.sport.app.MyApplication;
import com.altafen.sport.fragment.BookingCoachFragment;
import com.altafen.sport.fragment.BookingFriendsFragment;
import com.altafen.sport.fragment.BookingVenueFragment;
import com.altafen.sport.fragment.HomeFragment;
import com.altafen.sport.fragment.MyFragment;
import com.altafen.sport.utils.SharedPreferencesUtil;
import com.altafen.sport.constant.Url;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

public class MainActivity extends FragmentActivity {

	@ViewInject(R.id.main_rg)
	private RadioGroup main_rg;
	@ViewInject(R.id.home_rb)
	private RadioButton home_rb;
	@ViewInject(R.id.booking_venue_rb)
	private RadioButton booking_venue_rb;
	@ViewInject(R.id.booking_coach_rb)
	private RadioButton booking_coach_rb;
	@ViewInject(R.id.booking_friends_rb)
	private RadioButton booking_friends_rb;
	@ViewInject(R.id.my_rb)
	private RadioButton my_rb;
	@ViewInject(R.id.content_fl)
	private FrameLayout content_fl;
	private Context context;
	/**
	 * Number of the last tab picked, from 1 (home) to 4 (friends); the "my" tab does not set it,
	 * so a cancelled login can fall back to the tab used before.
	 */
	private int newChecked;
	private HomeFragment homeFragment;
	/**
	 * Rebuilt for every tab change; hideFragment reads this field, so it must be assigned before
	 * hideFragment runs.
	 */
	private FragmentTransaction transaction;
	private int oldChecked;
	private BookingVenueFragment venueFragment;
	private BookingCoachFragment coachFragment;
	private BookingFriendsFragment friendsFragment;
	private MyFragment myFragment;
	/**
	 * Version parsed from the server reply, compared against oldversionName, which is read from
	 * the installed package in onCreate.
	 */
	private String versionName;
	private String oldversionName;
	/**
	 * Download location cut from the same reply; downloadUpdateApk reads it after the user
	 * confirms the dialog.
	 */
	private String apkUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		// Uses the application context, not this activity, for preference reads and the login
		// Intent.
		context = MyApplication.getInstance();
		initView();
		// 初始化软件版本号
		PackageManager pm = getPackageManager();
		// Reads the installed version before checkUpdate runs, because the success callback splits
		// oldversionName.
		try {
			PackageInfo info = pm.getPackageInfo(getPackageName(), 0);
			oldversionName = info.versionName;
			System.out.println("版本名称：" + oldversionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		registerListener();
		// Runs after registerListener, so the home tab is already shown while the request is
		// pending.
		checkUpdate();

	}

	/**
	 * Sends an asynchronous GET to the update endpoint; the reply holds the version text, one
	 * separator character, then the download location starting at the first "h".
	 */
	private void checkUpdate() {
		System.out.println("SplashActivity.checkUpdate()");
		HttpUtils httpUtils = new HttpUtils();
		String url = Url.UPDATE_URL;
		httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// 更新新版本的版本号
				String result = responseInfo.result;
				// 返回内容为版本号加下载地址，下载地址从第一个“h”开始
				int urlStart = result.indexOf("h");
				// Drops the separator before the location: with the first "h" at index 4, the
				// version is characters 0 to 2 and character 3 is skipped.
				versionName = result.substring(0, urlStart - 1);
				apkUrl = result.substring(urlStart);

				System.out.println("json串：" + result + apkUrl);
				System.out.println("老版本：" + oldversionName + "新版本：" + versionName);
				// 版本号按“.”逐段比较（如1.0.1），缺的段按0算
				String[] oldversions = oldversionName.split("\\.");
				String[] newversions = versionName.split("\\.");
				int compare = 0;
				// Stops at the first differing segment. Example: old "1.0", new "1.0.1" gives
				// 1-1=0, 0-0=0, then 1-0=1 with the missing old segment read as 0, so compare is 1
				// and the dialog is shown.
				for (int i = 0; compare == 0 && i < Math.max(oldversions.length, newversions.length); i++) {
					compare = Integer.parseInt(i < newversions.length ? newversions[i] : "0")
							- Integer.parseInt(i < oldversions.length ? oldversions[i] : "0");
				}
				// 如果新版本高。显示更新软件dialog
				if (compare > 0) {
					showUpdateDialog();
				}

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				System.out.println("检查版本更新网络连接异常" + error.getExceptionCode());

			}

			@Override
			public void onCancelled() {
				super.onCancelled();
			}
		});

	}

	/**
	 * Runs from the network callback and is built on this activity, because a dialog needs an
	 * activity window.
	 */
	protected void showUpdateDialog() {
		AlertDialog.Builder adb = new AlertDialog.Builder(this);
		adb.setTitle("版本更新");
		adb.setMessage("有新版本更新，快快安装吧");
		// The negative button carries the confirm label and starts the download; the positive
		// button, labelled cancel, and cancelling the dialog both only close it.
		adb.setNegativeButton("确定", new DialogInterface.OnClickListener() {
			// 下载更新apk
			public void onClick(DialogInterface dialog, int which) {
				downloadUpdateApk();
			}
		});
		adb.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
			}
		});
		adb.setPositiveButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		adb.show();

	}

	protected void downloadUpdateApk() {
		HttpUtils httpUtils = new HttpUtils();
		// 下载路径
		String url = apkUrl;
		// Saves to a fixed name in the root of external storage, so each download overwrites the
		// previous one.
		String path = Environment.getExternalStorageDirectory() + "/sports.apk";
		System.out.println("下载地址：" + url);
		System.out.println("保存地址：" + path);
		httpUtils.download(url, path, new RequestCallBack<File>() {

			@Override
			public void onSuccess(ResponseInfo<File> responseInfo) {
				File apkFile = responseInfo.result;
				System.out.println("apkFile:" + apkFile.getAbsolutePath() + "#####" + apkFile.length());
				// Deletes the file and stops before any install Intent when the package does not
				// match this app.
				if (!hasSameSignature(apkFile)) {
					System.out.println("安装包签名与当前应用不一致");
					apkFile.delete();
					return;
				}

				// 安装apk并执行
				Intent intent = new Intent();
				// Hands the file to the system package installer through the standard archive MIME
				// type.
				intent.setAction(Intent.ACTION_VIEW);
				intent.addCategory(Intent.CATEGORY_DEFAULT);
				intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
				startActivityForResult(intent,88);

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				System.out.println("文件下载失败:" + msg + "##" + error.getExceptionCode());

			}

			// 下载进度
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				super.onLoading(total, current, isUploading);
				System.out.println("total:" + total + "current:" + current);

			}

		});

	}

	/**
	 * Returns true only when the archive can be parsed, declares this app's package name, and has
	 * a non-empty signature set equal to the installed one. Sets are compared, so order and
	 * duplicates do not matter, and any null, empty or lookup failure yields false.
	 */
	private boolean hasSameSignature(File apkFile) {
		PackageManager pm = getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
		if (archive == null || !getPackageName().equals(archive.packageName) || archive.signatures == null
				|| archive.signatures.length == 0) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			if (installed.signatures == null || installed.signatures.length == 0) {
				return false;
			}
			return new HashSet<>(Arrays.asList(archive.signatures))
					.equals(new HashSet<>(Arrays.asList(installed.signatures)));
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	private void initView() {
		// Fills every @ViewInject field from the layout; registerListener uses main_rg, so this
		// must run first.
		ViewUtils.inject(this);
	}

	private void registerListener() {
		main_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// A new transaction is needed each time, because every branch below commits the
				// one it uses.
				transaction = getSupportFragmentManager().beginTransaction();
				// 隐藏已经加载的Fragment
				hideFragment();
				// Each branch creates its fragment only while the field is null and adds it to
				// content_fl; later picks only show it again.
				switch (checkedId) {
				case R.id.home_rb:
					if (homeFragment == null) {
						homeFragment = new HomeFragment();
						transaction.add(R.id.content_fl, homeFragment, "homeFragment").commit();
					} else {
						transaction.show(homeFragment).commit();
					}
					newChecked = 1;
					break;
				case R.id.booking_venue_rb:

					if (venueFragment == null) {
						venueFragment = new BookingVenueFragment();
						transaction.add(R.id.content_fl, venueFragment, "venueFragment").commit();
					} else {
						transaction.show(venueFragment).commit();
					}
					newChecked = 2;
					break;
				case R.id.booking_coach_rb:

					if (coachFragment == null) {
						coachFragment = new BookingCoachFragment();
						transaction.add(R.id.content_fl, coachFragment, "coachFragment").commit();
					} else {
						transaction.show(coachFragment).commit();
					}
					newChecked = 3;
					break;
				case R.id.booking_friends_rb:

					if (friendsFragment == null) {
						friendsFragment = new BookingFriendsFragment();
						transaction.add(R.id.content_fl, friendsFragment, "friendsFragment").commit();
					} else {
						transaction.show(friendsFragment).commit();
					}
					newChecked = 4;
					break;
				case R.id.my_rb:
					if (myFragment == null) {
						myFragment = new MyFragment();
						transaction.add(R.id.content_fl, myFragment, "home").commit();
					} else {
						transaction.show(myFragment).commit();
					}
					// The stored id marks a signed-in user; an empty or missing id opens login
					// with request code 101, with the "my" fragment already shown behind it.
					String id = SharedPreferencesUtil.read(context, "id");
					if (TextUtils.isEmpty(id)) {
						System.out.println("去登陆");
						oldChecked = 5;
						Intent intent = new Intent(context, LoginActivity.class);
						startActivityForResult(intent, 101);
					}

					break;
				}

			}
		});
		// Checking home after the listener is set fires the listener, which creates and adds the
		// home fragment.
		newChecked = 1;
		main_rg.check(R.id.home_rb);

	}

	/**
	 * 隐藏所有已经加载的Fragment
	 */
	protected void hideFragment() {
		// Hides only fragments already created; fragments never picked stay null and are skipped.
		if (homeFragment != null) {
			transaction.hide(homeFragment);
		}
		if (venueFragment != null) {
			transaction.hide(venueFragment);
		}
		if (coachFragment != null) {
			transaction.hide(coachFragment);
		}
		if (friendsFragment != null) {
			transaction.hide(friendsFragment);
		}
		if (myFragment != null) {
			transaction.hide(myFragment);
		}
	}

	/**
	 * 当登陆成功后刷新“我的”页面。
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 10 from the login request means sign-in succeeded, and the "my" tab is
		// selected.
		if (requestCode == 101 && resultCode == 10) {
			System.out.println("注册登录成功");
			my_rb.setChecked(true);
		} else if (requestCode == 101 && data == null) {
			System.out.println("走data=null了");
			// A login closed without result data reselects the tab saved in newChecked, for
			// example 2 for the venue tab.
			switch (newChecked) {
			case 1:

				home_rb.setChecked(true);
				break;
			case 2:
				booking_venue_rb.setChecked(true);
				break;
			case 3:
				booking_coach_rb.setChecked(true);
				break;
			case 4:
				booking_friends_rb.setChecked(true);
				break;
			case 5:
				my_rb.setChecked(true);
				break;
			}
		}
	}

	/**
	 * Static, so the two-second exit window is shared by every instance; the handler message is
	 * what clears it.
	 */
	private static boolean isExit = false;

	/**
	 * Any message on this handler resets isExit; exit only posts one, with a 2000 ms delay.
	 */
	private static Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			isExit = false;
		}
	};

	/**
	 * Consumes every back press, so the default back handling never runs; only exit can finish the
	 * activity.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	// 两秒内再次按返回键才退出
	private void exit() {
		// The first press arms the flag and schedules its reset; a second press within two seconds
		// finishes the activity.
		if (!isExit) {
			isExit = true;
			mHandler.sendEmptyMessageDelayed(0, 2000);
		} else {
			finish();
		}
	}
}
