// Stand-in for UC's NGA ad SDK (cn.sirius.nga), which cannot be had here.
package cn.sirius.nga.properties;

public interface NGABannerListener extends NGAdListener {
}
