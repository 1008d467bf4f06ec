// Stand-in for UC's NGA ad SDK (cn.sirius.nga), which cannot be had here.
// The callbacks every ad listener has.
package cn.sirius.nga.properties;

public interface NGAdListener {
    void onRequestAd();

    <T extends NGAdController> void onReadyAd(T adController);

    void onShowAd();

    void onClickAd();

    void onCloseAd();

    void onErrorAd(int code, String msg);
}
