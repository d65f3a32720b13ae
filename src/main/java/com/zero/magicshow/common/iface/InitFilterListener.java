/*
 * Callback signalling that the camera view's filters exist and one may now be chosen.
 */
package com.zero.magicshow.common.iface;

/**
 * Told once the camera view's filters are ready, so a filter can be set.
 */
public interface InitFilterListener {
    void onInitFilter();
}
