/*
 * Builds the home screen: a pager whose first page is a list of play items, with tabs that switch
 * between item categories. On creation the fragment requests the list at once if
 * Network.showDialog reports a connection, and otherwise leaves the request to the dialog's
 * button. HomePageAdapter's connector callback stores the list in ArticleListManager and then
 * posts to mPlayItemDataListener. That listener fills the list with category 0, starts thumbnail
 * downloads, shows new-item markers and can open the player for an autoplay start. Downloader
 * callbacks record each thumbnail's file path and refresh rows, and a tapped row leads to either a
 * registration browser or the detail screen.
 */
package com.sdk.android.ui.playlist;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.nhn.android.guitookit.DefineView;
import com.sdk.android.comm.dao.ArticleListManager;
import com.sdk.android.comm.dao.PlayListDataConnector;
import com.sdk.android.comm.dao.logging.AppLogConnector;
import com.sdk.android.comm.ui.BaseFragment;
import com.sdk.android.control.RadioButtonGroup;
import com.sdk.android.lcong.DicDialog;
import com.sdk.android.lcong.Env;
import com.sdk.android.lcong.MainHomeActivity;
import com.sdk.android.lcong.ModeData;
import com.sdk.android.lcong.ProfileManager;
import com.sdk.android.lcong.R;
import com.sdk.android.lcong.SettingsActivity;
import com.sdk.android.lcong.player.PlayerActivity;
import com.sdk.tornado.apptoolkit.DeviceId;
import com.sdk.tornado.apptoolkit.ListConnection;
import com.sdk.tornado.apptoolkit.ListConnectionHandler;
import com.sdk.tornado.apptoolkit.ListDownloader;
import com.sdk.tornado.apptoolkit.ListDownloaderHandler;
import com.sdk.tornado.download.Network;
import com.sdk.tornado.neowebview.NeoWebBrowser;

import java.util.Vector;

public class HomeViewPagerFragment extends BaseFragment implements AdapterView.OnItemSelectedListener, ViewSwitcher.ViewFactory {

	/* ==== Inner class ==== */
	interface PlayItemDataListener {
		/**
		 * Called through the pager adapter's handler after a 200 result, always with category 0's
		 * list.
		 */
		public void onResult(int nCode, Vector<PlayListItem> playList);
	}

	/**
	 * The index of a button here is the category passed to ArticleListManager.getList, so the
	 * order must match the categories.
	 */
	static final int SORT_BUTTONS[] = { R.id.subButton1, R.id.subButton2, R.id.subButton3, R.id.subButton4, R.id.subButton5 };
	/**
	 * Indexed by PlayListItem.getCategory(); a category outside 0..4 throws
	 * ArrayIndexOutOfBoundsException in mPlayItemDataListener.
	 */
	static final int NEW_ICONS[] = { R.id.subNew1, R.id.subNew2, R.id.subNew3, R.id.subNew4, R.id.subButton5 };

	/* ==== DefineView ==== */
	@DefineView(id = R.id.modeButton)
	ImageButton mModeButton = null;
	/**
	 * These annotated fields stay null until setDefinedViews(rootView) fills them in onCreateView,
	 * so listeners can only be attached after that call.
	 */
	@DefineView(id = R.id.searchButton)
	ImageButton mSearchButton = null;
	@DefineView(id = R.id.slideMenuButton)
	ImageButton mSlideMenuButton = null;
	private ImageSwitcher mSwitcher;
	@DefineView(id = R.id.title)
	TextView mTitleView = null;
	@DefineView(id = R.id.playListView)
	ViewPager mViewPager = null;

	/* ==== Models ==== */
	public ModeData mStartMode = null;

	/* ==== Local Variables ==== */
	RadioButtonGroup mSortButtons = null;
	/**
	 * Adapter of the page-0 list; its mPlayList is replaced wholesale on each tab click or list
	 * result, followed by a notify call.
	 */
	PlayListAdapter mPlayListAdapter = null;
	/**
	 * Only one downloader is kept: loadThumbImages stops the previous one before making another,
	 * and onDestroy stops the last.
	 */
	ListDownloader mListDownloader = null;

