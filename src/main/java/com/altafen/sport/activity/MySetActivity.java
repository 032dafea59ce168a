/*
 * Shows the signed-in user's profile and lets each field be edited and sent back to the server.
 * onCreate reads the user id from shared preferences and initData loads the profile into the
 * labels through parseUserInfo and fillUserInfo. Each edit comes from a dialog or from a result in
 * onActivityResult. It stores the new value in a field, sets updateWhat to a code for that field,
 * and calls submitData, which posts every field plus an avatar file. parseJson then uses
 * updateWhat either to redraw the one label or, for the avatar and area codes, to reload the whole
 * profile.
 */
package com.altafen.sport.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.altafen.sport.R;
import com.altafen.sport.bean.LoginBean;
import com.altafen.sport.constant.Constant;
import com.altafen.sport.glide.GlideImgManager;
import com.altafen.sport.utils.SharedPreferencesUtil;
import com.altafen.sport.utils.StreamUtils;
import com.altafen.sport.utils.ToastUtils;
import com.altafen.sport.widget.LoadDialog;
import com.altafen.sport.constant.Url;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Calendar;

/**
 * 个人信息设置页面
 * 
 */
public class MySetActivity extends SupportActivity implements OnClickListener {

	/**
	 * ViewUtils.inject in onCreate fills every annotated view, so none of these may be used before
	 * that call.
	 */
	@ViewInject(R.id.hobby_ll)
	private LinearLayout hobby_ll;
	@ViewInject(R.id.weight_ll)
	private LinearLayout weight_ll;
	@ViewInject(R.id.area_ll)
	private LinearLayout area_ll;
	@ViewInject(R.id.exit_btn)
	private TextView exit_btn;
	@ViewInject(R.id.icon_iv)
	private ImageView icon_iv;
	@ViewInject(R.id.back_iv)
	private ImageView back_iv;
	@ViewInject(R.id.nickname_tv)
	private TextView nickname_tv;
	@ViewInject(R.id.birthday_tv)
	private TextView birthday_tv;
	@ViewInject(R.id.area_tv)
	private TextView area_tv;
	@ViewInject(R.id.hobby_tv)
	private TextView hobby_tv;
	@ViewInject(R.id.sex_tv)
	private TextView sex_tv;
	@ViewInject(R.id.icon_ll)
	private LinearLayout icon_ll;
	@ViewInject(R.id.sex_ll)
	private LinearLayout sex_ll;
	@ViewInject(R.id.birthday_ll)
	private LinearLayout birthday_ll;
	@ViewInject(R.id.height_ll)
	private LinearLayout height_ll;
	@ViewInject(R.id.sign_ll)
	private LinearLayout sign_ll;
	@ViewInject(R.id.height_tv)
	private TextView height_tv;
	@ViewInject(R.id.sign_tv)
	private TextView sign_tv;
	@ViewInject(R.id.weight_tv)
	private TextView weight_tv;
	@ViewInject(R.id.nickname_ll)
	private LinearLayout nickname_ll;

	/**
	 * Values posted by submitData. They start at these defaults and change only through edits on
	 * this screen. The loaded profile fills the labels but not these fields.
	 */
	private Context context;
	private Uri uri1;
	private String nickName = "";
	private String sex = "0";
	private String heigth = "";
	private String weigth = "";
	private String hobby = "";
	private String signature = "";
	private String birthday = "";
	private String area = "0";
	

