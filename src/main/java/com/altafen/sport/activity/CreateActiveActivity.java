/*
 * Lets a signed-in user fill in and submit a form that creates a sports activity: a cropped logo
 * image, name, sport kind, area, address, contact phone, start/end/sign-up-deadline date-times,
 * head count and introduction. Clicks open date and time pickers that write formatted text
 * straight into the form's TextViews, or start other activities for a result, whose replies arrive
 * in onActivityResult and fill the fields kindsId, zoneId and bitmap. The create button reads the
 * stored user id, then checkContent validates each field in order and hands the values to
 * submitData, which posts a multipart request. parseJson reads the reply and closes the screen on
 * success.
 */
package com.altafen.sport.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.app.TimePickerDialog.OnTimeSetListener;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.altafen.sport.R;
import com.altafen.sport.bean.ResultBean;
import com.altafen.sport.constant.Constant;
import com.altafen.sport.utils.DateUtils;
import com.altafen.sport.utils.MobileUtils;
import com.altafen.sport.utils.SharedPreferencesUtil;
import com.altafen.sport.utils.StreamUtils;
import com.altafen.sport.utils.ToastUtils;
import com.altafen.sport.constant.Url;

import java.io.File;
import java.util.Calendar;

public class CreateActiveActivity extends SupportActivity implements OnClickListener {

	@ViewInject(R.id.back_iv)
	private ImageView back_iv;
	@ViewInject(R.id.add_logo_rl)
	private RelativeLayout add_logo_rl;// 添加活动logo
	@ViewInject(R.id.active_iv)
	private ImageView active_iv;
	@ViewInject(R.id.active_name_et)
	private EditText active_name_et;
	@ViewInject(R.id.phone_et)
	private EditText phone_et;// 手机号码
	@ViewInject(R.id.start_date_rl)
	private RelativeLayout start_date_rl;
	@ViewInject(R.id.start_time_rl)
	private RelativeLayout start_time_rl;
	@ViewInject(R.id.end_date_rl)
	private RelativeLayout end_date_rl;
	@ViewInject(R.id.end_time_rl)
	private RelativeLayout end_time_rl;
	@ViewInject(R.id.stop_date_rl)
	private RelativeLayout stop_date_rl;// 截止报名日期
	@ViewInject(R.id.stop_time_rl)
	private RelativeLayout stop_time_rl;// 截止报名时间
	@ViewInject(R.id.kinds_name_tv)
	private TextView kinds_name_tv;// 运动类型名称
	@ViewInject(R.id.area_tv)
	private TextView area_tv;// 区域名称
	@ViewInject(R.id.start_date_tv)
	private TextView start_date_tv;
	@ViewInject(R.id.start_time_tv)
	private TextView start_time_tv;
	@ViewInject(R.id.end_date_tv)
	private TextView end_date_tv;
	@ViewInject(R.id.end_time_tv)
	private TextView end_time_tv;
	@ViewInject(R.id.stop_date_tv)
	private TextView stop_date_tv;// 截止报名日期
	@ViewInject(R.id.stop_time_tv)
	private TextView stop_time_tv;// 截止报名时间
	@ViewInject(R.id.create_btn)
	private Button create_btn;
	@ViewInject(R.id.person_num_et)
	private EditText person_num_et;// 活动人数
	@ViewInject(R.id.active_introduce_et)
	private EditText active_introduce_et;// 活动简介
	@ViewInject(R.id.kinds_name_ll)
	private LinearLayout kinds_name_ll;
	@ViewInject(R.id.area_ll)
	private LinearLayout area_ll;
	@ViewInject(R.id.active_address_et)
	private EditText active_address_et;// 活动地址

