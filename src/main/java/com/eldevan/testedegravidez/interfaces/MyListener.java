/*
 * Declares a single no-argument callback for a request to load ads.
 */
package com.eldevan.testedegravidez.interfaces;

public interface MyListener {
    void OnClickToLoadAds ();
}