	/**
	 * Treats the top visible row as current; e.g. scrolled so row 7 is at the top, item 7 is
	 * returned.
	 */
	public PlayListItem getCurrentItem() {
		int i = mListView.getFirstVisiblePosition();
		return (PlayListItem) mPlayListAdapter.getItem(i);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		rootView = (ViewGroup) inflater.inflate(R.layout.playlist_viewpager_page, null);
		// Must run before any @DefineView field is used below.
		setDefinedViews(rootView);

		mViewPagerAdapter = new HomePageAdapter();
		// The pager adapter passes successful list results on to this fragment's listener.
		mViewPagerAdapter.mPlayItemDataListener = mPlayItemDataListener;
		// Page 0 is the list that the category tabs fill; instantiateItem shows it with its adapter.
		mListView = new ListView(getActivity());
		mPlayListAdapter = new PlayListAdapter();
		mListView.setAdapter(mPlayListAdapter);
		mListView.setOnItemClickListener(mOnItemClickListener);
		// Storing the shared list in viewList[0] makes instantiateItem reuse it with
		// mPlayListAdapter instead of building a new list.
		mViewPagerAdapter.viewList[0] = mListView;
		mViewPager.setAdapter(mViewPagerAdapter);

		// The return value acts as the connectivity check; when it is false, requestList runs only
		// from the dialog's click listener.
		boolean connectivity = Network.showDialog(getActivity(), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				requestList();
			}
		});
		if (connectivity)
			requestList();

		// 검색 카테고리 탭 버튼을 위한 라디오 그룹 설정;
		mSortButtons = new RadioButtonGroup();
		mSortButtons.init(rootView.findViewById(R.id.sortingPanel), SORT_BUTTONS, mOnCategoryClickListener);
		// This only highlights the first tab; the list contents for category 0 arrive through
		// mPlayItemDataListener.
		mSortButtons.setSelect(0);

		// 사전 검색 버튼 리스너.
		mSearchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DicDialog dialog = new DicDialog(getActivity());
				dialog.show();
			}
		});
		// The dictionary button gets its listener but stays hidden.
		mSearchButton.setVisibility(View.INVISIBLE);

		// 슬라이드 메뉴 버튼 리스너
		mSlideMenuButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((MainHomeActivity) getActivity()).openSlideMenu();
			}
		});

		// 홈 탭 모드 전환 버튼 리스너
		mModeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((MainHomeActivity) getActivity()).setHomeTabMode(1);
			}
		});

		return rootView;
	}

	/**
	 * Sets the flag at once and again in the posted task, then refreshes rows and frees bitmaps
	 * outside the visible range. E.g. with rows 2..6 visible in a 20-row list, the caches of rows
	 * 0, 1 and 7..19 are recycled and nulled.
	 */
	void showThumbImages(final ListView listView) {
		((PlayListAdapter) listView.getAdapter()).mShowImage = true;
		listView.post(new Runnable() {
			@Override
			public void run() {
				System.gc();
				final PlayListAdapter adapter = (PlayListAdapter) listView.getAdapter();
				adapter.mShowImage = true;
				showThumbnailImage();
				int startPos = listView.getFirstVisiblePosition();
				int endPos = listView.getLastVisiblePosition();
				for (int i = 0; i < listView.getCount(); i++) {
					if (i < startPos || i > endPos) {
						if (adapter.mPlayList.get(i).mCache != null) {
							// Nulling the field right after recycle keeps later code from drawing
							// a recycled bitmap.
							adapter.mPlayList.get(i).mCache.recycle();
							adapter.mPlayList.get(i).mCache = null;
						}
					}
				}
			}
		});
	}

	/**
	 * Posted to the list view's thread. The pager adapter takes the result and passes it to
	 * mPlayItemDataListener. openURL ignores its argument, so the empty string has no effect.
	 */
	public void requestList() {
		mListView.post(new Runnable() {
			@Override
			public void run() {
				// The dialog is hidden by mPlayItemDataListener after a 200 result.
				showProgressDialog();
				mViewPagerAdapter.openURL("");
			}
		});

	}

	final View.OnClickListener mOnCategoryClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int i;
			// Finds the tab index from the clicked id; an id not in SORT_BUTTONS leaves i at 5,
			// and getList(5) is requested.
			for (i = 0; i < SORT_BUTTONS.length; i++) {
				if (SORT_BUTTONS[i] == v.getId())
					break;
			}

			mPlayListAdapter.mPlayList = ArticleListManager.getInstance().getList(i);
			mPlayListAdapter.mShowImage = true;
			mPlayListAdapter.notifyDataSetChanged();
			// Posted to run after the current click: the list is invalidated and scrolled back to
			// row 0, so a new category starts at its top.
			mListView.post(new Runnable() {
				@Override
				public void run() {
					mPlayListAdapter.notifyDataSetInvalidated();
					mListView.setSelection(0);
				}
			});
			// Restarts thumbnail downloads for the new category, stopping those for the previous
			// one.
			loadThumbImages(mPlayListAdapter.mPlayList);
		}
	};

	PlayItemDataListener mPlayItemDataListener = new PlayItemDataListener() {
		@Override
		public void onResult(int nCode, Vector<PlayListItem> playList) {
			// Ignores the playList argument and reads category 0 from ArticleListManager, which
			// HomePageAdapter.onResult filled just before.
			mPlayListAdapter.mPlayList = ArticleListManager.getInstance().getList(0);
			loadThumbImages(mPlayListAdapter.mPlayList);
			mPlayListAdapter.notifyDataSetInvalidated();

			// Each new item turns on its category tab's marker; several items in one category just
			// set the same marker visible again.
			Vector<PlayListItem> newList = ArticleListManager.getInstance().getNewList();
			for (PlayListItem item : newList) {
				int tabIndex = item.getCategory();
				rootView.findViewById(NEW_ICONS[tabIndex]).setVisibility(View.VISIBLE);
			}
			hideProgressDialog();

			// 자동 재생 모드로 시작한 경우 해당 아이템을 플레이어로 바로 연다
			if (mStartMode != null && mStartMode.mMode == ModeData.MODE_AUTOPLAY) {
				// mStartMode is cleared only when the item is found, so an unknown id leaves the
				// autoplay check in place for the next result.
				PlayListItem item = ArticleListManager.getInstance().getItem(mStartMode.mItemId);
				if (item != null) {
					// The player reads its item from this static field, not from the intent.
					PlayerActivity.mPlayListItem = item;
					Intent intent = new Intent(getActivity(), PlayerActivity.class);
					startActivity(intent);
					mStartMode = null;
				}
			}
		}
	};

	ViewGroup rootView = null;
	HomePageAdapter mViewPagerAdapter = null;

	class HomePageAdapter extends PagerAdapter implements ListConnectionHandler {
		/**
		 * Five pages: positions 0..3 become lists and 4 a web view; only index 0 is filled in
		 * advance.
		 */
		View[] viewList = new View[5];
		public Vector<PlayListItem> mPlayList = null;
		public PlayItemDataListener mPlayItemDataListener = null;
		/**
		 * Bound to the looper of the thread that constructs the adapter, so Runnables posted here
		 * run on that thread.
		 */
		Handler mHandler = new Handler();
		ImageDecodeTask mImageDecoder = null;
		PlayListDataConnector mDataConnector = null;

		@Override
		public int getCount() {
			return viewList.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = null;
			if (position < 4) {
				ListView listView = null;
				if (viewList[position] != null) {
					listView = (ListView) viewList[position];

				} else {
					listView = new ListView(container.getContext());
				}
				// Only the shared page-0 list keeps mPlayListAdapter; pages 1..3 get a fresh
				// adapter each time, with no list assigned here.
				PlayListAdapter adapter = listView == mListView ? mPlayListAdapter : new PlayListAdapter();
				adapter.mShowImage = true;
				listView.setAdapter(adapter);
				// The page must be added to container here, because isViewFromObject uses the
				// returned view itself as the page key.
				container.addView(listView);
				view = listView;

			} else {
				WebView webView = new WebView(container.getContext());
				webView.loadUrl("http://m.naver.com");
				container.addView(webView);
				view = webView;
			}
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removed pages are not kept, so pages 1..4 are rebuilt when instantiated again, while
			// page 0 reuses viewList[0].
			container.removeView((View) object);
		}

		/**
		 * Each call builds a new task for one item view, because an AsyncTask instance can execute
		 * only once.
		 */
		void decodeImage(PlayListItemView itemView) {
			mImageDecoder = new ImageDecodeTask();
			mImageDecoder.mImageList.add(itemView);
			mImageDecoder.execute();
		}

		/**
		 * The url argument is not used; the new connector replaces any earlier reference and
		 * reports back to onResult through this handler.
		 */
		public synchronized boolean openURL(String url) {
			mDataConnector = new PlayListDataConnector();
			return mDataConnector.open(this);
		}

		/**
		 * Closing and nulling the connector makes any later onResult return early.
		 */
		public synchronized void cancel() {
			if (mDataConnector != null) {
				mDataConnector.close();
				mDataConnector = null;
			}
		}

		@Override
		public void onResult(int nCode, ListConnection connection) {
			// Results that arrive after cancel are dropped here.
			if (mDataConnector == null)
				return;

			// Only code 200 is handled; for any other code nothing is stored and no listener is
			// called.
			if (nCode == 200) {
				mPlayList = mDataConnector.getList();
				// Stores the list in the shared manager, from which the fragment later reads by
				// category.
				ArticleListManager.getInstance().create(mPlayList);

				// Posting moves the pager notify and the listener call onto mHandler's thread.
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						notifyDataSetChanged();
						if (mPlayItemDataListener != null) {
							mPlayItemDataListener.onResult(200, ArticleListManager.getInstance().getList(0));
						}
					}
				});
			}
		}

		@Override
		public void onProgress(int nCode, Object data) {
		}

		/**
		 * Decodes each queued item's thumbnail file in the background and publishes the view, so
		 * its image is set in onProgressUpdate on the UI thread.
		 */
		class ImageDecodeTask extends AsyncTask<Void, PlayListItemView, Void> {
			Vector<PlayListItemView> mImageList = new Vector<PlayListItemView>();
			boolean mDecoding = false;

			public void add(PlayListItemView itemView) {
				mImageList.add(itemView);
			}

			@Override
			protected Void doInBackground(Void... params) {
				mDecoding = true;

				for (PlayListItemView itemView : mImageList) {
					// decodeFile returns null when the file cannot be decoded, so that row then
					// shows no image.
					itemView.mListItem.mCache = BitmapFactory.decodeFile(itemView.mListItem.mThumbPathName);
					publishProgress(itemView);
				}

				// The queue is emptied here after decoding and again in onPostExecute.
				mImageList.removeAllElements();
				mDecoding = false;

				return null;
			}

			@Override
			protected void onProgressUpdate(PlayListItemView... values) {
				super.onProgressUpdate(values);
				values[0].mThumbImageView.setImageBitmap(values[0].mListItem.mCache);
			}

			@Override
			protected void onPostExecute(Void result) {
				mImageList.removeAllElements();
			}
		}
	}

	/* ==== Progress Dialog ==== */
	ListView mListView = null;
	/**
	 * Any message ProfileManager sends after the contract check hides the dialog; returning false
	 * lets the Handler's own handleMessage run as well.
	 */
	Handler mResultHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message message) {
			hideProgressDialog();
			return false;
		}
	});

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// This request code is used when a row click opens the registration browser; on return the
		// contract status is requested again.
		if (requestCode == NeoWebBrowser.REQCODE_FULLSCREEN) {
			ProfileManager.getInstance().setHandler(mResultHandler);
			ProfileManager.getInstance().requestContract(getActivity());
			showProgressDialog("Checking contract agreement now. Please wait a moment.");
		}
	}

	/**
	 * Each item is queued with its thumb URL and itself as the parameter, which
	 * mListDownloaderHandler.onResult uses to store the saved path. Any exception is printed, and
	 * the items then get no thumbnail paths.
	 */
	public void loadThumbImages(Vector<PlayListItem> playList) {
		if (mListDownloader != null)
			mListDownloader.stop();

		try {
			// Sets the shared static cache path, with a trailing slash, before the downloader
			// names files under it.
			SettingsActivity.PATH_IMAGE_CACHE = Env.getCachePath().getAbsolutePath() + "/";

			mListDownloader = new ListDownloader();
			mListDownloader.setDefaultPath(SettingsActivity.PATH_IMAGE_CACHE);
			mListDownloader.mFileNamePrefix = "thumb";
			for (int i = 0; i < playList.size(); i++) {
				mListDownloader.addItem(playList.get(i).getThumbUrl(), null, playList.get(i));
			}
			mListDownloader.setEventHandler(mListDownloaderHandler);
			mListDownloader.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void openNewItem() {
		if (mStartMode != null && mStartMode.mMode == ModeData.MODE_AUTOPLAY) {
			String url = String.valueOf(mStartMode.mItemId);
		}
	}

	/* ==== Handle media downloader ==== */
	int mImageLoadingCount = 0;
	/**
	 * onResult writes each saved file path onto the item that was queued as the parameter;
	 * onNewItem posts a refresh to the list.
	 */
	ListDownloaderHandler mListDownloaderHandler = new ListDownloaderHandler() {
		@Override
		public void onResult(int nCode, ListDownloader.ListDownloadItem downloadItem) {
			((PlayListItem) downloadItem.mParam).mThumbPathName = downloadItem.mPathName;
		}

		@Override
		public void onNewItem(ListDownloader.ListDownloadItem downloadItem) {
			// Posted to mListView so the adapter refresh runs on the list's thread.
			mListView.post(new Runnable() {
				@Override
				public void run() {
					mPlayListAdapter.mShowImage = true;
					updateThumbnailImage();
				}
			});
		}
	};

	/**
	 * Refreshes every row, but only while the adapter's image flag is set.
	 */
	void showThumbnailImage() {
		if (mPlayListAdapter.mShowImage) {
			mPlayListAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Refreshes only when mImageLoadingCount falls within the visible rows or the row just after.
	 * For example, with rows 3..8 visible, values 3..9 refresh.
	 */
	void updateThumbnailImage() {
		if (mPlayListAdapter.mShowImage) {
			if (mImageLoadingCount >= mListView.getFirstVisiblePosition() && mImageLoadingCount <= mListView.getLastVisiblePosition() + 1) {
				mPlayListAdapter.notifyDataSetChanged();
			}
		}
	}

	/* === List Item click === */
	AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The item is looked up by row position in the list's current adapter.
			PlayListItem item = (PlayListItem) mListView.getAdapter().getItem(position);

			// Logs the item id when there is one, otherwise the row position.
			if (item.getItemId() != null)
				AppLogConnector.getInstance().send("list.clk", item.getItemId());
			else
				AppLogConnector.getInstance().send("list.clk", position);
			// Without an accepted contract, the tap opens the registration browser for a result,
			// and onActivityResult then checks the contract again.
			if (!ProfileManager.getInstance().isContractOk()) {
				Intent contactIntent = new Intent(getActivity(), NeoWebBrowser.class);
				if (Env.isChina()) {
				}
				// The query carries the language, the encoded phone number, the device id and a
				// fixed version of 2.
				Uri uri = Uri.parse("https://app.service.example/test/jsp/register/register_lang_step01.jsp?" + "lang=" + Env.getLang()
						+ "&phoneNo=" + DeviceId.getEncodedPhoneNum(getActivity()) + "&deviceId="
						+ DeviceId.getDeiviceId(getActivity()) + "&version=" + 2);

				contactIntent.setData(uri);
				startActivityForResult(contactIntent, NeoWebBrowser.REQCODE_FULLSCREEN);
			} else {
				// The detail screen reads the item from this static field.
				ArticleDetailFragment.mPlayItem = item;
				Intent detailIntent = new Intent(getActivity(), ArticleDetailActivity.class);
				startActivity(detailIntent);
			}
		}
	};

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		Log.d("Item", "Selected Item = " + position);
		// Scrolls the shared list to the chosen position and redraws it with images enabled.
		mListView.setSelection(position);
		mPlayListAdapter.mShowImage = true;
		mPlayListAdapter.notifyDataSetInvalidated();
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		Log.d("Item", "Not Selected Item = ");
	}

	@Override
	public View makeView() {
		ImageView imageView = new ImageView(getActivity());
		imageView.setBackgroundColor(Color.BLACK);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
		return imageView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops any running thumbnail downloader when the fragment is destroyed.
		if (mListDownloader != null)
			mListDownloader.stop();
	}
}
