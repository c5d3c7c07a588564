/*
 * Shows the signed-in user's account panel. It inflates one root view and keeps it, wires its rows
 * to open other screens, and fills name, balances, rank and avatar from user-info JSON. Each
 * resume with the box tab current and the login check passing does one of two things: it submits a
 * queue id stored by setQueueIds, or it loads user info. Replies to both requests come back
 * through onResponse, keyed by request URL. The loading layout and animation used by loadUserInfo
 * and onResponse are assigned only in showLoading, which runs on the first such resume.
 */
package com.solsadex.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cache.ImageCache;
import model.UserInfo;
import app.api.ApiClient;
import app.api.JsonParser;
import app.image.AppUtils;
import app.image.UiUtils;
import app.image.UserPrefs;
import callback2.ResultListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.solsadex.R;
import com.solsadex.box.FeedbackActivity;
import com.solsadex.box.MyBillListActivity;
import com.solsadex.box.MyCommunityActivity;
import com.solsadex.box.SettingActivity;
import com.solsadex.constant.CircularImage;

public class BoxFragment extends Fragment implements ResultListener {

    private Context appContext;
    private ApiClient presenter;
    private LayoutInflater layoutInflater;
    public static BoxFragment instance;
    private MyApplication app;

    private RelativeLayout avatarLayout;
    private RelativeLayout headerLayout;
    private LinearLayout progressLayout, feedbackLayout, communityLayout, billLayout;
    private ImageButton unfinishedQueueButton;
    private ImageButton settingButton;
    private TextView nameText, goldText, totalGoldText, rankText;
    CircularImage avatarImage;
    ImageView backgroundIcon;
    UserInfo userInfo;
    ImageCache cache;

    private View rootView;

    private int queueSize;

    /**
     * Queue id waiting to be sent. onResume treats null, empty, or text that trims to "null" as
     * nothing pending, and resets it to "" after sending.
     */
    private String pendingQueueIds = "";

    /**
     * Lets showLoading run only once, on the first resume that reaches the box tab. The loading
     * views and animation it assigns are used later by loadUserInfo and onResponse.
     */
    private boolean firstResume = true;

    private ImageView loadImage;
    private LinearLayout loadLayout;
    private AnimationDrawable loadAnimation;

    static BoxFragment newInstance(DisplayImageOptions displayoptions) {
        return new BoxFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater,
                             ViewGroup viewgroup, Bundle savedInstanceState) {
        this.layoutInflater = LayoutInflater.from(getActivity());
        appContext = getActivity().getApplicationContext();
        cache = ImageCache.getInstance(appContext);
        app = (MyApplication) getActivity().getApplication();
        com.solsadex.constant.AppUtils.printDebug("BoxFragment", "onCreateView");
        // The view is inflated and the presenter and view fields are set up only once per fragment
        // object. Later calls return the same view, so the filled-in values survive.
        if (rootView == null) {
            rootView = layoutInflater.inflate(R.layout.main_box, viewgroup, false);
            instance = this;
            initPresenter();
            initViews();
        }
        // Detach the cached view from its previous parent before reusing it.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    private void initPresenter() {
        // Passes this fragment as the ResultListener, so replies to the client's requests can
        // reach onResponse.
        presenter = new ApiClient(getActivity(), this, headerLayout);
    }

    private void showLoading() {
        loadLayout = (LinearLayout) this.rootView.findViewById(R.id.box_load_layout);
        loadImage = (ImageView) this.rootView.findViewById(R.id.box_load_imageView);
        loadLayout.setVisibility(View.VISIBLE);
        // The cast requires the image's drawable to be an AnimationDrawable; the same object is
        // stopped later when data arrives.
        loadAnimation = (AnimationDrawable) loadImage.getDrawable();
        AppUtils.startDrawableAnimation(loadAnimation);
    }

