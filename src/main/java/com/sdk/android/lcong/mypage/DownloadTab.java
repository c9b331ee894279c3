/*
 * Lists the downloaded articles kept by FileDownloadManager in a ListView and lets the user open
 * or delete them. onCreateView first sets up the shared FileDownloadManager. When there is neither
 * a passcode nor a purchased subscription it wipes all downloads, then binds a DownloadListAdapter
 * over the rows whose status is above zero. A tap, or the Open menu item, puts the row's
 * PlayListItem into the static ArticleDetailFragment.mPlayItem and then starts
 * ArticleDetailActivity. The context menu records the pressed row in mSelectedItem and
 * mSelectedItemId, which the menu actions and delete dialogs read later, and loadThumbImages with
 * mListDownloaderHandler fetches thumbnails and refreshes the list as each one arrives.
 */
package com.sdk.android.lcong.mypage;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.ListView;

import com.sdk.android.comm.ui.BaseFragment;
import com.sdk.android.lcong.AppContext;
import com.sdk.android.lcong.R;
import com.sdk.android.lcong.SettingsActivity;
import com.sdk.android.lcong.billing.Consts;
import com.sdk.android.lcong.billing.PurchaseActivity;
import com.sdk.android.lcong.billing.PurchaseDatabase;
import com.sdk.android.ui.playlist.ArticleDetailActivity;
import com.sdk.android.ui.playlist.ArticleDetailFragment;
import com.sdk.android.ui.playlist.PlayListItem;
import com.sdk.tornado.apptoolkit.ListDownloader;
import com.sdk.tornado.apptoolkit.ListDownloaderHandler;

import java.util.Vector;

public class DownloadTab extends BaseFragment {
	
	/**
	 * Set in onCreateView; the dialog callbacks and the thumbnail refresh reach the adapter and
	 * its cursor through this field.
	 */
	ListView mListView = null;
	/**
	 * Position and id of the row the context menu was opened on, written in onCreateContextMenu
	 * and read later by the menu actions and the delete dialog.
	 */
	int mSelectedItem = 0;
	String mSelectedItemId = null;
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
    	
        View rootView = inflater.inflate(R.layout.download_tab, null);
		super.setDefinedViews(rootView);

		mListView = rootView.findViewById(R.id.downloadListView);

        // Creates the download table if needed, registers for completion broadcasts and sets the
        // file root path; this runs before getFullList queries the table.
        FileDownloadManager.getInstance().create(getActivity());
		
        // Used only to read the subscription state in the check below.
        PurchaseDatabase pdb = new PurchaseDatabase(getActivity().getApplicationContext());

