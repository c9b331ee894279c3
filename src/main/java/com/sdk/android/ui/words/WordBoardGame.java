/*
 * Activity that shows the current playlist item's keywords as flashcards in a ViewPager, with an
 * example sentence from its captions that highlights the card's word. onCreate parses the
 * keywords, checks the license and loads the captions asynchronously. When parsing ends it shows
 * the first word's sentence. Scrolling updates the sentence, but unlicensed users get sentences
 * only for the first three cards. WordCard calls back into speakLineByTTS, and the engine is shut
 * down in onDestroy.
 */
package com.sdk.android.ui.words;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.nhn.android.guitookit.AutoViewActivity;
import com.nhn.android.guitookit.DefineView;
import com.sdk.android.lcong.ProfileManager;
import com.sdk.android.lcong.R;
import com.sdk.android.lcong.ScriptDataList;
import com.sdk.android.lcong.billing.Billing;
import com.sdk.android.ui.playlist.ArticleDetailFragment;
import com.sdk.android.ui.playlist.PlayListItem;
import com.sdk.tornado.neowebview.NeoWebBrowser;

import java.util.Locale;
import java.util.Vector;

@SuppressLint("NewApi")
public class WordBoardGame extends AutoViewActivity {

	@DefineView(id=R.id.bodyView)
	FrameLayout mBodyView;

	@DefineView(id=R.id.sentence)
	TextView mSentence;
	
	@DefineView(id=R.id.speakButton)
	ImageButton mSpeakButton;


	@DefineView(id=R.id.todayButton)
	Button mTodayButton;
	
	Vector<Pair<String, String>> mWordList = new Vector<Pair<String, String>>();
	int mIndex = 0;
	boolean isMeaning = false;
	TextToSpeech mTTS = null;
	/**
	 * Toggled by the speak button; when false, speakLineByTTS stays silent.
	 */
	boolean mTTSEnabled = true;
	
	boolean purchased = false;
	/**
	 * Filled asynchronously from the caption URL; until parsing finishes, searchWord has nothing
	 * to match.
	 */
	ScriptDataList mCaptionManager = new ScriptDataList();
	
	void initTTS() {
		// The init status is ignored, and the application context keeps the engine independent of
		// this activity's views.
		mTTS = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {

			@Override
			public void onInit(int status) {
			}
		});
	}

	void finishTTS() {
		if (mTTS != null) {
			mTTS.shutdown();
		}
	}

	public void speakLineByTTS(String txt) {
		if (mTTSEnabled) {
			mTTS.setLanguage(Locale.US);
			// QUEUE_ADD queues the word behind any speech in progress instead of cutting it off.
			mTTS.speak(txt, TextToSpeech.QUEUE_ADD, null);
		}
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.wordboard_game_page);
		
		initTTS();
		
	
		// Read once; a license gained later takes effect only on the next launch.
		purchased = Billing.hasLicense();

		// The static item must already be set, since it is dereferenced right away.
		PlayListItem info = ArticleDetailFragment.mPlayItem;
		String keyword = info.getKeywords();
			
		// keywords are "word:meaning" pairs separated by '/'
		if (keyword != null) {
			// For "apple:fruit/run:move", this yields two pairs. An empty entry or one without a
			// ':' is skipped, and text after a second ':' is dropped.
			String[] entries = keyword.split("/");
			for (String entry : entries) {
				String[] kv = entry.split(":");
				if (kv.length > 1)
					mWordList.add(new Pair<String, String>(kv[0], kv[1]));
			}
		}
	
		
		// The literal string "null" is treated as a missing caption path.
		if (info.getCaptionPath() != null && info.getCaptionPath().equals("null") == false) {
			mCaptionManager.makeCaptionListFromURL(info.getCaptionPath(), new ScriptDataList.OnScriptDataListener() {

				@Override
				public void onParsed() {
					// Parsing ends outside this method's flow, so the view update is posted to the
					// UI thread and skipped if the activity is closing.
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							if (isFinishing() == false) {
								showSentence(0);
							}
						}
					});
				}
				
			});
			
		}		
		
		mSpeakButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Flag and button selection flip together, so the button shows whether speech is
				// on.
				mTTSEnabled = !mTTSEnabled;
				v.setSelected(!v.isSelected());
			}
		});
		
		mTodayButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(v.getContext(), NeoWebBrowser.class);
				
				String url = String.format("http://today.example/listeningcong/today/index.php?userid=%s&ItemId=%s",
						ProfileManager.getInstance().getUserId(), ArticleDetailFragment.mPlayItem.getItemId());
				intent.setData(Uri.parse(url));
				
				v.getContext().startActivity(intent);
			}
		});
		
		// The pager is built in code after mWordList is filled, so the adapter's count is fixed at
		// creation.
		ViewPager pager = new ViewPager(this);
		pager.setAdapter(new WordAdapter());
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageScrolled(int pos, float positionOffset, int positionOffsetPixels) {
			
				if (isFinishing()) {
					return;
				}
				// free users only see sentences for the first three words
				if (purchased == false && pos > 2) {
					mSentence.setText("Not available for free users");
					return;
				}
				showSentence(pos);
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
			}
			
			@Override
			public void onPageSelected(int position) {
				
				
			}
		});
		mBodyView.addView(pager);
	}
	
	public void showSentence(int pos) {
		// Clears the sentence for an empty word list or an index past its end.
		if (pos >= mWordList.size()) {
			mSentence.setText("");
			return;
		}
		String word = mWordList.get(pos).first.trim();
		String sentence = mCaptionManager.searchWord(word);
		if (sentence != null) {
			sentence = sentence.replace(word,"<font color=#ffffff><big>"+word+ "</big></font>");
			mSentence.setText(Html.fromHtml(sentence));
			
		} else {
			mSentence.setText("");
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		finishTTS();
	}
	@Override
	public void overridePendingTransition(int enterAnim, int exitAnim) {
		super.overridePendingTransition(enterAnim, exitAnim);
	}
	
	class WordAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return mWordList.size();
		}
		@Override
		public boolean isViewFromObject(View container, Object object) {
			// instantiateItem returns the card itself, so identity is the match test.
			return container == object;
		}
		
		
		@Override
		public Object instantiateItem (ViewGroup container, int position) {
			WordCard card = new WordCard(container.getContext());
			// The card keeps the pager so a second tap can advance to the next card.
			card.viewPager = (ViewPager)container;
			Pair<String, String> info = mWordList.get(position);
			card.mNewWord.setText(info.first);
			card.pair = info;
			card.setPadding(20, 0, 20, 0);
			container.addView(card);
			return card;
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View)object);
		}
	}
}
