/*
 * A fragment that shows the script of the static mPlayItem as a list. onCreateView copies
 * mPlayItem, adds a TitleImagePanel header, and when a caption path is present has ScriptDataList
 * fetch and parse it, then builds a PlayerScriptListAdapter on the parsed data through the view's
 * message queue. The list is hidden when mNoCaption ends up true: it becomes true when the
 * product's landingType is "1" and is reset to false when the caption path's extension starts with
 * smi. setScriptMode and setScriptFontSize act on the adapter, so they depend on parsing having
 * finished.
 */
package com.sdk.android.ui.reader;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.nhn.android.guitookit.DefineView;
import com.sdk.android.comm.dao.ProductListDataConnector;
import com.sdk.android.comm.ui.BaseFragment;
import com.sdk.android.lcong.R;
import com.sdk.android.lcong.ScriptDataList;
import com.sdk.android.lcong.player.PlayerScriptListAdapter;
import com.sdk.android.ui.playlist.PlayListItem;

public class ReaderPage extends BaseFragment {
    @SuppressWarnings("unused")
    private static final String TAG = "PLayer";

    public static PlayListItem mPlayItem = null;
    public ProductListDataConnector.ProductItem mProductItem;

    @DefineView(id = R.id.readingScriptListView)
    ListView mScriptListView;

    LinearLayout mCaptionListLayout = null;
    ScriptDataList mCaptionManager = new ScriptDataList();

    public PlayListItem mPlayListItem = null;
    public int mCaptionType = 0;
    boolean mIsStart = true;
    int playTime = 0;

    ViewGroup viewGroup = null;
    PlayerScriptListAdapter mScriptListAdapter = null;
    public boolean mNoCaption = false;

    int mPrevPosition = -1;
    int line = 0;

    String mCaption = null;

    int firstCellIndex = 0;

    int getDisplayWidth() {
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay()
                .getMetrics(metrics);
        return metrics.widthPixels;
    }

    /**
     * Returns true when the path has no dot or the text after its last dot does not start with
     * smi; e.g. a.smi and a.smil give false, a.txt and a give true. The item's caption path must
     * be non-null.
     */
    public boolean isNoCaption(PlayListItem playItem) {

        String captionPath = playItem.getCaptionPath();
        int offset = captionPath.lastIndexOf(".");
        if (offset != -1) {
            String extension = captionPath.substring(offset + 1);
            if (!extension.startsWith("smi")) {
                return true;
            }
        } else {
            return true;
        }
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        // The static mPlayItem must be set before this fragment builds its view, since it is
        // dereferenced below.
        mPlayListItem = mPlayItem;
        viewGroup = (ViewGroup) inflater
                .inflate(R.layout.panel_reader_page, null);
        setDefinedViews(viewGroup);

        TitleImagePanel titlePanel = new TitleImagePanel(container.getContext());
        titlePanel.setData(mPlayListItem);
        mScriptListView.setFadingEdgeLength(0);
        mScriptListView.setDividerHeight(0);
        mScriptListView.addHeaderView(titlePanel);

        // The literal string null is treated like a missing path, so no fetch starts for it.
        if (mPlayListItem.getCaptionPath() != null
                && !mPlayListItem.getCaptionPath().equals("null")) {

            mCaptionManager
                    .makeCaptionListFromURL(mPlayListItem.getCaptionPath(),
                            new ScriptDataList.OnScriptDataListener() {
                                @Override
                                public void onParsed() {
                                    // Posting to the inflated view creates and attaches the
                                    // adapter on the UI thread, whatever thread onParsed is called
                                    // from.
                                    viewGroup.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            mScriptListAdapter = new PlayerScriptListAdapter();
                                            mScriptListAdapter.mManager = mCaptionManager;
                                            mScriptListView
                                                    .setAdapter(mScriptListAdapter);
                                            mScriptListAdapter
                                                    .setLinePadding(30);

                                            // Applies font level 3 only once the adapter exists,
                                            // because setScriptFontSize dereferences
                                            // mScriptListAdapter.
                                            setScriptFontSize(3);
                                        }
                                    });

                                }
                            });
        }

        if (mPlayListItem != null) {
            if ((mProductItem != null) && mProductItem.landingType.equals("1")) {
                mNoCaption = true;
            }
            String captionPath = mPlayListItem.getCaptionPath();
            // A null path is taken here as having no extension, which leaves mNoCaption as the
            // landingType check set it.
            int offset = captionPath == null ? -1 : captionPath.lastIndexOf(".");
            if (offset != -1) {
                String extension = captionPath.substring(offset + 1);
                if (extension.startsWith("smi")) {
                    mNoCaption = false;
                }
            }

            // This is the same view mScriptListView is bound to, looked up by the same id.
            ListView lv =(ListView) viewGroup.findViewById(R.id.readingScriptListView);
            if (mNoCaption) {

                lv.setVisibility(ListView.GONE);
            }
        }
        return viewGroup;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Applies the mode to every caption entry, remembers it and invalidates the list so rows
     * redraw; it must only be called after parsing has created mScriptListAdapter.
     */
    public void setScriptMode(int mode) {

        mCaptionManager.setStateAll(mode);
        mCaptionType = mode;
        mScriptListAdapter.notifyDataSetInvalidated();
    }

    /**
     * Like setScriptMode, this requires the adapter created after parsing.
     */
    public void setScriptFontSize(int level) {
        mScriptListAdapter.setScriptFontSize(level);
        mScriptListAdapter.notifyDataSetInvalidated();
    }
}
