package com.sdk.android.lcong;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sdk.android.control.RadioButtonGroup;
import com.sdk.android.lcong.chat.ChatMainActivity;
import com.sdk.android.lcong.home.coverpage.CoverActivity;
import com.sdk.android.lcong.home.coverpage.CoverPagerFragment;
import com.sdk.android.lcong.mypage.MyPageTab;
import com.sdk.android.lcong.push.AppNotification;
import com.sdk.android.lcong.push.PushAgent;
import com.sdk.android.ui.playlist.PlayListFragment;
import com.sdk.tornado.neowebview.NeoWebBrowser;

/**
 * Main screen: the GNB (home, my page, products, settings) over mainBody, and the slide menu of
 * CoverActivity. Home shows the list (mode 0) or the cards (mode 1). Launch intents from the
 * splash, deep links and notifications are routed in handleIntent.
 */
public class MainHomeActivity extends CoverActivity {

	static final int[] GNB_BUTTONS = new int[] {
		R.id.gnbButton1, R.id.gnbButton2, R.id.gnbButton3, R.id.gnbButton4
	};

	RadioButtonGroup mGNBButtons = null;
	int mHomeTabMode = 0;
	ModeData mStartMode = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handleIntent(getIntent());

		PushAgent.registerGCM(this, ProfileManager.getInstance().getUserId());
		new AppNotification().scheduleUpdateTimer(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		handleIntent(intent);
	}

	@Override
	protected int getContentLayout() {
		return R.layout.home;
	}

	@Override
	protected int getBodyId() {
		return R.id.mainBody;
	}

	@Override
	protected void showHome() {
		if (mGNBButtons == null) {
			mGNBButtons = new RadioButtonGroup();
			mGNBButtons.init(findViewById(R.id.mainGNB), GNB_BUTTONS, new View.OnClickListener() {
				@Override public void onClick(View v) { openTab(mGNBButtons.getButtonIndex(v)); }
			});
		}
		mGNBButtons.setSelect(0);
		setHomeTabMode(mHomeTabMode);
	}

	public void setHomeTabMode(int mode) {
		mHomeTabMode = mode;
		if (mode == 0) {
			PlayListFragment list = new PlayListFragment();
			list.mStartMode = mStartMode;
			mStartMode = null;
			setBody(list);
		} else {
			setBody(new CoverPagerFragment());
		}
	}

	public void openSlideMenu() {
		getResideMenu().openMenu(0);
	}

	@Override
	public void openTab(int index) {
		// Products and settings open their own screens; the highlight stays on the tab shown here.
		boolean myPageShown = getSupportFragmentManager().findFragmentById(R.id.mainBody) instanceof MyPageTab;
		mGNBButtons.setSelect(index < 2 ? index : myPageShown ? 1 : 0);
		super.openTab(index);
	}

	static int toInt(Object value, int defaultValue) {
		try {
			return value == null ? defaultValue : Integer.parseInt(value.toString());
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	/** itemId, type, category and sequence arrive as int or as String, depending on the sender. */
	void handleIntent(Intent intent) {
		Bundle extras = intent.getExtras();
		if (extras == null) return;
		String noti = intent.getStringExtra(PushAgent.EXTRA_NOTI);
		int itemId = toInt(extras.get(PushAgent.KEY_ITEMID), -1);
		int category = toInt(extras.get(PushAgent.KEY_CATEGORY), -1);
		int sequence = toInt(extras.get(PushAgent.KEY_SEQUENCE), -1);

		if (sequence > Preferences.getInstance().getLastItemSeq())
			Preferences.getInstance().setLastItemSeq(sequence);

		if (extras.containsKey(AppNotification.EXTRA_DOWNLOAD)) {
			Bundle args = new Bundle();
			args.putInt("tab", 1);
			MyPageTab myPage = new MyPageTab();
			myPage.setArguments(args);
			mGNBButtons.setSelect(1);
			setBody(myPage);
		} else if (toInt(extras.get(PushAgent.KEY_TYPE), -1) == PushAgent.PUSHTYPE_CHAT) {
			startActivity(new Intent(this, ChatMainActivity.class));
		} else if ("Notice".equals(noti) && category != 0 && intent.getData() != null) {
			Intent browser = new Intent(Intent.ACTION_VIEW, intent.getData());
			browser.setClass(this, NeoWebBrowser.class);
			startActivity(browser);
		} else if (itemId >= 0) {
			// WEB2APP links and new-article notifications open the player once the list is loaded.
			mStartMode = new ModeData(ModeData.MODE_AUTOPLAY, itemId);
			mHomeTabMode = 0;
			openTab(0);
		}
	}
}
