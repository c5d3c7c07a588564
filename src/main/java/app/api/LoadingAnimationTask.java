package app.api;

import app.image.AppUtils;

class ViewHideTask implements Runnable {
    final ApiClient owner;

    ViewHideTask(ApiClient apiclient) {
        owner = apiclient;
    }

    @Override
    public void run() {
        AppUtils
                .startLoadingAnimation(owner.activity, owner.loadingView);
    }
}
