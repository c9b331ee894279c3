/*
 * A flashcard for one word-meaning pair in WordBoardGame's pager. The first tap speaks the word
 * through the host activity and reveals the meaning: directly at API level 10 or lower, otherwise
 * through a flip animation. Later taps move the pager to the next card. The add button saves the
 * pair to the word list. The adapter sets pair and viewPager before the card is tapped.
 */
package com.sdk.android.ui.words;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.util.Pair;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.sdk.android.comm.dao.WordListManager;
import com.sdk.android.guitookit.AutoFrameLayout;
import com.sdk.android.guitookit.DefineView;
import com.sdk.android.lcong.R;

public class WordCard extends AutoFrameLayout {
	
	@DefineView(id=R.id.newWord)
	TextView mNewWord;

	@DefineView(id=R.id.meaning)
	TextView mMeaning;


	@DefineView(id=R.id.addToMyWord)
	Button mAddWordButton;
	
	boolean isMeaning = false;
	int angle = 0;
	
	public Pair<String, String> pair = null;
	public ViewPager viewPager = null;
	
	public WordCard(Context context) {
		super(context);
	}
	
	@Override
	protected View onCreateView(Context ctx) {
		this.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// first tap reveals the meaning, the next one moves to the following card
				if (isMeaning == false) {
					((WordBoardGame)getContext()).speakLineByTTS(pair.first);
					if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
						mMeaning.setText(pair.second);
						
					} else {
						flipCard();
					}
				} else {
					int index =  viewPager.getCurrentItem()+1;
					viewPager.setCurrentItem(index, true);
					
				}
				
			}
		});
		View view = inflateViewMaps(ctx, R.layout.wordcard_default);
		mAddWordButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A toast confirms that the pair was added.
				WordListManager.getInstance().add(pair.first, pair.second);
				Toast.makeText(getContext().getApplicationContext(), "단어장에 추가되었습니다.", Toast.LENGTH_LONG).show();
				
			}
		});
		return view;
	}

	public void setData() {
		
		
	}

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void flipCard() {
		// rotates 10 degrees every 50 ms; the meaning is shown once the card is edge-on
		postDelayed( new Runnable() {
				@Override
				public void run() {
					angle += 10;
					if (angle >= 180) {
						WordCard.this.setRotationY(0);
					} else {
						WordCard.this.setRotationY(angle);
						if (angle >= 90 && isMeaning == false) {
							mMeaning.setText(pair.second);
							isMeaning = true;
						}
						flipCard();
					}
					
				}
			}, 50);

	}
		
}
