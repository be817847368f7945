package com.gi.playinglibrary.core.friendcollection;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.gi.playinglibrary.R;
import com.gi.playinglibrary.core.friendcollection.FriendCollectionManager.FCDataType;
import com.gi.playinglibrary.core.remoteconfig.data.FCData;
import com.gi.playinglibrary.core.views.BasicView;

import java.util.List;

/**
 * Lists the friend collection apps, one tab per kind the flags allow (the manager's default kind
 * always); each app opens its market page. The character keeps running behind the dialog.
 */
public class FriendCollectionDialog extends Dialog {

	private final String webTabUrl;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private LinearLayout list;
	private View scroll;
	private WebView web;
	private FCData data;
	private FCDataType current;

	public FriendCollectionDialog(final Context context, int layoutId, BasicView character,
			boolean showTalkingToys, boolean showTapTapKids, String webTabUrl) {
		super(context);
		this.webTabUrl = webTabUrl;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(layoutId);

		list = (LinearLayout) findViewById(R.id.fc_list);
		scroll = findViewById(R.id.fc_scroll);
		web = (WebView) findViewById(R.id.fc_web);

		FCDataType defaultKind = FriendCollectionManager.getInstance().getDefaultDataId();
		if (defaultKind == FCDataType.WebTabUrl && webTabUrl == null) {
			defaultKind = FCDataType.Apps;
		}
		current = defaultKind;

		int tabs = setUpTab(R.id.fc_tab_apps, FCDataType.Apps, showTalkingToys || defaultKind == FCDataType.Apps)
				+ setUpTab(R.id.fc_tab_taptapkids, FCDataType.TapTapKidsApps, showTapTapKids || defaultKind == FCDataType.TapTapKidsApps)
				+ setUpTab(R.id.fc_tab_web, FCDataType.WebTabUrl, webTabUrl != null);
		// One kind needs no tab bar
		findViewById(R.id.fc_tabs).setVisibility(tabs > 1 ? View.VISIBLE : View.GONE);

		findViewById(R.id.fc_close).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
		setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface dialog) {
				FriendCollectionManager.getInstance().setShowed(false);
			}
		});

		showKind(current);

		// The manager may go to the network, so the data is loaded off the main thread
		new Thread(new Runnable() {
			public void run() {
				final FCData loaded = FriendCollectionManager.getInstance().getData(context);
				handler.post(new Runnable() {
					public void run() {
						data = loaded;
						showKind(current);
					}
				});
			}
		}).start();
	}

	private int setUpTab(int tabId, final FCDataType kind, boolean allowed) {
		View tab = findViewById(tabId);
		tab.setVisibility(allowed ? View.VISIBLE : View.GONE);
		tab.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showKind(kind);
			}
		});
		return allowed ? 1 : 0;
	}

	private void showKind(FCDataType kind) {
		current = kind;
		// The current tab is shown disabled
		findViewById(R.id.fc_tab_apps).setEnabled(kind != FCDataType.Apps);
		findViewById(R.id.fc_tab_taptapkids).setEnabled(kind != FCDataType.TapTapKidsApps);
		findViewById(R.id.fc_tab_web).setEnabled(kind != FCDataType.WebTabUrl);

		if (kind == FCDataType.WebTabUrl) {
			scroll.setVisibility(View.GONE);
			web.setVisibility(View.VISIBLE);
			web.loadUrl(webTabUrl);
			return;
		}
		web.setVisibility(View.GONE);
		scroll.setVisibility(View.VISIBLE);
		list.removeAllViews();
		if (data == null) {
			return;
		}
		List<FCData.App> apps = kind == FCDataType.Apps ? data.getApps() : data.getTapTapKidsApps();
		for (final FCData.App app : apps) {
			Button button = new Button(getContext());
			button.setText(app.getName());
			button.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(app.getMarketUrl())));
				}
			});
			list.addView(button);
		}
	}
}
