/*
 * Shows a search screen with a keyword field, a go button and a list of suggestion strings, each
 * drawn by a SuggestCellView through a ListCellViewAdapter. onCreate inflates the layout through
 * ViewMapper, installs it, attaches the adapter and registers an editor-action listener on the
 * keyword field.
 */
package com.sdk.android.lcong.home.autocomplete;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.nhn.android.deview.core.listview.ListCellView;
import com.nhn.android.deview.core.listview.ListCellViewAdapter;
import com.nhn.android.deview.core.view.DeclareView;
import com.nhn.android.deview.core.view.ViewMapper;
import com.sdk.android.lcong.R;

public class AutoCompleteActivity extends Activity {

	@DeclareView(id = R.id.goSearchButton)
	Button mGoButton;
	@DeclareView(id=R.id.suggestText)
	EditText mKeyword;
	@DeclareView(id = R.id.suggestListView)
	ListView mListView;
	ListCellViewAdapter  mAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mKeyword is not assigned anywhere in this class, so it depends on the DeclareView
		// binding that happens during this mapped inflation.
		View root = ViewMapper.inflateLayout(this, this, R.layout.activity_suggest_list);
		setContentView(root);
		// This lookup by id only works after setContentView has installed root, which is why it
		// comes after that call.
		mListView = findViewById(R.id.suggestListView);
		mAdapter = new ListCellViewAdapter<String, SuggestCellView>(SuggestCellView.class);
		mListView.setAdapter(mAdapter);
		mKeyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Returning false reports the action as not consumed, so the platform's default
				// handling for the editor action still runs.
				return false;
			}
		});
	}
	
	/**
	 * Row view for one suggestion string. The adapter is given this class as its cell type.
	 */
	class SuggestCellView extends ListCellView<String> {

			public SuggestCellView(Context context) {
				super(context);
			}
			
			@DeclareView(id = R.id.suggestText)
			TextView mSuggestText;
			
			@Override
			public View onCreateView(Context context) {
				return inflateView(R.layout.cell_suggest_list);
			}
			@Override
			public void setData(int pos, String data) {
				// The base class gets the position and data first. Then the text goes into
				// mSuggestText, which is bound from the row layout inflated in onCreateView.
				super.setData(pos, data);
				mSuggestText.setText(data);
			}
		}
}
