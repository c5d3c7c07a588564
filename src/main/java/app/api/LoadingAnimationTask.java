/*
 * When run, starts the loading animation with the owning ApiClient's activity and loadingView
 * through AppUtils.startLoadingAnimation.
 */
package app.api;

import app.image.AppUtils;

class LoadingAnimationTask implements Runnable {
    final ApiClient owner;

    LoadingAnimationTask(ApiClient apiclient) {
        owner = apiclient;
    }

    @Override
    public void run() {
        AppUtils
                .startLoadingAnimation(owner.activity, owner.loadingView);
    }
}
