package app.api;

import app.image.LoadingAnimator;

class ViewHideTask implements Runnable {
    final ApiClient owner;

    ViewHideTask(ApiClient apiclient) {
        owner = apiclient;
    }

    @Override
    public void run() {
        LoadingAnimator
                .startLoadingAnimation(owner.activity, owner.loadingView);
    }
}
