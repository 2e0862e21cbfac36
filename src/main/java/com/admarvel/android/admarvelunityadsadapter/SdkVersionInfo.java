/*
 * Holds the adapter version string that the adapter's version methods report.
 */
package com.admarvel.android.admarvelunityadsadapter;

public class SdkVersionInfo {
	static String adapterVersion = "2.7.0";
}
