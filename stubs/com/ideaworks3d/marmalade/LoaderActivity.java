package com.ideaworks3d.marmalade;

import android.app.Activity;

/**
 * Stand-in for the Marmalade engine's activity, which hosts the native game; the engine is not
 * here, so this is a plain Activity with nothing of its own.
 */
public class LoaderActivity extends Activity {
}
