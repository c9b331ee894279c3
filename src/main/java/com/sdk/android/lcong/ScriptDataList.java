/*
 * Loads subtitle captions from SMI markup, read from a fixed file or fetched from a URL on a
 * worker thread, and serves them to playback by time or by index. Each caption stores its start
 * tick, its text and two pre-masked copies, and its State picks which text getLine shows. The
 * time-based lookups share the forward-only cursor mPosition, so callers must ask for increasing
 * times and call reset() before replaying from the start. setState, setStateAll and the script
 * mode from Preferences change how captions are displayed.
 */
package com.sdk.android.lcong;

import android.os.Handler;
import android.util.Log;

import java.net.URL;
import java.net.URLConnection;
import java.util.Random;
import java.util.Vector;

import org.htmlparser.Parser;
import org.htmlparser.util.ParserException;
import org.htmlparser.visitors.TagFindingVisitor;

public class ScriptDataList {

	/**
	 * One caption line: its start tick, the end tick set by fetchCaptionList, and the full, partly
	 * masked and fully masked texts.
	 */
	public static class CaptionData {
		public int mStartTick = 0;
		public int mEndTick = 0;
		public String mText = null;
		public String mBlindText = null;
		public String mPartialText = null;
		public State mState = State.FullText;
		
		String lastLine = "";
		String endChars = ".\"";
		
		String BLIND_MASK = "******************************************************************************";

		
		/**
		 * Both masked versions are built once here, so the words hidden in half-blind mode stay
		 * the same every time getLine is called.
		 */
		public CaptionData(int mStartTick, String mText) {
			super();
			this.mStartTick = mStartTick;
			this.mText = mText;
			this.mBlindText = blindWords(mText, true);
			this.mPartialText = blindWords(mText, false);
		}
		
		public String getLine() {

			// The Read and Clicked states show an empty string.
			return mState == State.FullText ? mText : 
				mState == State.HalfBlind ? mPartialText :
				mState == State.Blind ? mBlindText : "";
		}
		
		/**
		 * Output starts with a space: "to be" gives " to **" or " ** be" and so on. A word longer
		 * than BLIND_MASK makes substring throw.
		 */
		public String blindWords(String _input, boolean fullBlind) {
			String newInput = "";
			
			Random ramGen = new Random();
			
			String[] words = _input.split(" ");
			for ( int ii=0 ; ii<words.length; ii++) {
				int ram = ramGen.nextInt();
				// Java's % keeps the sign, so ram ranges from -2 to 2, and only 0, about one word
				// in three, keeps the word in partial mode.
				ram = ram % 3;
				
				if ( ram == 0 && fullBlind == false) {
					newInput += " " + words[ii];
				}
				else {
					// The mask has the word's length, so masked text keeps the original word
					// spacing.
					newInput += " " + BLIND_MASK.substring(0, words[ii].length());
				}	
			}

			return newInput;
		}	
	}
	
	
	public enum State {
		FullText,
		HalfBlind,
		Blind,
		Read,
		Clicked
	}
	
	public interface OnScriptDataListener {
		public void onParsed();
	}
	
	public Handler handler = null;
	
	public Runnable runnable = null;
	public Parser parser = null;
	
	public int mLastCapPosition = 0;
	public int mLastCapIndex = 0;
	
	public int mOffset = 0;
	
	public Vector<CaptionData> mCaptionList = new Vector<CaptionData>();
	
	/**
	 * Joins every caption from the cursor onward that has started by startTick and moves the
	 * cursor past them. With starts 0, 1000 and 2000 and the cursor at 0, a tick of 1500 returns
	 * text0+text1 and leaves the cursor at 2. It returns null when no new caption is due.
	 */
	public String getCaption(long startTick) {
		
		String localCaption = null;
		while (mPosition < mCaptionList.size() && startTick >= mCaptionList.get(mPosition).mStartTick) {
			if ( localCaption == null ) {
				localCaption = mCaptionList.get(mPosition).mText;
			}
			else {
				localCaption += mCaptionList.get(mPosition).mText;
			}
			mPosition = mPosition + 1;
		}

		return localCaption; 
	}
	
