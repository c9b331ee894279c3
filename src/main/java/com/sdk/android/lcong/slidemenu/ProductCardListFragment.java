/*
 * Shows the product list. After the view is attached, a posted step opens a loading dialog and
 * then a product-list request. On success, onResult posts to the UI thread, which builds a fresh
 * CardViewAdapter over the connector's list and installs it. The dialog is closed on any result.
 * Each row is a ProductCardView, which opens that product's content list on click.
 */
package com.sdk.android.lcong.slidemenu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.sdk.android.comm.dao.ProductListDataConnector;
import com.sdk.android.guitookit.AutoFragment;
import com.sdk.android.lcong.R;
import com.sdk.android.ui.common.LoadingProgressDlg;
import com.sdk.tornado.apptoolkit.ListConnection;
import com.sdk.tornado.apptoolkit.ListConnectionHandler;

import java.util.Vector;

public class ProductCardListFragment extends AutoFragment implements AdapterView.OnItemSelectedListener,AdapterView.OnItemClickListener, ListConnectionHandler{
	ListView mListView;
	LoadingProgressDlg mProgressDlg = null;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		mListView = new ListView(getActivity());
		
	    // Inflated with no parent, so the root's layout parameters are not resolved against a
	    // container. It is added before any adapter is set, since the adapter is installed only in
	    // onResult.
	    View title = LayoutInflater.from(getActivity()).inflate(R.layout.product_list_title_cell, null);
	    mListView.addHeaderView(title);
	    
		
		mListView.setOnItemClickListener(this);
		mListView.setOnItemSelectedListener(this);
		
		// Deferred until the view is attached, so the dialog has a live activity to show on. The
		// dialog is shown before the request opens, so onResult can close it.
		mListView.post(new Runnable() {

			    @Override
			    public void run() {
					mProgressDlg = new LoadingProgressDlg();
			        mProgressDlg.show(ProductCardListFragment.this.getActivity(), "Data Loading...");
			    	
			    	openURL(null);
			    }
		}); 
		
		return mListView;
	
	}
	/**
	 * Read-only adapter over the product list that onResult assigns.
	 */
	class CardViewAdapter extends BaseAdapter{
		public Vector<ProductListDataConnector.ProductItem> mProductList = null;

		public CardViewAdapter(){
		}

		@Override
		public int getCount() {
			return mProductList==null?0:mProductList.size();
		}

		@Override
		public Object getItem(int position) {
			// Only called for positions below getCount, so mProductList is non-null here.
			return mProductList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			ProductCardView view = (ProductCardView)convertView;
			// Positions here are adapter indices; the header row never reaches getView.
			ProductListDataConnector.ProductItem item = mProductList.get(position);
			if (view==null){
				view = new ProductCardView(parent.getContext());
			}

			
			view.setData(item);
			return view;
		}

	}
	
	
    ProductListDataConnector mDataConnector = null;
    /**
     * The url argument is ignored, and the request always goes to the fixed address below. Each
     * call replaces the previous connector.
     */
    public synchronized boolean openURL(String url){
    	mDataConnector = new ProductListDataConnector();
    	return mDataConnector.open("http://content.example/test/jsp/getArticleListMenu.jsp",this);
    }
    
    public synchronized void cancel(){
    	if (mDataConnector!=null){
    		mDataConnector.close();
    		mDataConnector = null;
    	}
    	
    }



	@Override
	public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
		
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		
	}

	@Override
	public void onResult(int nCode, ListConnection param) {
		// Results arriving after cancel are dropped. The dialog is then left open because this
		// returns first.
		if (mDataConnector==null){
			return;
		}
		
		if (nCode==ListConnectionHandler.RESULT_SUCCESS){
			
			mListView.post(new Runnable() {

			    @Override
			    public void run() {
	   				// A new adapter is built for each successful result and replaces any previous
	   				// one, so the list always shows the latest list.
	   				CardViewAdapter adapter = new CardViewAdapter();
	   				adapter.mProductList = mDataConnector.getList();
					
	   				mListView.setAdapter(adapter);
	   				adapter.notifyDataSetChanged();
					mListView.invalidate();
			    }
			});
		}
			
		// Runs on the callback thread, outside the posted block. The dialog is closed on any
		// result, success or not.
		if (mProgressDlg!=null){
			mProgressDlg.cancel();
			mProgressDlg=null;
		}
		
	}

	@Override
	public void onProgress(int nCode, Object param) {
		
	}

}