    private void initViews() {
        AppUtils.initScreenSize(getActivity());
        settingButton = (ImageButton) rootView.findViewById(R.id.box_setting_btn_id);
        goldText = (TextView) rootView.findViewById(R.id.user_gold_num);
        totalGoldText = (TextView) rootView.findViewById(R.id.total_gold_num);
        rankText = (TextView) rootView.findViewById(R.id.box_user_sort_num);
        nameText = (TextView) rootView.findViewById(R.id.box_name_textview);
        avatarLayout = (RelativeLayout) rootView.findViewById(R.id.circularImage_layout);
        backgroundIcon = (ImageView) rootView.findViewById(R.id.box_main_icon_bg);
        avatarImage = (CircularImage) rootView.findViewById(R.id.circular_image_id);

        progressLayout = (LinearLayout) rootView.findViewById(R.id.fenli_progress_layout);
        feedbackLayout = (LinearLayout) rootView.findViewById(R.id.feedback_layout);
        communityLayout = (LinearLayout) rootView.findViewById(R.id.my_community_layout);
        billLayout = (LinearLayout) rootView.findViewById(R.id.my_bill_layout);
        unfinishedQueueButton = (ImageButton) rootView.findViewById(R.id.progress_unfinishqueue_id);

        // The avatar and the settings button share one handler and both open SettingActivity; the
        // other three rows each open their own screen.
        avatarLayout.setOnClickListener(clickListener);
        settingButton.setOnClickListener(clickListener);
        progressLayout.setOnClickListener(clickListener);
        communityLayout.setOnClickListener(clickListener);
        billLayout.setOnClickListener(clickListener);
        feedbackLayout.setOnClickListener(clickListener);
    }

    private BoxClickListener clickListener = new BoxClickListener();