	/**
	 * An int argument selects this overload and a long selects the tick-based one, so
	 * getCaption(5) reads every fifth caption rather than the captions due at tick 5. It leaves
	 * the cursor past the end of the list.
	 */
	public String getCaption(int interval) {
		String localCaption = null;
		
		while ( mPosition < mCaptionList.size() ) {
			if ( localCaption == null ) {
				localCaption = mCaptionList.get(mPosition).mText;
			}
			else {
				localCaption += mCaptionList.get(mPosition).mText;
			}
			mPosition = mPosition + interval; 
		}
		
		return localCaption; 
	}
	
	/**
	 * The boolean only selects this overload; the result is the line for the caption's current
	 * display state.
	 */
	public String getCaption(int index, boolean b) {
		return mCaptionList.get(index).getLine();
	}
	

	public void setState(int position, State state) {
		// A negative position, such as the -1 from the two-argument getCaptionIndex, is ignored.
		if ( position >= 0 ) {
			mCaptionList.get(position).mState = state;
		}
	}
	
	/**
	 * Uses the same mapping as the script mode in fetchCaptionList: 0 is FullText, 1 is Blind and
	 * 2 is HalfBlind. Any other value leaves every state unchanged.
	 */
	public void setStateAll(int state) {
		for ( int ii=0 ; ii<mCaptionList.size(); ii++) {
		
			switch(state){
				case 0:
					mCaptionList.get(ii).mState = State.FullText;
					break;
				case 1:
					mCaptionList.get(ii).mState = State.Blind;
					break;
				case 2:
					mCaptionList.get(ii).mState = State.HalfBlind;
					break;					
			}
		}
		
	}
	
	/**
	 * Cursor shared by getCaption(long), getCaption(int) and getCaptionIndex(long), and rewound
	 * only by reset().
	 */
	int mPosition = 0;
	/**
	 * Returns the last caption that started by startTick and advances the cursor past it. With
	 * starts 0, 1000 and 2000 and the cursor at 0, a tick of 1500 gives 1 and leaves the cursor at
	 * 2. If no caption is passed, the current cursor value is returned unchanged.
	 */
	public int getCaptionIndex(long startTick) {
		int index = mPosition;
		while (mPosition < mCaptionList.size() && startTick >= mCaptionList.get(mPosition).mStartTick) {
			index = mPosition;
			mPosition = mPosition + 1;		
		}

		return index; 
	}
	

	/**
	 * A linear scan that ignores the cursor and sourceState. It returns the first caption that
	 * starts after startTick, so with starts 0, 1000 and 2000 a tick of 1500 gives 2, and 2500
	 * gives -1.
	 */
	public int getCaptionIndex(long startTick, int sourceState) {
		
		int ii=0;
		for ( ii=0 ; ii<mCaptionList.size(); ii++) {
			
			if (  mCaptionList.get(ii).mStartTick > startTick) {
				break;
			}
		}
		if ( ii >= mCaptionList.size() ) {
			ii = -1;
		}
		return ii;
	}	
	
	public boolean makeCaptionListFromFile() {
		try {
			parser = new Parser("/sdcard/voa/America_Remembers.smi");
			parser.setEncoding("KSC5601");
			String[] tagNames = new String[2];
			tagNames[0] = "SYNC";
			tagNames[1] = "P";

			TagFindingVisitor tagVisitor = new TagFindingVisitor(tagNames);
			try {

				parser.visitAllNodesWith(tagVisitor);
				String text = "";
				// Pairs the ii-th SYNC tag with the ii-th P tag, so each timing tag is matched to
				// the paragraph in the same position.
				for (int ii = 0; ii < tagVisitor.getTags(0).length; ii++) {
					text += tagVisitor.getTags(0)[ii].getText() + "\n";
					text += tagVisitor.getTags(1)[ii].getFirstChild().getText() + "\n";
				
					
					// The tick is the text after the first '=' in the tag, so "SYNC Start=1500"
					// gives 1500.
					int startTick = new Integer(tagVisitor.getTags(0)[ii].getText().split("=")[1]).intValue();
					String caption = tagVisitor.getTags(1)[ii].getFirstChild().getText();
					int endChar = caption.length() - 1;
					int startChar = 0;
					// skip leading line breaks
					while (startChar < caption.length()) {
						int charChar = caption.charAt(startChar);
						if (charChar == 0x0D || charChar == 0x0A) {
							startChar++;
						}
						else {
							break;
						}
					}
					
					for (; endChar > startChar; endChar--) {
						int charChar = caption.charAt(endChar);
						if (charChar != 0x0D && charChar != 0x0A) {
							break;
						}
					}
					
					
					CaptionData cap = new CaptionData(startTick, caption
							.substring(startChar, endChar + 1));
					Log.d("TEXT", "Caption = " + caption + " startTick="
							+ startTick);
					// Captions are appended to any already in the list; nothing clears it first.
					mCaptionList.add(cap);
			
				}

			} catch (ParserException e) {

			}
		} catch (ParserException e) {

		}

		return false;
	}

