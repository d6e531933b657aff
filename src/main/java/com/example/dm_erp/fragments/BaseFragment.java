/*
 * Gives fragments a fixed setup order. onCreate caches the host activity. onCreateView inflates
 * getLayoutId() and hands the root view to findViews. onActivityCreated then calls setListeners
 * once the views exist. Subclasses also handle messages in handleMessage and can forward messages
 * through HttpLoginController. onDestroy clears the activity, root view and handler, so subclasses
 * must not use them afterwards.
 */
package com.example.dm_erp.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.dm_erp.service.HttpLoginController;

public abstract class BaseFragment extends Fragment {

	protected FragmentActivity activity;
	protected View rootView;
	/**
	 * Created during construction, so it is bound to the looper of the thread that builds the
	 * fragment.
	 */
	protected Handler mUiHandler = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.activity = this.getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated without a parent; the fragment manager attaches the returned view
		// itself.
		rootView = inflater.inflate(getLayoutId(), null);
		findViews(rootView);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs after onCreateView, so the views found by findViews are already available to
		// listeners.
		setListeners();
	}

	protected abstract void findViews(View rootView);

	protected abstract int getLayoutId();

	protected abstract void setListeners();

	public void sendMessageToService(Message message) {
		HttpLoginController.sendMessageToService(message);
	}

	public abstract void handleMessage(Message message);

	@Override
	public void onDestroy() {
        super.onDestroy();
        activity = null;
        rootView = null;
		// Posting to mUiHandler after this point would dereference null.
		mUiHandler = null;
    }

}
