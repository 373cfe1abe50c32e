/*
 * A test screen that drives an offline payment SDK through four buttons: init, pay, show a
 * declaration message, and exit. The pay and exit buttons pass callbacks that get a result string,
 * turn it into a bean with Tools.ToObject, and branch on the bean's numeric code. Every lifecycle
 * override forwards its event to OfflineSDK. For resume and pause the SDK is called after super;
 * for the others it is called before super.
 */
package com.test;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.Toast;

import com.dorribex.offlinesdk.OfflineSDK;
import com.dorribex.offlinesdk.bean.ExitResultBean;
import com.dorribex.offlinesdk.bean.PayResultBean;
import com.dorribex.offlinesdk.callback.OfflineCallback;
import com.dorribex.offlinesdk.util.Tools;
import com.dormevan.yxbz.egame.R;

import java.util.UUID;

public class MainActivity extends Activity {
	private Button initBtn, btnPay;
	private Button declare;
	private Button exit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_main);

		initBtn = findViewById(R.id.init);
		btnPay = findViewById(com.dormevan.yxbz.egame.test231212121.R.id.pay);
		declare = findViewById(com.dormevan.yxbz.egame.test231212121.R.id.getDeclare);
		exit = findViewById(com.dormevan.yxbz.egame.test231212121.R.id.exit);
		initBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				OfflineSDK.init(MainActivity.this);
			}
		});
		btnPay.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String paycode = "80011001";
				// The order number is the first 16 characters of a random UUID, hyphens included.
				// For example, "123e4567-e89b-12d3-a456-426614174000" becomes "123e4567-e89b-12".
				String orderNumber = UUID.randomUUID().toString().substring(0, 16);
				System.out.println("orderNumber is " + orderNumber);
				OfflineSDK.pay(paycode, orderNumber, MainActivity.this, new OfflineCallback() {
					@Override
					public void onResponse(int paycode, String result) {
						System.out.println("onResponse result is " + result);
						// The callback's paycode parameter hides the outer paycode string; only
						// the parsed result string decides what is shown.
						PayResultBean payResultBean = (PayResultBean) Tools.ToObject(result, PayResultBean.class);
						// Code 9999 shows the order id as success. Code 1000 and any other code
						// show the bean's msg as a failure. Code 2000 shows the order id with a
						// cancel message.
						switch (payResultBean.code) {
						case 9999:
							Toast.makeText(MainActivity.this, "successful orderNumber is "+payResultBean.orderId, Toast.LENGTH_LONG).show();
							break;
						case 1000:
							Toast.makeText(MainActivity.this, "failed error msg is "+payResultBean.msg, Toast.LENGTH_LONG).show();
							break;
						case 2000:
							Toast.makeText(MainActivity.this, "cancer orderNumber is "+payResultBean.orderId, Toast.LENGTH_LONG).show();
							break;
						default:
							Toast.makeText(MainActivity.this, "failed error msg is "+payResultBean.msg, Toast.LENGTH_LONG).show();
							break;
						}
					}
				});
			}
		});
		declare.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String declare = OfflineSDK.getDeclareMsg();
				// The toast shows a fixed prefix followed by the SDK's declaration text.
				Toast.makeText(MainActivity.this, "\u514d\u8d23\u58f0\u660e\uff1a" + declare, Toast.LENGTH_LONG).show();
			}
		});
		exit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				OfflineSDK.exit(MainActivity.this, new OfflineCallback() {

					@Override
					public void onResponse(int eventCode, String result) {

						System.out.println("onResponse result is " + result);
						ExitResultBean exitResultBean = (ExitResultBean) Tools.ToObject(result, ExitResultBean.class);
						// Code 5000 closes this activity. Code 5001 only shows a toast and keeps
						// the game open. Any other code is ignored.
						switch (exitResultBean.code) {
						case 5000:
							MainActivity.this.finish();
							break;
						case 5001:
							Toast.makeText(MainActivity.this, "\u8fd4\u56de\u6e38\u620f", Toast.LENGTH_LONG).show();
							break;
						default:
							break;
						}
					}
				});
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		OfflineSDK.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		OfflineSDK.onPause(this);
	}

	@Override
	protected void onStop() {
		// The SDK hears about the stop before the framework's own handling runs.
		OfflineSDK.onStop(this);
		super.onStop();
	}

	@Override
	protected void onRestart() {
		OfflineSDK.onRestart(this);
		super.onRestart();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// The new intent reaches the SDK before super handles it. setIntent is not called, so
		// getIntent still returns the launching intent.
		OfflineSDK.onNewIntent(intent);
		super.onNewIntent(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		OfflineSDK.onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		OfflineSDK.onDestroy(this);
		super.onDestroy();
	}

	@Override
	protected void onStart() {
		OfflineSDK.onStart(this);
		super.onStart();
	}
}