	/**
	 * Returns at once; completion is signalled only through the listener.
	 */
	public boolean makeCaptionListFromURL(String url, OnScriptDataListener onScriptDataListener) {
		
		FetchScriptThread th = new FetchScriptThread();
		th.url = url;
		th.listener = onScriptDataListener;
		th.start();
		return true;
	}

	class FetchScriptThread extends Thread {
		public OnScriptDataListener listener;
		public String url;
		
		@Override
		public void run() {
			super.run();
			// The listener is called on this worker thread, not the UI thread, and it is called
			// even if fetching or parsing failed.
			fetchCaptionList(url, listener);
			if ( listener != null ) {
				listener.onParsed();
			}
		}
	}
	
	
	public boolean fetchCaptionList(String url,
			OnScriptDataListener onScriptDataListener) {
		URLConnection con = null;
		CaptionData previousCap = null;
		try {
			URL captionURL = new URL(url);
			con = captionURL.openConnection();

			try {
				parser = new Parser();
				parser.setConnection(con);
				parser.setEncoding("KSC5601");
				String[] tagNames = new String[2];
				tagNames[0] = "SYNC";
				tagNames[1] = "P";

				TagFindingVisitor tagVisitor = new TagFindingVisitor(tagNames);
				try {

					parser.visitAllNodesWith(tagVisitor);
					String text = "";
					for (int ii = 0; ii < tagVisitor.getTags(0).length; ii++) {
						text += tagVisitor.getTags(0)[ii].getText() + "\n";
						text += tagVisitor.getTags(1)[ii].getFirstChild().getText() + "\n";
						int startTick = new Integer(tagVisitor.getTags(0)[ii]
								.getText().split("=")[1]).intValue();
						String caption = tagVisitor.getTags(1)[ii]
								.getFirstChild().getText();

						// mOffset shifts every fetched caption, and so also mEndTick and
						// mLastCapPosition.
						startTick += mOffset;
						int endChar = caption.length() - 1;
						int startChar = 0;
						// skip leading line breaks
						while (startChar < caption.length()) {
							int charChar = caption.charAt(startChar);
							if (charChar == 0x0D || charChar == 0x0A) {
								startChar++;
							}
							else {
								break;
							}
						}
						
						for (; endChar > startChar; endChar--) {
							int charChar = caption.charAt(endChar);
							if (charChar != 0x0D && charChar != 0x0A) {
								break;
							}
						}
						
						
						CaptionData cap = new CaptionData(startTick, caption
								.substring(startChar, endChar + 1));
						Log.d("TEXT", "Caption = " + caption + " startTick="
								+ startTick);
						mCaptionList.add(cap);
						if ( previousCap != null ) {
							// Each caption ends where the next one starts; the last caption keeps
							// an end tick of 0.
							previousCap.mEndTick = cap.mStartTick;
						}
						previousCap = cap;
						
						// The display mode is read for each caption, and any value other than 0, 1
						// or 2 leaves FullText.
						int mode = Preferences.getInstance().getScriptMode();
						if ( mode == 0 ) { 
							cap.mState = State.FullText; 
						}
						else if ( mode == 1 ) {
							cap.mState = State.Blind; 
						}
						else if ( mode == 2 ) {
							cap.mState = State.HalfBlind; 
						}
						
						// After the loop this holds the shifted start of the last caption parsed.
						mLastCapPosition = startTick;
					}

				} catch (ParserException e) {

				}
			} catch (ParserException e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return false;
	}

	public int getLastCapPosition() {
		return mLastCapPosition;
	}

	public void reset() {
		mPosition = 0;
		
	}

	public int getCount() {
		return mCaptionList.size();
	}

	public String searchWord(String strWord) {
		
		for ( CaptionData cd : mCaptionList ) {
			// A plain substring match, so "cat" also finds "locate". The first caption that
			// matches wins.
			if ( cd.mText.indexOf(strWord) != -1 ) {
				return cd.mText;
			}
		}
		return null;
	}
}
