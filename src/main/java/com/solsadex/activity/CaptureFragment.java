/*
 * Hosts the capture screen inside the tab activity. It inflates the capture layout once, and on
 * each later onCreateView it returns the same view after detaching it from any old parent. Between
 * onCreate and onDestroy the fragment publishes itself through the static instance field.
 * newInstance stores the owning activity in the new fragment before returning it.
 */
package com.solsadex.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solsadex.R;
import com.solsadex.pro.view.ConfirmDialog;
import com.mining.app.zxing.view.ViewfinderView;

import decoding.CaptureHandler;
import decoding.InactivityTimer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.Vector;

public class CaptureFragment extends Fragment {

    private static final int REQUEST_SCAN = 303;
    private static final int REQUEST_ALBUM = 300;
    private static final int REQUEST_CAMERA = 100;


    private InactivityTimer inactivityTimer;
    private CaptureHandler handler;
    private ViewfinderView viewfinder;
    private boolean vibrate;
    private ProgressDialog progressDialog;
    private MediaPlayer mediaPlayer;
    private boolean playBeep;
    private static final float BEEP_VOLUME = 0.10f;
    private boolean hasSurface;

    private MainTabActivity mainActivity;
    private static Context appContext;
    private Vector<com.google.zxing.BarcodeFormat> decodeFormats;
    private String characterSet;
    private String resultString;
    private Bitmap barcodeBitmap;

    private ConfirmDialog titleBar;
    private LayoutInflater layoutInflater;

    /**
     * Points to the most recently created fragment. onDestroy clears it only while it still refers
     * to the fragment being destroyed.
     */
    public static CaptureFragment instance;

    /**
     * Keeps the activity in the new fragment and the application context in a static field, which
     * every call overwrites for all instances.
     */
    static CaptureFragment newInstance(MainTabActivity activity, DisplayImageOptions config) {
        CaptureFragment fragment = new CaptureFragment();
        fragment.mainActivity = activity;
        appContext = activity.getApplicationContext();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set on creation, before any view exists, so other code can reach the fragment as soon as
        // it is created.
        instance = this;
    }

    private boolean firstLaunch = true;


    public View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Only the first call inflates. The view is kept in rootView for as long as this fragment
        // object lives, so later calls reuse it.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.activity_capture, container, false);
        }
        // Detach the cached view from its previous parent before reusing it.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A newer fragment may already have replaced instance, and the identity check keeps that
        // newer reference in place.
        if (instance == this) {
            instance = null;
        }
    }
}
