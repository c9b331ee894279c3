/*
 * Builds the home tab as a ListView of cards below a title-bar header. onCreateView shows a
 * loading dialog and calls openURL, which opens a playlist connector and an essay connector. When
 * the playlist result arrives, the adapter expands the items into article, word and optional essay
 * rows on the UI thread, refreshes the list, and then queues thumbnails. loadImages asks
 * ImageCache for the thumbnails of visible article rows, and mListener stores each bitmap on its
 * item and refreshes the list so getView can show it.
 */
package com.sdk.android.lcong.home.cardview;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.sdk.android.comm.dao.EssayData;
import com.sdk.android.comm.dao.EssayListDataConnector;
import com.sdk.android.comm.dao.PlayListDataConnector;
import com.sdk.android.guitookit.AutoFragment;
import com.sdk.android.lcong.MainHomeActivity;
import com.sdk.android.lcong.R;
import com.sdk.android.ui.common.ImageCache;
import com.sdk.android.ui.common.LoadingProgressDlg;
import com.sdk.android.ui.playlist.PlayListItem;
import com.sdk.tornado.apptoolkit.ListConnection;
import com.sdk.tornado.apptoolkit.ListConnectionHandler;

import java.util.Vector;

public class HomeCardViewFragment extends AutoFragment implements AdapterView.OnItemSelectedListener, AdapterView.OnItemClickListener {

	/**
	 * Adapter over the fragment's mPlayList, and also the handler for the playlist connector. Its
	 * synchronized methods and the essay callback share one lock, which guards the connector and
	 * the two loaded flags.
	 */
	class CardViewAdapter extends BaseAdapter implements ListConnectionHandler {
		public boolean mShowImage = true;
		EssayListDataConnector mEssayBinder = null;
		/**
		 * mEssayLoaded is set when the essay load succeeds, and mListLoaded when the playlist load
		 * succeeds. The essay callback checks mListLoaded so that essays arriving after the list
		 * trigger a second build.
		 */
		boolean mEssayLoaded = false;
		boolean mListLoaded = false;
		public CardViewAdapter() {
			
		}
		PlayListDataConnector	mDataConnector = null;
		
