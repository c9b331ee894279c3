/*
 * Shows an untitled screen holding the detail fragment for the item in
 * ArticleDetailFragment.mPlayItem, may offer a word-study game, and adds an ad banner for users
 * with neither a license passcode nor a purchased subscription. The item must be set on that
 * static field before this activity starts, since the popup check reads it and the fragment uses
 * it when its view is built.
 */
package com.sdk.android.ui.playlist;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.FrameLayout;

import com.sdk.android.lcong.AppContext;
import com.sdk.android.lcong.R;
import com.sdk.android.lcong.billing.Consts;
import com.sdk.android.lcong.billing.PurchaseDatabase;
import com.sdk.android.lcong.da.DABanner;
import com.sdk.android.lcong.mypage.FileDownloadManager;
import com.sdk.android.ui.words.WordBoardGame;

public class ArticleDetailActivity extends FragmentActivity
{
	DABanner mBanner = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The window feature must be requested before any content is set, so it comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.article_detail_main);

		// The manager gets the application context, which outlives this activity.
		FileDownloadManager.getInstance().create(getApplicationContext());
		FragmentTransaction tr = getSupportFragmentManager().beginTransaction();
		ArticleDetailFragment fr = new ArticleDetailFragment();
		tr.replace(R.id.articleDetailMain, fr);
		tr.commit();
		
		// The popup is offered only when the item has non-empty keywords; an ASK_WORDPLAY extra
		// set to false suppresses it, and a missing extra counts as true.
		if(ArticleDetailFragment.mPlayItem!= null &&
			ArticleDetailFragment.mPlayItem.getKeywords()!= null &&
			ArticleDetailFragment.mPlayItem.getKeywords().length()>0){
			Intent intent = this.getIntent();
			if(intent != null){
				if(intent.getBooleanExtra("ASK_WORDPLAY", true)){
					showWordStudyPopup();				
				}
			}else{
					showWordStudyPopup();
			}
		}

		// The database is opened only for the subscription check below and closed once the banner
		// decision is made.
		PurchaseDatabase pdb = new PurchaseDatabase(getApplicationContext());

		// The banner is added when the license manager has no passcode and the subscription state is
		// not PURCHASED.
		if (!AppContext.getLicMgr().hasPasscode() && pdb.hasValidSubscription() != Consts.PurchaseState.PURCHASED) {
			mBanner = new DABanner(this);
			FrameLayout bannerLayout = (FrameLayout) findViewById(R.id.articleBanner);

			// The banner fills the width of the articleBanner frame and wraps its height, and load
			// is called only after it is attached.
			bannerLayout.addView(mBanner, LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			mBanner.load(this);
		}

		pdb.close();
	}

	/**
	 * OK starts the WordBoardGame activity on top of this one; CANCEL only dismisses the dialog.
	 */
	void showWordStudyPopup(){
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);		

		dialog.setTitle("").setMessage("Do you study new words?");
		
		dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(ArticleDetailActivity.this, WordBoardGame.class);
				ArticleDetailActivity.this.startActivity(intent);	
			}
		});
		dialog.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		dialog.show();
	}

	@Override
	public View onCreateView(String name, Context context, AttributeSet attrs) 
	{
		return super.onCreateView(name, context, attrs);
		
	}


	@Override
	protected void onDestroy()
	{

		super.onDestroy();
	}
}
