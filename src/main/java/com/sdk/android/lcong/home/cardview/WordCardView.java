/*
 * Shows a word-of-the-day card: the layout is inflated once with a fixed title, setData fills the
 * category, word and release date from a PlayListItem, and a tap on the card opens the word game.
 * The item is handed to the game through a static field on ArticleDetailFragment, which is set
 * just before the activity starts, so setData must have run before a tap carries a real item.
 */
package com.sdk.android.lcong.home.cardview;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.sdk.android.guitookit.DefineView;
import com.sdk.android.lcong.R;
import com.sdk.android.ui.playlist.ArticleDetailFragment;
import com.sdk.android.ui.playlist.PlayListItem;
import com.sdk.android.ui.words.WordBoardGame;

public class WordCardView extends CardView<PlayListItem, PlayListItem.DisplayType> {
	
	@DefineView(id=R.id.title)           TextView mTitle;
	@DefineView(id=R.id.category)        TextView mSection;
	@DefineView(id=R.id.date)            TextView mDate;
	@DefineView(id=R.id.todayWord)       TextView mTodayWord;
	@DefineView(id=R.id.shareButton)     ImageButton mShareButton;
	
	public WordCardView(Context context) {
		super(context);
	}

	@Override 
	protected View onCreateView(Context context) {
		View rootView = inflateViewMaps(context, R.layout.card_word_layout);
		rootView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// mItemData is read at tap time, so the game receives whichever item was bound
				// last.
				ArticleDetailFragment.mPlayItem = mItemData;
				Intent intent = new Intent(v.getContext(), WordBoardGame.class);
				v.getContext().startActivity(intent);
			}
		});
		mTitle.setText("Today's Word");
		return rootView;		
	}
	
	public void setData(PlayListItem item) {
		super.setData(item);
		this.mType = item.mType;		
		// getCategory() indexes the CAT array directly, so it must lie within that array's range.
		mSection.setText(CAT[item.getCategory()]);
		// The word is the keywords text up to the first colon, e.g. "apple:a fruit" gives "apple";
		// keywords without a colon are the word itself.
		String word=item.getKeywords().split(":", 2)[0];
		mTodayWord.setText(word);
		mDate.setText(item.getReleaseDate());
		setImage(item);
	}
	@Override
	public void setImage(PlayListItem item) {
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}
	
}