	/**
	 * Avatar file posted as memberFile. It points to the camera shot while cropping, then to
	 * icon.png in the app's files directory.
	 */
	private File tempFile;
	/**
	 * Code of the last edit, read by parseUserInfo, parseJson and updateUserInfo. 1 sex, 2 avatar,
	 * 3 birthday, 4 nickname, 5 height, 6 weight, 7 hobby, 8 signature, 9 area.
	 */
	private int updateWhat;
	private LoadDialog loadDialog;
	/**
	 * Read once here and sent with both the load and the update request. The exit button clears
	 * the stored copy.
	 */
	private String id;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_set);
		context = this;
		id = SharedPreferencesUtil.read(context, "id");

		// Injection must come before initData and registerListener, because both use the injected
		// views.
		ViewUtils.inject(this);
		initData();
		registerListener();
	}

	/**
	 * Shows a loading dialog and posts the id. On failure the dialog is closed here; on success
	 * parseUserInfo closes it. parseJson calls this again after an avatar or area change to pick
	 * up values only the server knows.
	 */
	private void initData() {
		loadDialog = new LoadDialog(context, true, "正在请求数据");
		loadDialog.show();
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("id", id);
		httpUtils.send(HttpRequest.HttpMethod.POST,
				Url.SHOW_USER_INFO_URL,
				params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException exception, String error) {
						loadDialog.dismiss();
						ToastUtils.showToastInThread(
								MySetActivity.this.context, "连接服务器失败，异常码"
										+ exception.getExceptionCode());
						ToastUtils.printMsg("连接服务器失败，异常码"
								+ exception.getExceptionCode());
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						ToastUtils.printMsg("个人信息json" + responseInfo.result);
						parseUserInfo(responseInfo.result);
					}

				});
	}

	/**
	 * Gets its result in two modes chosen by updateWhat. After an area change (9) it only
	 * refreshes the area label and ignores resultFlg. Otherwise it sets the area label, then fills
	 * all labels when resultFlg is "1" or shows resultMsg. The dialog is dismissed at the end on
	 * every path, including bad JSON.
	 */
	protected void parseUserInfo(String result) {
		Gson gson = new Gson();
		LoginBean loginBean = null;
		try {
			loginBean = gson.fromJson(result, LoginBean.class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
		if (loginBean != null) {
			// Example: after picking an area, updateWhat is 9, so an empty zoneName in the reload
			// leaves the old area text in place.
			if (updateWhat == 9) {
				if(!TextUtils.isEmpty(loginBean.zoneName)){
					area_tv.setText(loginBean.zoneName);
				}
			}else{
				area_tv.setText(loginBean.zoneName);
				if (TextUtils.equals("1", loginBean.resultFlg)) {
					LoginBean.ResultData resultData = loginBean.resultData;
					if (resultData != null) {
						// After an avatar upload (2) the new image is loaded with the last
						// argument 1 instead of 0, and its path is cached under "icon" for other
						// screens.
						if(updateWhat == 2){
							GlideImgManager.glideLoader(MySetActivity.this, resultData.headRealPath,R.drawable.circle_bg, R.drawable.circle_bg, icon_iv, 1);
							SharedPreferencesUtil.write(context, "icon", resultData.headRealPath);
						}
						
						fillUserInfo(resultData);
					}
				} else {
					ToastUtils.showToastInThread(context, loginBean.resultMsg);
				}
			}
		} else {
			ToastUtils.showToastInThread(context, "返回的json串有误");
		}
		if (loadDialog != null) {
			loadDialog.dismiss();
		}
	}

	/**
	 * Sex "1" shows 男 and "2" shows 女; any other value leaves the label unchanged. Height and
	 * weight drop a trailing ".0" before the unit: "172.0" gives "172cm", "172.5" gives "172.5cm",
	 * and an empty value leaves the label as it was.
	 */
	private void fillUserInfo(LoginBean.ResultData resultData) {
		System.out.println("设置页面头像路径"+resultData.headRealPath);
		GlideImgManager.glideLoader(MySetActivity.this, resultData.headRealPath,R.drawable.circle_bg, R.drawable.circle_bg, icon_iv, 0);
		nickname_tv.setText(resultData.nickName);
		birthday_tv.setText(resultData.birthday);
		if (TextUtils.equals("1", resultData.sex)) {
			sex_tv.setText("男");
		} else if (TextUtils.equals("2", resultData.sex)) {
			sex_tv.setText("女");
		}
		if (!TextUtils.isEmpty(resultData.heigth)) {
			if (resultData.heigth.endsWith(".0")) {
				String heightStr = resultData.heigth.substring(0,
						resultData.heigth.length() - 2);
				height_tv.setText(heightStr + "cm");
			} else {
				height_tv.setText(resultData.heigth + "cm");
			}
		}
		if (!TextUtils.isEmpty(resultData.weigth)) {
			if (resultData.weigth.endsWith(".0")) {
				String weightStr = resultData.weigth.substring(0,
						resultData.weigth.length() - 2);
				weight_tv.setText(weightStr + "kg");
			} else {
				weight_tv.setText(resultData.weigth + "kg");
			}
		}
		hobby_tv.setText(resultData.hobby);
		sign_tv.setText(resultData.signature);
	}

	/**
	 * Every row routes to onClick below, which switches on the view id.
	 */
	private void registerListener() {
		back_iv.setOnClickListener(this);
		icon_ll.setOnClickListener(this);
		sex_ll.setOnClickListener(this);
		birthday_ll.setOnClickListener(this);
		nickname_ll.setOnClickListener(this);
		hobby_ll.setOnClickListener(this);
		weight_ll.setOnClickListener(this);
		sign_ll.setOnClickListener(this);
		exit_btn.setOnClickListener(this);
		height_ll.setOnClickListener(this);
		area_ll.setOnClickListener(this);
	}

	/**
	 * Adds a header-like item 1001 and the two sex choices, 1002 and 1003, all in group 1.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenuInfo menuInfo) {
		menu.add(1, 1001, 1, "选择性别");
		menu.add(1, 1002, 2, "男");
		menu.add(1, 1003, 3, "女");

		super.onCreateContextMenu(menu, v, menuInfo);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_iv:
			// Result code 10 is what the caller gets back, both here and on exit.
			setResult(10);
			finish();
			break;
		case R.id.area_ll:
			// Falls back to a fixed city when none is cached under "local_city". The chosen area
			// returns with request 306 and result code 501.
			String localCity = SharedPreferencesUtil.read(context, "local_city");
			if(TextUtils.isEmpty(localCity)){
				localCity = "郑州市";
			}
			Intent intent = new Intent(context,AreaSelectActivity.class);
			intent.putExtra("local_city", localCity);
			startActivityForResult(intent, 306);
			break;
		// Opens a custom two-row dialog: ll1 picks from the gallery and ll2 takes a photo. Both
		// paths end in crop and then request PHOTO_REQUEST_CUT.
		case R.id.icon_ll:
			View photoView = View.inflate(MySetActivity.this, R.layout.photo,
					null);
			LinearLayout ll1 = (LinearLayout) photoView
					.findViewById(R.id.ll1);
			LinearLayout ll2 = (LinearLayout) photoView
					.findViewById(R.id.ll2);
			final AlertDialog alertDialog = new AlertDialog.Builder(context).show();
			alertDialog.setContentView(photoView);
			ll1.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intentFromGallery = new Intent(Intent.ACTION_PICK);
					intentFromGallery.setType("image/*"); // 设置文件类型
					startActivityForResult(intentFromGallery,
							PHOTO_REQUEST_GALLERY);
					alertDialog.dismiss();
				}
			});
			ll2.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					photo();
					alertDialog.dismiss();
				}
			});
			break;
		case R.id.nickname_ll:
			// The current label is passed as Constant.DATA only when non-empty. The editor answers
			// request 301 with result code 200 and the text in Constant.CONTENT.
			String s = nickname_tv.getText().toString().trim();
			Intent i = new Intent(context, NickNameEditActivity.class);
			i.putExtra("title", "更改昵称");
			if(!TextUtils.isEmpty(s)){
				i.putExtra(Constant.DATA, s);
			}
			i.putExtra(Constant.TIP, "请输入昵称");
			startActivityForResult(i, 301);
			break;
		case R.id.birthday_ll:
			// The picker opens on today's date; only the positive button submits anything.
			Calendar cal = Calendar.getInstance();
			final DatePickerDialog mDialog = new DatePickerDialog(this, null,
					cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
					cal.get(Calendar.DAY_OF_MONTH));

			mDialog.setButton(DialogInterface.BUTTON_POSITIVE, "完成",
					new android.content.DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							DatePicker datePicker = mDialog.getDatePicker();
							int year = datePicker.getYear();
							int month = datePicker.getMonth();
							int day = datePicker.getDayOfMonth();
							// DatePicker months are zero-based, so 1 is added and single digits
							// are zero-padded. Year 1990, month index 2, day 5 gives "1990-03-05".
							birthday = year
									+ "-"
									+ (month + 1 < 10 ? "0" + (month + 1)
											: month + 1)
									+ "-"
									+ (day < 10 ? "0" + day
											: day);
							updateWhat = 3;
							submitData();
							System.out.println(year + "," + month + "," + day);
						}
					});

			mDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消",
					new android.content.DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							System.out.println("BUTTON_cancel");
						}
					});

			mDialog.show();
			break;
		case R.id.sex_ll:
			View sexSelectView = View.inflate(MySetActivity.this,
					R.layout.sex_dialog, null);
			LinearLayout manLl = (LinearLayout) sexSelectView
					.findViewById(R.id.man_ll);
			LinearLayout womenLl = (LinearLayout) sexSelectView
					.findViewById(R.id.women_ll);
			// Either choice sets sex to "1" or "2" with code 1 and submits at once, then closes
			// the dialog.
			final AlertDialog sexDialog = new AlertDialog.Builder(context)
					.show();
			sexDialog.setContentView(sexSelectView);

			manLl.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					sex = "1";
					updateWhat = 1;
					submitData();
					sexDialog.dismiss();
				}
			});
			womenLl.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					sex = "2";
					updateWhat = 1;
					submitData();
					sexDialog.dismiss();
				}
			});
			break;
		case R.id.height_ll:
			// The label holds a value plus a two-character unit, so the last two characters are
			// cut before editing: "172cm" becomes "172".
			String h = height_tv.getText().toString().trim();
			Intent heightIntent = new Intent(context,
					NickNameEditActivity.class);
			if(!TextUtils.isEmpty(h)){
				heightIntent.putExtra(Constant.DATA,
						h.substring(0, h.length() - 2));
			}
			heightIntent.putExtra("title", "更改身高");
			heightIntent.putExtra(Constant.TIP, "请输入身高cm");
			startActivityForResult(heightIntent, 302);
			break;
		case R.id.weight_ll:
			// Same as height, with the "kg" suffix cut: "65kg" becomes "65".
			String w = weight_tv.getText().toString().trim();
			Intent weightIntent = new Intent(context, NickNameEditActivity.class);
			if(!TextUtils.isEmpty(w)){
				weightIntent.putExtra(Constant.DATA, w.substring(0, w.length() - 2));
			}
			weightIntent.putExtra("title", "更改体重");
			weightIntent.putExtra(Constant.TIP, "请输入体重kg");
			startActivityForResult(weightIntent, 303);
			break;
		case R.id.hobby_ll:
			String h1 = hobby_tv.getText().toString().trim();
			Intent hobbyIntent = new Intent(context, NickNameEditActivity.class);
			if(!TextUtils.isEmpty(h1)){
				hobbyIntent.putExtra(Constant.DATA, h1);
			}
			hobbyIntent.putExtra("title", "更改爱好");
			hobbyIntent.putExtra(Constant.TIP, "请输入爱好");
			startActivityForResult(hobbyIntent, 304);
			break;
		case R.id.sign_ll:
			String s1 = sign_tv.getText().toString().trim();
			Intent signIntent = new Intent(context, NickNameEditActivity.class);
			if(!TextUtils.isEmpty(s1)){
				signIntent.putExtra(Constant.DATA, s1);
			}
			signIntent.putExtra("title", "更改签名");
			signIntent.putExtra(Constant.TIP, "请输入签名");
			startActivityForResult(signIntent, 305);
			break;
		case R.id.exit_btn:
			// Clears the cached id, avatar path and nickname, then returns result 10 like the back
			// arrow.
			SharedPreferencesUtil.write(context, "id", "");
			SharedPreferencesUtil.write(context, "icon", "");
			SharedPreferencesUtil.write(context, Constant.NICKNAME, "");
			setResult(10);
			finish();
			break;
		}

	}

	/**
	 * Request codes for the photo flow. They are kept apart from the 301–306 codes used by the
	 * editor and area screens.
	 */
	private static final int PHOTO_REQUEST_CAMERA = 1;// 拍照
	private static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
	private static final int PHOTO_REQUEST_CUT = 3;// 结果
	private static final String PHOTO_FILE_NAME = "temp_photo1.jpg";

	/**
	 * When external storage is mounted, the camera writes the full image to PHOTO_FILE_NAME at the
	 * storage root. onActivityResult rebuilds that same path to crop it. Without storage no output
	 * file is given.
	 */
	public void photo() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		if (hasSdcard()) {
			intent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(Environment
							.getExternalStorageDirectory(), PHOTO_FILE_NAME)));
		}
		startActivityForResult(intent, PHOTO_REQUEST_CAMERA);
	}

	/**
	 * True only for the MEDIA_MOUNTED state.
	 */
	private boolean hasSdcard() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}

	public Bitmap decodeUriAsBitmap(Uri uri) {
		Bitmap bitmap = null;
		try {
			bitmap = BitmapFactory.decodeStream(getContentResolver()
					.openInputStream(uri));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		}
		return bitmap;
	}

	/**
	 * 选框返回后影响
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Gallery results carry no data when cancelled, so the null check is what skips cropping.
		// The result code is not checked here.
		if (requestCode == PHOTO_REQUEST_GALLERY) {
			if (data != null) {
				// 得到图片的全路径
				Uri uri = data.getData();
				crop(uri);
			}
		} else if (requestCode == PHOTO_REQUEST_CAMERA && resultCode == RESULT_OK) { // 如果是直接从相机获取（取消拍照时不裁剪）
			if (hasSdcard()) {
				tempFile = new File(Environment.getExternalStorageDirectory(),
						PHOTO_FILE_NAME);
				crop(Uri.fromFile(tempFile));
			} else {
				Toast.makeText(MySetActivity.this, "未找到存储卡，无法存储照片！",
						Toast.LENGTH_SHORT).show();
			}

		} else if (requestCode == PHOTO_REQUEST_CUT) {
			try {
				// crop asks for return-data, so the cropped bitmap arrives in the "data" extra. It
				// is saved to icon.png, which becomes the uploaded memberFile. Any exception is
				// only logged, and then no request is sent.
				Bitmap bitmap = data.getParcelableExtra("data");
				tempFile = new File(getFilesDir() + "/icon.png");
				tempFile.createNewFile();
				StreamUtils.saveMyBitmap(bitmap, "", tempFile);
				updateWhat = 2;
				submitData();
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else if (requestCode == 301 && resultCode == 200) {
			if (data != null) {
				nickName = data.getStringExtra(Constant.CONTENT);
				updateWhat = 4;
				submitData();
			}
		} else if (requestCode == 302 && resultCode == 200) {
			if (data != null) {
				heigth = data.getStringExtra(Constant.CONTENT);
				updateWhat = 5;
				submitData();
			}
		} else if (requestCode == 303 && resultCode == 200) {
			if (data != null) {
				weigth = data.getStringExtra(Constant.CONTENT);
				updateWhat = 6;
				submitData();
			}
		} else if (requestCode == 304 && resultCode == 200) {
			if (data != null) {
				hobby = data.getStringExtra(Constant.CONTENT);
				updateWhat = 7;
				submitData();
			}
		} else if (requestCode == 305 && resultCode == 200) {
			if (data != null) {
				signature = data.getStringExtra(Constant.CONTENT);
				updateWhat = 8;
				submitData();
			}
		} else if(requestCode == 306&&resultCode == 501){
			if (data != null) {
				area = data.getStringExtra(Constant.AREA_ID);
				updateWhat = 9;
				submitData();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 截取图片的位置
	 * 
	 * @param uri
	 */
	private void crop(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");// 设置要裁剪的图片
		intent.putExtra("crop", "true");// 裁剪框可以拖动
		intent.putExtra("aspectX", 4);// 裁剪框比例
		intent.putExtra("aspectY", 3);
		intent.putExtra("outputX", 200);// 图片输出大小
		intent.putExtra("outputY", 150);
		intent.putExtra("outputFormat", "PNG");
		intent.putExtra("noFaceDetection", true);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, PHOTO_REQUEST_CUT);
	}
	
	private void submitData() {
		// Guarantees that memberFile always has a file. Without an earlier avatar edit this
		// creates an empty icon.png in the files directory.
		if (tempFile == null) {
			try {
				tempFile = new File(getFilesDir() + "/icon.png");
				tempFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		loadDialog = new LoadDialog(context, true, "正在提交数据");
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		// Every request carries all fields, not just the edited one, so each one holds whatever
		// value this screen last stored for it.
		params.addBodyParameter("memberFile", tempFile);
		params.addBodyParameter("id", id);
		params.addBodyParameter("nickName", nickName);
		params.addBodyParameter("sex", sex);
		params.addBodyParameter("birthday", birthday);
		params.addBodyParameter("heigth", heigth);
		params.addBodyParameter("weigth", weigth);
		params.addBodyParameter("hobby", hobby);
		params.addBodyParameter("signature", signature);
		params.addBodyParameter("zoneId", area);
		
		httpUtils.send(HttpRequest.HttpMethod.POST,
				Url.UPDATE_USER_INFO_URL,
				params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException exception, String error) {
						cancelDialog();
						ToastUtils.showToastInThread(
								MySetActivity.this.context, "连接服务器失败，异常码"
										+ exception.getExceptionCode());
						ToastUtils.printMsg("连接服务器失败，异常码"
								+ exception.getExceptionCode());
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						cancelDialog();
						ToastUtils.printMsg("json" + responseInfo.result);
						parseJson(responseInfo.result);
					}

				});
	}

	/**
	 * Avatar (2) and area (9) edits reload the profile through initData, because the new image
	 * path and zone name come from the server. Other edits need resultFlg "1" and non-null
	 * resultData, then redraw from the locally stored values.
	 */
	protected void parseJson(String result) {
		Gson gson = new Gson();
		LoginBean loginBean = null;
		try {
			loginBean = gson.fromJson(result, LoginBean.class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
		if (loginBean != null) {
			if (updateWhat == 9||updateWhat == 2) {
				initData();
			}else if (TextUtils.equals("1", loginBean.resultFlg)) {
				LoginBean.ResultData resultData = loginBean.resultData;
				if (resultData != null) {
					updateUserInfo(resultData);
				}
			} else {
				ToastUtils.showToastInThread(context, loginBean.resultMsg);
			}
		} else {
			ToastUtils.showToastInThread(context, "返回的json格式有误");
		}
	}

	
	/**
	 * Redraws only the label named by updateWhat, using the field just submitted rather than
	 * resultData. Nickname is also cached under Constant.NICKNAME. Case 2 does nothing, since
	 * avatars are redrawn by the reload.
	 */
	private void updateUserInfo(LoginBean.ResultData resultData) {
		switch (updateWhat) {
		case 1:
			if (TextUtils.equals("1", sex)) {
				sex_tv.setText("男");
			} else if (TextUtils.equals("2", sex)) {
				sex_tv.setText("女");
			}
			break;
		case 2:
			break;
		case 3:
			birthday_tv.setText(birthday);
			break;
		case 4:
			SharedPreferencesUtil.write(context, Constant.NICKNAME, nickName);
			nickname_tv.setText(nickName);
			break;
		case 5:
			height_tv.setText(heigth + "cm");
			break;
		case 6:
			weight_tv.setText(weigth + "kg");
			break;
		case 7:
			hobby_tv.setText(hobby);
			break;
		case 8:
			sign_tv.setText(signature);
			break;
		}

	}

	/**
	 * 将uri转换为file
	 * 
	 * @param file
	 * @param uri
	 * @return
	 */
	@SuppressWarnings("deprecation")
	private File uri2File(File file, Uri uri) {

		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor actualimagecursor = managedQuery(uri, proj, null, null, null);
		int actual_image_column_index = actualimagecursor
				.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		actualimagecursor.moveToFirst();
		String img_path = actualimagecursor
				.getString(actual_image_column_index);
		file = new File(img_path);
		return file;
	}
	
	/**
	 * Safe to call whether or not a dialog was ever created or shown.
	 */
	protected void cancelDialog() {
		if(loadDialog!=null){
			if(loadDialog.isShowing()){
				loadDialog.dismiss();
			}
		}
	}

	/**
	 * Closes any loading dialog before leaving. Unlike the back arrow, no result code 10 is set
	 * here.
	 */
	@Override
	public void onBackPressed() {
		cancelDialog();
		super.onBackPressed();
	}
}
