package com.admarvel.android.ads;

/**
 * Stand-in for the AdMarvel SDK's banner and native listener (an ad service, not rebuilt here);
 * the adapter makes no calls on it.
 */
public interface AdMarvelAdapterListener {
}
