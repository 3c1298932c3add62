/*
 * Shows extraction progress while an UnzipOBB thread unpacks the OBB, then opens AppMainUI. The
 * Handler is built in onCreate on the main thread, so the worker's messages run there and can
 * touch the views. A message with what 0 updates the text and bar, and any other value sets 100
 * and calls done.
 */
package com.pridetra.obb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pridetra.AppMainUI;

public class UnzipOBBActivity extends Activity{
    private UnzipOBBActivity mContext;
    private TextView info = null;
    private ProgressBar progressBar = null;
    public  void done()
    {
        // Finishing after the start removes this screen, so going back from AppMainUI does not
        // return here.
        Intent intent =new Intent(UnzipOBBActivity.this,AppMainUI.class);
        startActivity(intent);
        finish(); 
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // The layout, the views and the label string are all found by name through ResourcesUtil.
        setContentView(ResourcesUtil.getLayoutId(mContext, "activity_unzipobb"));
        // 获得进度条ID
        info  =(TextView)findViewById(ResourcesUtil.getId(mContext, "info"));
        progressBar = (ProgressBar) findViewById(ResourcesUtil.getId(mContext, "progress"));
        // 创建句柄
        Context context = this.getBaseContext();
        Handler handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == 0) {
                	info.setText(String.format("[ %d/%d ]  %s", msg.arg1, msg.arg2, getResources().getString(ResourcesUtil.getStringId(mContext, "UnzipOBB"))));
                	// Example: 3000 of 5000 bytes gives 60 percent.
                	int currentProgress = (int) (100.0 * msg.arg1 / msg.arg2);
                	progressBar.setProgress(currentProgress);
                } else {
                	info.setText(String.format("[ %d/%d ]  %s", msg.arg1, msg.arg2, getResources().getString(ResourcesUtil.getStringId(mContext, "UnzipOBB"))));
                	progressBar.setProgress(100);
                	done();
                }
                return true;
            }
        });
        // 开始解压线程
        UnzipOBB thread = new UnzipOBB(context, handler);
        thread.start();
    }
}