		// Without a passcode and without a purchased subscription, every stored download row and file
		// is removed before listing, so the list comes up empty behind the subscribe prompt.
		if(!AppContext.getLicMgr().hasPasscode() && pdb.hasValidSubscription()!= Consts.PurchaseState.PURCHASED) {
			FileDownloadManager.getInstance().deleteAll();

			AlertDialog.Builder b = new AlertDialog.Builder(getActivity());
			b.setTitle("Notice");
			b.setMessage(getResources().getString(R.string.msg_subscribe));
			b.setPositiveButton(getResources().getString(R.string.btn_subscribe), 
					new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					getActivity().startActivity(new Intent(getActivity(), PurchaseActivity.class));
					
				}
			});
			b.setNegativeButton(getResources().getString(R.string.btn_close), 
					new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			b.show();
		}
		
		// Rows with a status above zero, newest _id first: status 1 while a file downloads and 3
		// once it has finished.
		Cursor downloadList = FileDownloadManager.getInstance().getFullList();
		if(downloadList != null){
			downloadList.getCount();
		}
		mListView.setAdapter(new DownloadListAdapter(getActivity(), downloadList));    		
    		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row view's tag carries the itemId; a view with a null tag opens nothing.
				String itemId = (String)view.getTag();
				if(itemId != null){
					PlayListItem item = FileDownloadManager.getInstance().getItem(itemId);
					// The Intent carries no extras, so the item travels through this static field,
					// which must be set before startActivity.
					ArticleDetailFragment.mPlayItem = item;
					Intent intent = new Intent(getActivity(), ArticleDetailActivity.class);
					startActivity(intent);
				}
			}
		});
		
		// Long presses on rows then reach onCreateContextMenu below.
		registerForContextMenu(mListView); 
		
        return rootView;
    }
    
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		// Saved here because the menu actions run after this method returns and no longer see
		// menuInfo.
		mSelectedItem = info.position;
		mSelectedItemId = (String)((ListView)v).getAdapter().getItem(mSelectedItem);

		menu.setHeaderTitle("Select ");
		// Item ids 0, 1 and 2 are the cases handled in onContextItemSelected.
		menu.add(0, 0, 0, "Open");
		menu.add(0, 1, 0, "Delete the selected item");
		menu.add(0, 2, 0, "Delete All");
		
	}


	void showDeleteDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("Delete this article");
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Removes the row whose itemId was recorded when the menu opened; the cursor is
				// then requeried so the adapter stops showing it.
				FileDownloadManager.getInstance().delete(mSelectedItemId);
				((DownloadListAdapter)mListView.getAdapter()).getCursor().requery();
				((DownloadListAdapter)mListView.getAdapter()).notifyDataSetInvalidated();
			}
		});
		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		
		builder.show();
	}
	
	void showDeleteAllDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("Delete all");
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// deleteAll clears the table and the files under the download root; the refresh is
				// posted to the list, so it runs on the UI thread after this click handler
				// returns.
				FileDownloadManager.getInstance().deleteAll();
				mListView.post(new Runnable() {					
					@Override
					public void run() {
						((DownloadListAdapter)mListView.getAdapter()).getCursor().requery();
						((DownloadListAdapter)mListView.getAdapter()).notifyDataSetChanged();						
					}
				});
			}
		});
		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		
		builder.show();

	}	

	public boolean onContextItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 0:
			if(mSelectedItemId != null){
				PlayListItem playItem = FileDownloadManager.getInstance().getItem(mSelectedItemId);
				ArticleDetailFragment.mPlayItem = playItem;
				Intent intent = new Intent(getActivity(), ArticleDetailActivity.class);
				startActivity(intent);
			}
			break;
		case 1:
			showDeleteDialog();
			break;
		case 2:
			showDeleteAllDialog();
			break;
		}
		
		// Each handled choice still goes on to the superclass, and its result is what is returned.
		return super.onContextItemSelected(item);
	}
	
	int mImageLoadingCount = 0;
	ListDownloader mListDownloader = null;
	/**
	 * Callbacks of the thumbnail downloader. onResult writes the downloaded file path onto the
	 * PlayListItem passed as the item's parameter. onNewItem hands the refresh to the list through
	 * post, so updateThumbnailImage runs on the UI thread.
	 */
	ListDownloaderHandler mListDownloaderHandler = new ListDownloaderHandler(){
		
		@Override
		public void onResult(int resultCode, ListDownloader.ListDownloadItem item) {
			((PlayListItem)item.mParam).mThumbPathName = item.mPathName;
		}
		
		@Override
		public void onNewItem(ListDownloader.ListDownloadItem item) {
			mListView.post(new Runnable() {				
				@Override
				public void run() {
					updateThumbnailImage();
				}
			});
		}		
	};
	
	public void loadThumbImages(Vector<PlayListItem> list){
		
		// An earlier run is stopped before its replacement is created.
		if(mListDownloader != null){
			mListDownloader.stop();
		}
		
		mListDownloader = new ListDownloader();
		mListDownloader.setDefaultPath(getActivity().getCacheDir().toString());
		
		// The same cache directory is also recorded in the static
		// SettingsActivity.PATH_IMAGE_CACHE.
		SettingsActivity.PATH_IMAGE_CACHE = getActivity().getCacheDir().toString();
		
		for(int i=0; i < list.size(); i++){
			// Each item is passed as its own parameter, so onResult can write the thumbnail path
			// back onto it; all items are queued before the handler is set and start is called.
			mListDownloader.addItem(list.get(i).getThumbUrl(), null, list.get(i));
		}
		
		mListDownloader.setEventHandler(mListDownloaderHandler);
		mListDownloader.start();
	}	
	
	
	void updateThumbnailImage(){
		// Refreshes only when mImageLoadingCount lies in the visible range, one past the last row
		// included; with rows 4 to 9 visible, counts 4 through 10 refresh.
		if(mImageLoadingCount < mListView.getFirstVisiblePosition() || mImageLoadingCount > mListView.getLastVisiblePosition() + 1)
			return;
		
		((CursorAdapter)mListView.getAdapter()).notifyDataSetChanged();
	}
	
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

	}	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
	}
}
