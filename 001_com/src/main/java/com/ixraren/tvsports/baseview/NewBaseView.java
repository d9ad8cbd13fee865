/*
 * Contract for screens switching between no-network, failure, empty, loading and success states,
 * plus progress and invalid-login handling.
 */
package com.ixraren.tvsports.baseview;

public interface NewBaseView {


    void showNotNetworkView();

    void showFailureView();

    void showNotDataView();

    void loginInvalid(String value);

    //显示loading
    void showProgress();
    //关闭loading
    void hideProgress();

    void showLoadingView();

    void showSuccessView();
}