		// Each article is followed by its word card and, when one exists, its essay card.
		public void setPlayList(Vector<PlayListItem> list) {	
			// A new Vector replaces mPlayList, so a rebuild starts from scratch instead of
			// appending.
			mPlayList = new Vector<PlayListItem>( list.size());
			// Only indexes below list.size()/2 are read. For example, 7 items give 3 articles
			// (indexes 0 to 2), which become 6 to 9 rows depending on how many essays exist.
			for(int i= 0; i < list.size() / 2; i++) {
				PlayListItem pitem = list.get(i);
				// The source item itself becomes the article row. The word and essay rows are
				// copies carrying their own types.
				pitem.mType = PlayListItem.DisplayType.Item;
				mPlayList.add(pitem);
				PlayListItem wordItem = pitem.copy(PlayListItem.DisplayType.Word);				
				mPlayList.add(wordItem);
				// Essays are looked up by item id in the static EssayData.mDataMap; an item with
				// no entry gets no essay row.
				EssayData edata = EssayData.mDataMap.get(pitem.getItemId());
				if(edata != null) {
					PlayListItem essay = pitem.copy(PlayListItem.DisplayType.Essay);
					essay.mEssayData = edata;
					mPlayList.add(essay);
				}
			}
		}
		@Override
		public int getCount() {
			// mPlayList is null before the first result, so the list shows no rows while loading.
			return mPlayList == null ? 0 : mPlayList.size();
		}
		@Override
		public Object getItem(int position) {
			// getItem and getItemId return fixed values; the fragment's click handlers work from
			// the clicked view instead.
			return null;
		}
		@Override
		public long getItemId(int position) {
			return 0;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// convertView is not reused, so every call creates a fresh card whose class follows
			// item.mType.
			CardView v = null;
			PlayListItem item = mPlayList.get(position);
			if(item.mType == PlayListItem.DisplayType.Item) {
					v = new HomeCardView(parent.getContext());
				    // The article's mCache is refreshed from the image cache by item id on every
				    // bind, so a bitmap that arrives later appears on the next getView.
				    item.mCache = mImageCache.getImage(item.getItemId());
			} else if(item.mType == PlayListItem.DisplayType.Word){
					v = new WordCardView(parent.getContext());
			}else if(item.mType == PlayListItem.DisplayType.Essay) {
					v = new EssayCardView(parent.getContext());
			}
			v.setData(item);
			return v;
		}
		/**
		 * The url argument is not used. Only the playlist connector's result is returned, and the
		 * essay result sets mEssayLoaded and rebuilds the rows once the playlist is loaded.
		 */
		public synchronized boolean openURL(String url) {
			
			mDataConnector = new PlayListDataConnector();
			// Registers this adapter as the handler, so its onResult receives the playlist
			// outcome.
			boolean openResult = mDataConnector .open(this);
			
			mEssayBinder = new EssayListDataConnector();
			mEssayBinder.open(new ListConnectionHandler() {
				
				@Override
				public void onResult(int nCode, ListConnection binder) {
					// Only code 200 counts as loaded. Rows built before the essays arrived are built
					// again, under the lock of the list result.
					synchronized(CardViewAdapter.this) {
						if(nCode == ListConnectionHandler.RESULT_SUCCESS) {
							mEssayLoaded = true;
							// Reuses the list handler, which reads from mDataConnector rather than
							// from the binder it is given. The rows are therefore rebuilt from the
							// playlist, now with the essay entries present.
							if(mListLoaded) CardViewAdapter.this.onResult(nCode, binder);
						}
					}
				}
				
				@Override
				public void onProgress(int nCode, Object param) {
				}
			});
			
			return openResult;
			
		}
		/**
		 * Closes and drops the playlist connector. With mDataConnector null, a later onResult
		 * skips the list and only dismisses the dialog.
		 */
		public synchronized void cancel() {
			if(mDataConnector != null) {
				mDataConnector.close();
				mDataConnector = null;
			}
		}
		@Override
		public synchronized void onResult(int nCode, ListConnection binder) {
			// Needs both a connector that was not cancelled and a success code; any other case
			// falls through to dismissing the dialog.
			if(mDataConnector != null && nCode == ListConnectionHandler.RESULT_SUCCESS) {
				// The list is read under the lock and captured as final, so the posted Runnable
				// builds from this reference.
				final Vector<PlayListItem> list = mDataConnector.getList();
				mListLoaded = true;

				// Posted so that the rows and the refresh change together on the UI thread. The
				// images are loaded once the new rows are laid out, so their positions are known.
				mListView.post(new Runnable() {
					
					@Override
					public void run() {
						setPlayList(list);
						notifyDataSetChanged();
						mListView.post(new Runnable() {
							
							@Override
							public void run() {
								loadImages();
							}
						});
						
					}
				});
			}
			// The dialog is dismissed on every result, success or failure, and then cleared. When
			// the essay callback re-enters onResult, there is nothing left to cancel.
			if(mProgressDlg != null) {
				mProgressDlg.cancel();
				mProgressDlg = null;
			}
			
		}
		@Override
		public void onProgress(int nCode, Object param) {
		}
	}
	
	
	ListView mListView;
	CardViewAdapter	mAdapter = null;
	LoadingProgressDlg mProgressDlg;

	/**
	 * Item-id-keyed cache with Integer cookies. loadImages fills it, mListener receives its
	 * bitmaps, the scroll listener compacts it and onDestroyView destroys it.
	 */
	ImageCache<Integer> mImageCache = new ImageCache<Integer>();
	/**
	 * Rows shown by the adapter, assigned in setPlayList; null until the first playlist result.
	 */
	public Vector<PlayListItem> mPlayList = null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mListView = new ListView(getActivity());
		mAdapter = new CardViewAdapter();
		