	/**
	 * Name of the file the camera writes into on external storage; onActivityResult reads the same
	 * path back before cropping, so both must agree.
	 */
	private String PHOTO_FILE_NAME = "photo_file_name";// 指定文件名
	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult; sport kinds
	 * use 100 and area selection 600 as literals.
	 */
	private int PHOTO_REQUEST_CAMERA = 101;
	private int PHOTO_REQUEST_GALLERY = 102;
	private int PHOTO_REQUEST_CUT = 103;
	private File tempFile;
	/**
	 * Cropped logo returned by the crop activity; stays null until a crop succeeds, and
	 * checkContent refuses to submit while it is null.
	 */
	private Bitmap bitmap;
	/**
	 * Ids returned by the sport kind and area pickers; empty until chosen, which checkContent uses
	 * as the "not selected" test.
	 */
	private String kindsId = "";
	private String zoneId = "";
	/**
	 * Set true when the time picker's cancel button is pressed so a later onTimeSet call leaves
	 * the TextView unchanged; reset to false on every click.
	 */
	private boolean isCancel = false;
	/**
	 * Read from shared preferences when create is pressed and sent as userId by submitData.
	 */
	private String memberId;
	private Context context;
	Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_active);
		// Injection must run before registerListener, because the @ViewInject fields are null
		// until it fills them.
		ViewUtils.inject(this);
		context = this;
		registerListener();
	}

	private void registerListener() {
		create_btn.setOnClickListener(this);
		add_logo_rl.setOnClickListener(this);
		back_iv.setOnClickListener(this);
		kinds_name_ll.setOnClickListener(this);
		area_ll.setOnClickListener(this);
		start_date_rl.setOnClickListener(this);
		start_time_rl.setOnClickListener(this);
		end_date_rl.setOnClickListener(this);
		end_time_rl.setOnClickListener(this);
		stop_date_rl.setOnClickListener(this);
		stop_time_rl.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Clearing the flag here means a cancel in one time dialog cannot block the next dialog
		// from setting its time.
		isCancel = false;
		switch (v.getId()) {
		case R.id.back_iv:// 返回
			finish();
			break;
		case R.id.add_logo_rl:// 添加活动图片
			// Builds a chooser dialog from the photo layout: ll1 picks from the gallery and ll2
			// takes a camera photo; both paths end in crop and then PHOTO_REQUEST_CUT.
			View photoView = View.inflate(this, R.layout.photo, null);
			LinearLayout ll1 = (LinearLayout) photoView.findViewById(R.id.ll1);
			LinearLayout ll2 = (LinearLayout) photoView.findViewById(R.id.ll2);
			final Dialog alertDialog = new AlertDialog.Builder(this).setView(photoView).create();
			alertDialog.show();
			ll1.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					System.out.println("点击了ll1");
					Intent intent = new Intent(Intent.ACTION_PICK);
					intent.setType("image/*");// 相片类型
					startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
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
		case R.id.kinds_name_ll:// 选择运动类型
			Intent intent = new Intent(context, SportKindsMoreActivity.class);
			intent.putExtra("title", "运动类型");
			startActivityForResult(intent, 100);
			break;
		case R.id.area_ll:// 选择所属区域
			intent = new Intent(context, AreaSelectActivity.class);
			// Falls back to a fixed city when no local_city has been stored, so the area picker
			// always receives a name.
			String cityName = SharedPreferencesUtil.read(context, "local_city");
			if (TextUtils.isEmpty(cityName)) {
				cityName = "郑州";
			}
			intent.putExtra("local_city", cityName);
			startActivityForResult(intent, 600);
			break;
		case R.id.start_date_rl:// 开始日期
			setDate(start_date_tv);
			break;
		case R.id.start_time_rl:// 开始时间
			setTime(start_time_tv);
			break;
		case R.id.end_date_rl:// 结束日期
			setDate(end_date_tv);
			break;
		case R.id.end_time_rl:// 结束时间
			setTime(end_time_tv);
			break;
		case R.id.stop_date_rl:// 截止报名日期
			setDate(stop_date_tv);
			break;
		case R.id.stop_time_rl:// 截止报名时间
			setTime(stop_time_tv);
			break;
		case R.id.create_btn:// 创建活动
			// Without a stored member id the login screen opens and validation is skipped; the
			// user must press create again after logging in.
			memberId = SharedPreferencesUtil.read(context, "id");
			if (TextUtils.isEmpty(memberId)) {
				intent = new Intent(context, LoginActivity.class);
				startActivity(intent);
				break;
			}
			checkContent();
			break;

		default:
			break;
		}

	}

	/**
	 * 检查输入内容
	 */
	private void checkContent() {
		// The logo is saved to the app's private files directory first, so the upload sends a file
		// rather than the in-memory bitmap.
		String path = getFilesDir() + "/activeicon.png";
		File file = new File(path);
		if (bitmap == null) {
			ToastUtils.showToastInThread(context, "请上传活动图片");
			return;
		} else {
			StreamUtils.saveMyBitmap(bitmap, "", file);
			// A zero-length file means saving produced nothing, which is treated the same as
			// having no image.
			if (file.length() == 0) {
				ToastUtils.showToastInThread(context, "请上传活动图片");
				return;
			}
		}
		// Checks run in form order and stop at the first failure, so only one toast shows per
		// press.
		String activeName = active_name_et.getText().toString().trim();
		if (TextUtils.isEmpty(activeName)) {
			ToastUtils.showToastInThread(context, "请输入活动名称");
			return;
		}
		if (TextUtils.isEmpty(kindsId)) {
			ToastUtils.showToastInThread(context, "请选择活动类型");
			return;
		}
		String activeAddress = active_address_et.getText().toString().trim();// 活动地址
		if (TextUtils.isEmpty(activeAddress)) {
			ToastUtils.showToastInThread(context, "请输入活动地址");
			return;
		}
		// 手机号码
		String phoneStr = phone_et.getText().toString().trim();
		if (!MobileUtils.isMobileNO(phoneStr)) {
			ToastUtils.showToastInThread(context, "手机号码输入不正确");
			return;
		}

		if (TextUtils.isEmpty(zoneId)) {
			ToastUtils.showToastInThread(context, "请选择所属区域");
			return;
		}
		// 日期
		String startDate = start_date_tv.getText().toString().trim();// 开始日期
		if (TextUtils.isEmpty(startDate)) {
			ToastUtils.showToastInThread(context, "请选择开始日期");
			return;
		}
		String startTime = start_time_tv.getText().toString().trim();// 开始时间
		if (TextUtils.isEmpty(startTime)) {
			ToastUtils.showToastInThread(context, "请选择开始时间");
			return;
		}
		String endDate = end_date_tv.getText().toString().trim();// 结束日期
		if (TextUtils.isEmpty(endDate)) {
			ToastUtils.showToastInThread(context, "请选择结束日期");
			return;
		}
		String endTime = end_time_tv.getText().toString().trim();// 结束时间
		if (TextUtils.isEmpty(endTime)) {
			ToastUtils.showToastInThread(context, "请选择结束时间");
			return;
		}
		// The strings are joined as "date time", in the date and time formats set by setDate and
		// setTime; a true result from DateUtils.bigger stops submission with the start-after-end
		// message.
		boolean startAfterEnd = DateUtils.bigger(startDate + " " + startTime, endDate + " " + endTime);
		if (startAfterEnd) {
			ToastUtils.showToastInThread(context, "开始时间不能大于结束时间");
			return;
		}
		String stopDate = stop_date_tv.getText().toString().trim();// 截止报名日期
		if (TextUtils.isEmpty(stopDate)) {
			ToastUtils.showToastInThread(context, "请选择截止报名日期");
			return;
		}
		String stopTime = stop_time_tv.getText().toString().trim();// 截止报名时间
		if (TextUtils.isEmpty(stopTime)) {
			ToastUtils.showToastInThread(context, "请选择截止报名时间");
			return;
		}
		// The sign-up deadline is compared with the end, not the start.
		boolean stopAfterEnd = DateUtils.bigger(stopDate + " " + stopTime, endDate + " " + endTime);
		if (stopAfterEnd) {
			ToastUtils.showToastInThread(context, "报名截止时间不能大于结束时间");
			return;
		}
		// Only emptiness is checked here; the text is sent as entered.
		String personNum = person_num_et.getText().toString().trim();
		if (TextUtils.isEmpty(personNum)) {
			ToastUtils.showToastInThread(context, "请输入活动人数");
			return;
		}
		String activeIntroduce = active_introduce_et.getText().toString().trim();
		if (TextUtils.isEmpty(activeIntroduce)) {
			ToastUtils.showToastInThread(context, "请输入活动简介");
			return;
		}
		submitData(activeName, activeAddress, phoneStr, startDate, startTime, endDate, endTime, stopDate, stopTime, personNum, activeIntroduce,
				file);
	}

	/**
	 * Sends every value as a body parameter of a POST to Url.CREATE_ACTIVE_URL; adding the file
	 * makes it a multipart upload under the name shopFile.
	 */
	private void submitData(String activeName, String activeAddress, String phoneStr, String startDate, String startTime, String endDate,
			String endTime, String stopDate, String stopTime, String personNum, String activeIntroduce, File file) {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("sportId", kindsId);
		params.addBodyParameter("activityName", activeName);// 活动名称
		// The area id chosen in the area picker is sent under the key data1.
		params.addBodyParameter("data1", zoneId);// 所属区域
		params.addBodyParameter("activityAddress", activeAddress);// 活动地址
		params.addBodyParameter("userId", memberId);
		params.addBodyParameter("contactsPhone", phoneStr);// 联系电话
		params.addBodyParameter("activityIntroduce", activeIntroduce);
		// Only the start gets seconds appended, so a start time of 09:30 is sent as "09:30:00",
		// while end and deadline are sent as "HH:mm".
		params.addBodyParameter("startDate", startDate + " " + startTime + ":00");// 开始时间
		params.addBodyParameter("endDate", endDate + " " + endTime);// 结束时间
		params.addBodyParameter("enrollDate", stopDate + " " + stopTime);// 截止报名时间
		params.addBodyParameter("activityCount", personNum);
		params.addBodyParameter("shopFile", file);
		httpUtils.send(HttpRequest.HttpMethod.POST, Url.CREATE_ACTIVE_URL, params,
				new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				// On failure the exception code is both logged and shown to the user; the form
				// stays open so it can be resent.
				ToastUtils.printMsg("创建活动错误码" + error.getExceptionCode());
				ToastUtils.showToastInThread(context, "创建活动错误码" + error.getExceptionCode());
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				ToastUtils.printMsg("创建活动json" + responseInfo.result);
				parseJson(responseInfo.result);
			}

		});
	}

	/**
	 * A resultFlg of "1" is success: the server message is shown and the activity finishes; any
	 * other flag only shows the message. A null bean from Gson is only logged.
	 */
	protected void parseJson(String result) {
		Gson gson = new Gson();
		ResultBean resultBean = gson.fromJson(result, ResultBean.class);
		if (resultBean != null) {
			if (TextUtils.equals("1", resultBean.resultFlg)) {
				ToastUtils.showToastInThread(context, resultBean.resultMsg);
				finish();
			} else {
				ToastUtils.showToastInThread(context, resultBean.resultMsg);
			}
		} else {
			ToastUtils.printMsg("json串有误");
		}
	}

	/**
	 * Opens a 24-hour picker starting at the current hour with minute 0, and writes zero-padded
	 * "HH:mm" into the given TextView; for example hour 9 and minute 5 give "09:05".
	 */
	private void setTime(final TextView textView) {
		Calendar cal = Calendar.getInstance();// 构造日历类
		TimePickerDialog timePickerDialog = new TimePickerDialog(context, new OnTimeSetListener() {
			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
				if (!isCancel) {
					System.out.println(hourOfDay + "##" + minute);
					String time = (hourOfDay < 10 ? ("0" + hourOfDay) : hourOfDay) + ":" + (minute < 10 ? ("0" + minute) : minute);
					textView.setText(time);
				}
			}
		},
		// 设置初始时间
				cal.get(Calendar.HOUR_OF_DAY), 0,
				// true表示采用24小时制
				true);
		// Replacing the negative button lets the cancel press set isCancel, which onTimeSet checks
		// before writing.
		timePickerDialog.setButton(DatePickerDialog.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				System.out.println("BUTTON_cancel");
				isCancel = true;
			}
		});
		timePickerDialog.show();

	}

	/**
	 * 设置日期
	 * 
	 * @param textView
	 */
	private void setDate(final TextView textView) {
		// No date-set listener is passed; the date is instead read from the picker inside the
		// positive button handler, starting from today.
		Calendar cal = Calendar.getInstance();// 不加任何参数的构造函数能够创建一个代表调用者默认时区和本地化的当前时间的日历。
		final DatePickerDialog mDialog = new DatePickerDialog(this, null, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
				cal.get(Calendar.DAY_OF_MONTH));
		mDialog.setButton(DatePickerDialog.BUTTON_POSITIVE, "完成", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				DatePicker datePicker = mDialog.getDatePicker();
				int year = datePicker.getYear();
				int month = datePicker.getMonth();
				int day = datePicker.getDayOfMonth();
				// DatePicker months are zero-based, so one is added before padding; month 2 and
				// day 5 give "-03-05" after the year.
				String date = year + "-" + (month + 1 < 10 ? ("0" + (month + 1)) : (month + 1)) + "-" + (day < 10 ? ("0" + day) : day);
				textView.setText(date);
			}
		});
		mDialog.setButton(DatePickerDialog.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				System.out.println("BUTTON_cancel");
			}
		});
		mDialog.show();
	}

	/**
	 * When external storage is mounted the camera is told to write its full-size photo to
	 * PHOTO_FILE_NAME there; otherwise no output location is set.
	 */
	public void photo() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		if (hasSdcard()) {
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), PHOTO_FILE_NAME)));
		}
		startActivityForResult(intent, PHOTO_REQUEST_CAMERA);
	}

	private boolean hasSdcard() {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Gallery results are cropped whenever an intent comes back, without checking resultCode;
		// a cancelled pick returns no data and is skipped.
		if (requestCode == PHOTO_REQUEST_GALLERY) {
			// 从相册返回的数据
			if (data != null) {
				// 得到图片的Uri
				Uri uri = data.getData();
				crop(uri);
			}
		} else if (requestCode == PHOTO_REQUEST_CAMERA && resultCode == RESULT_OK) {// 从相机返回的数据（取消拍照时不裁剪）
			// Reads the photo back from the same external path photo() gave the camera.
			if (hasSdcard()) {
				tempFile = new File(Environment.getExternalStorageDirectory(), PHOTO_FILE_NAME);
				crop(Uri.fromFile(tempFile));
			} else {
				Toast.makeText(this, "未找到存储卡，无法存储照片！", Toast.LENGTH_SHORT).show();
			}
		} else if (requestCode == PHOTO_REQUEST_CUT) {
			// 从剪切图片返回的数据
			try {
				// The crop was asked for return-data, so the image arrives as the "data" extra;
				// any exception is printed and bitmap keeps its previous value.
				bitmap = data.getParcelableExtra("data");
				active_iv.setImageBitmap(bitmap);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}else if(requestCode==100&&resultCode==500){//运动类型
			if (data!=null) {
				kindsId = data.getStringExtra("sport_id");
				String kindsName = data.getStringExtra(Constant.KINDS_NAME);
				kinds_name_tv.setText(kindsName);
			}
		}else if(requestCode==600&&resultCode==501){//区域名称
			if (data!=null) {
				zoneId = data.getStringExtra(Constant.AREA_ID);
				String zoneName = data.getStringExtra("area_name");
				area_tv.setText(zoneName);
			}
		}
	
		super.onActivityResult(requestCode, resultCode, data);
	}

	// 剪切图片
	private void crop(Uri uri) {
		// 裁剪图片意图
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// 裁剪框的比例，4：3
		intent.putExtra("aspectX", 4);
		intent.putExtra("aspectY", 3);
		// 裁剪后输出图片的尺寸大小
		intent.putExtra("outputX", 200);
		intent.putExtra("outputY", 150);

		intent.putExtra("outputFormat", "JPEG");// 图片格式
		intent.putExtra("noFaceDetection", true);// 取消人脸识别
		intent.putExtra("return-data", true);
		// 开始利用startActivityForResult()启动新的Activity开始剪切
		startActivityForResult(intent, PHOTO_REQUEST_CUT);
	}
}
