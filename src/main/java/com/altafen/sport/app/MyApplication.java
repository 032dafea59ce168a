package com.altafen.sport.app;

import android.app.Application;
import android.content.SharedPreferences;

import com.altafen.sport.bean.VenusDetailBean;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.List;

/**
 * Application subclass that also acts as the default handler for uncaught exceptions on every
 * thread: it stores the trace and hands the exception on to the handler that was the default before.
 */
public class MyApplication extends Application implements Thread.UncaughtExceptionHandler{
	private static MyApplication instance;
	private Thread.UncaughtExceptionHandler defaultHandler;

	/**
	 * 选择的时间值
	 */
	private List<VenusDetailBean.ResultData.Week> weekList;

	public List<VenusDetailBean.ResultData.Week> getWeekList()
	{
		return weekList;
	}
	public void setWeekList(List<VenusDetailBean.ResultData.Week> weekList)
	{
		this.weekList=weekList;
	}
	@Override
	public void onCreate() {

		super.onCreate();
		 // Set before the handler is installed. getInstance returns null until this runs.
		 instance = this;
		// 设置异常捕获服务类
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}
	
	public static MyApplication getInstance(){
		 
		return instance;
	}
	
	@Override
	public void uncaughtException(Thread t, Throwable e) {
		// Each crash overwrites the same key, so only the latest trace is kept.
		SharedPreferences sp=getSharedPreferences("except", MODE_APPEND);
		
		 
		Writer writer = new StringWriter();  
		PrintWriter printWriter = new PrintWriter(writer);  
		e.printStackTrace(printWriter);  
		Throwable cause = e.getCause();
		while (cause != null) {  
		    cause.printStackTrace(printWriter);   
		    cause = cause.getCause();  
		}   
		
		printWriter.close();  
		String result = writer.toString();  
		// commit writes synchronously, so the trace is stored before the exception is handed on.
		sp.edit().putString("uncaughtException",e.getMessage()+result).commit();
		System.out.println("uncaughtException"+e.getMessage()+result);
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(t, e);
		}
	}
}