		// The header takes list position 0, which is why the index arithmetic subtracts
		// getHeaderViewsCount.
		View panel = inflater.inflate(R.layout.card_hometab_titlebar, null);
		mListView.addHeaderView(panel);
		// The cast requires the fragment to be hosted in a MainHomeActivity; the button switches
		// that activity to tab mode 0.
		panel.findViewById(R.id.modeButton).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((MainHomeActivity)getActivity()).setHomeTabMode(0);
			}
		});
		panel.findViewById(R.id.slideMenuButton).setVisibility(View.VISIBLE);
		panel.findViewById(R.id.slideMenuButton).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((MainHomeActivity)getActivity()).openSlideMenu();
				
			}
		});
		mListView.setAdapter(mAdapter);
		mListView.setBackgroundColor(Color.BLACK);
		mListView.setDividerHeight(0);
		mListView.setDrawSelectorOnTop(true);
		mListView.setScrollingCacheEnabled(true);
		
		mListView.setOnItemClickListener(this);
		mListView.setOnItemSelectedListener(this);
		// When scrolling becomes idle, visible thumbnails are queued and the cache is compacted to
		// the visible range. A touch scroll only queues thumbnails, and a fling queues nothing.
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			int mIdlePosition = 0;
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if(scrollState == ListView.OnScrollListener.SCROLL_STATE_IDLE) {
					loadImages();
					// compact receives raw list positions, which count the header row.
					mImageCache.compact(view.getFirstVisiblePosition(), view.getLastVisiblePosition());
				}
				else if (scrollState == ListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL ) {
					loadImages();
				} else if (scrollState == ListView.OnScrollListener.SCROLL_STATE_FLING) {
					
				}  
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				
			}
		});
		// The dialog is shown before openURL so that onResult can dismiss it whatever the outcome.
		mProgressDlg = new LoadingProgressDlg();
		mProgressDlg.show(getActivity(), "Data Loading...");
		// Starts both loads; the view is returned at once with an empty list.
		mAdapter.openURL(null);
		return mListView;
	}
	/**
	 * cookie is the mPlayList index that loadImages passed in; list positions run one ahead of it
	 * because of the header.
	 */
	ImageCache.ImageCacheListener<Integer> mListener = new ImageCache.ImageCacheListener<Integer>() {

		@Override
		public void onLoaded(String src, Integer cookie, Bitmap bm) {
			int head, tail;
			
			// Converts visible list positions to mPlayList indexes. For example, positions 0 to 3
			// with one header give indexes -1 to 2.
			head = mListView.getFirstVisiblePosition() - mListView.getHeaderViewsCount();
			tail = mListView.getLastVisiblePosition() - mListView.getHeaderViewsCount();
			
			// Ignore images for rows that have scrolled out of view.
			if(cookie < head || cookie > tail) 
				return;
			// The bitmap is stored on the row's item. The refresh is posted so that it runs on the
			// UI thread, whichever thread delivered the bitmap.
			mPlayList.get(cookie).mCache = bm;
			
			mListView.post(new Runnable() {
				
				@Override
				public void run() {
					mAdapter.notifyDataSetChanged();
				}
			});
		}
	};
	/**
	 * Queues thumbnails only for visible Item rows, using the mPlayList index as cookie. The header
	 * and positions past the end of mPlayList are skipped.
	 */
	public void loadImages() {
		
		int head, tail;
		
		// Same conversion as in mListener: a head of -1 means the header is visible, and tail can
		// run past the end of mPlayList.
		head = mListView.getFirstVisiblePosition() - mListView.getHeaderViewsCount();
		tail = mListView.getLastVisiblePosition() - mListView.getHeaderViewsCount();

		for(int i = head; i<= tail; i++) {
			if(i >= 0 && i < mPlayList.size()) {
				PlayListItem item = mPlayList.get(i);
				// Word and essay rows are copies of the same article and get no thumbnail.
				if(item.mType == PlayListItem.DisplayType.Item) {
					// The cookie is the boxed mPlayList index, and it comes back unchanged in
					// onLoaded.
					mImageCache.add(item.getItemId(), item.getThumbUrl(), new Integer(i));
				}
			}
		}
		// The listener is set before start on each call, so bitmaps from this batch reach
		// mListener.
		mImageCache.setListener(mListener);
		mImageCache.start();
	}
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// Only article cards react; the header and word or essay rows return here. The toast shows
		// the item's source path.
		if(!(view instanceof HomeCardView))
			return;
		HomeCardView homeView = (HomeCardView)view;
		String clipUri = homeView.mItemData.getSourcePath();
		Toast.makeText(getActivity(), clipUri, Toast.LENGTH_SHORT).show();
	}
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
		
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// A click is handled the same way as a selection.
		if(!(view instanceof HomeCardView))
			return;
		HomeCardView homeView = (HomeCardView)view;
		String clipUri = homeView.mItemData.getSourcePath();
		Toast.makeText(getActivity(), clipUri, Toast.LENGTH_SHORT).show();
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The image cache is destroyed together with the fragment's view.
		mImageCache.destroy();
	}
}