    public class BoxClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Matches the clicked view by id against the fields set in initViews, so those fields
            // must exist before any click.
            if (v.getId() == settingButton.getId() || v.getId() == avatarLayout.getId()) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), SettingActivity.class);
                startActivity(intent);
            } else if (v.getId() == progressLayout.getId()){
                Intent intent = new Intent();
                intent.setClass(getActivity(), Progress_ListActivity.class);
                startActivity(intent);
            } else if (v.getId() == feedbackLayout.getId()){
                Intent intent = new Intent();
                intent.setClass(getActivity(), FeedbackActivity.class);
                startActivity(intent);
            } else if (v.getId() == communityLayout.getId()){
                Intent intent = new Intent();
                intent.setClass(getActivity(), MyCommunityActivity.class);
                startActivity(intent);
            } else if (v.getId() == billLayout.getId()){
                Intent intent = new Intent();
                intent.setClass(getActivity(), MyBillListActivity.class);
                startActivity(intent);
            }
        }


    }

    public void setQueueIds(String queueIds) {
        // Only stores the id. It is sent on the next resume that passes the tab and login checks.
        this.pendingQueueIds = queueIds;
    }

    @Override
    public void onResume() {
        super.onResume();
        com.solsadex.constant.AppUtils.printDebug("myApp.userPhone", "" + app.token);
        com.solsadex.constant.AppUtils.printDebug("myApp.userId", "" + app.nickname);
        // Nothing more happens on resume unless the box tab is current, not even the first-time
        // loading indicator.
        if (MainTabActivity.currentTab != MainTabActivity.TAB_BOX)
            return;
        if (firstResume){
            firstResume = false;
            showLoading();
        }

        // Check login each time
        if (AppUtils.checkLogin(getActivity(), -1000)) {
            com.solsadex.constant.AppUtils.printDebug("@s@queueIds", "" + pendingQueueIds);
            // Example: null, "" or " null " load user info; "42" is sent through joinQueue and
            // then cleared. The next resume therefore loads user info, as does the profit reply in
            // onResponse.
            if (pendingQueueIds == null || pendingQueueIds.trim().equals("null")
                    || pendingQueueIds.equals(""))
                loadUserInfo();
            else {
                joinQueue(pendingQueueIds);
                pendingQueueIds = "";
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void showUserInfo(String str) {
        // Called for both fresh and cached responses, so everything below must work from either
        // source.
        userInfo = JsonParser.parseUserInfo(str);

        goldText.setText(AppUtils.formatNumber(getActivity(),
                userInfo.getAmount(), true));
        totalGoldText.setText(AppUtils.formatNumber(getActivity(),
                userInfo.getTotalAmount(), true));
        rankText.setText(getString(R.string.current_ranking_text_con) + userInfo.getRank());
        String name = userInfo.getNickname();
        com.solsadex.constant.AppUtils.printDebug("result", "" + str);
        com.solsadex.constant.AppUtils.printDebug("name", "" + name);

        app.token = userInfo.getToken();

        // Persist user information
        UserPrefs.savePhone(getActivity(), userInfo.getToken());

        // A nickname that looks like a phone number is masked before it is shown and before it is
        // stored in app.phone.
        if (AppUtils.isPhoneNumber(name))
            name = AppUtils.maskPhone(name);
        // The unfinished-queue button is visible only when the trimmed queue count is exactly "0";
        // any other text hides it.
        if (userInfo.getQueueCount().trim().equals("0"))
            unfinishedQueueButton.setVisibility(View.VISIBLE);
        else
            unfinishedQueueButton.setVisibility(View.GONE);
        app.email = userInfo.getAmount();
        nameText.setText(name);
        app.phone = name;
        app.token = userInfo.getToken();

        // getWidth is 0 until the view has been laid out, and this width is the size passed to the
        // bitmap cache lookup.
        int avatarSize = avatarImage.getWidth();
        Bitmap bitmap = cache.getBitmap(userInfo.getAvatarUrl(), avatarSize, true);
        UserPrefs.saveAvatarUrl(getActivity(), userInfo.getAvatarUrl());
        // On a cache miss, ImageLoader fills both the avatar and the background, with listeners
        // holding this fragment. On a hit, the cached bitmap is set directly and a blurred copy is
        // made at the background's current size.
        if (bitmap == null){
            ImageLoader.getInstance().displayImage(userInfo.getAvatarUrl(), avatarImage,
                    ((MainTabActivity) getActivity()).tabConfig, new BoxAvatarLoadListener(this));
            ImageLoader.getInstance().displayImage(userInfo.getAvatarUrl(), backgroundIcon,
                    ((MainTabActivity) getActivity()).tabConfig, new BoxAvatarBackgroundLoadListener(this));
        }else {
            avatarImage.setImageBitmap(bitmap);
            backgroundIcon.setImageBitmap(AppUtils.blurBitmap(bitmap, backgroundIcon.getWidth(), backgroundIcon.getHeight()));
        }
    }

    private void loadUserInfo() {
        String url = "http://api.example/appServer/user/userInfo?";
        String response = cache.getString(url);
        // A cached response is used only when AppUtils.isWifiEnabled2 returns false. Otherwise, or
        // if nothing is cached, fresh data is requested and the loading indicator stays until
        // onResponse.
        if (response != null && !AppUtils.isWifiEnabled2(getActivity())) {
            loadLayout.setVisibility(View.GONE);
            AppUtils.stopDrawableAnimation(loadAnimation);
            showUserInfo(response);
        } else
            presenter.getUserInfo(app.nickname);
    }

    // Submit the queue id to the server
    private void joinQueue(String queueId) {
        presenter.readProfit(app.nickname, queueId);
    }

    @Override
    public void onResponse(String requestUrl, String result) {
        // The indicator is hidden for every reply before dispatching on the URL; replies for other
        // URLs do nothing else.
        loadLayout.setVisibility(View.GONE);
        AppUtils.stopDrawableAnimation(loadAnimation);

        if (requestUrl
                .equals("http://api.example/appServer/user/userInfo?")) {
            // A reply containing the RequestFail marker counts as failed, and the rest of its
            // text, with the marker removed, is the message shown.
            if (result.contains("RequestFail")) {
                String url = "http://api.example/appServer/user/userInfo?";
                String response = cache.getString(url);
                // A failed request falls back to the cached response, and the error message
                // appears only when nothing is cached.
                if (response == null) {
                    String errorMsg = result.replace("RequestFail", "");
                    UiUtils.showMessageToast(getActivity(), getString(R.string.tips_title_text), errorMsg, new BoxErrorRetryListener(this) );
                } else {
                    showUserInfo(response);
                }
            } else {
                com.solsadex.constant.AppUtils.printDebug("result", "" + result);
                showUserInfo(result);
                // Cached only after it has been shown, with a lifetime argument of 24 * 3600 =
                // 86400.
                cache.putString("http://api.example/appServer/user/userInfo?", result, 24 * 3600);
            }
        } else if (requestUrl
                .equals("http://api.example/appServer/user/profitRead?")) {
            if (result.contains("RequestFail")) {
                String errorMsg = result.replace("RequestFail", "");
                UiUtils.showMessageToast(getActivity(), getString(R.string.tips_title_text), errorMsg, new BoxProfitRetryListener(this));
            }
            // Runs whether or not the profit read failed, so the panel reloads after every profit
            // reply.
            loadUserInfo();
        }
    }

}
