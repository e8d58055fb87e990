/*
 * Stand-in for the SlidingMenu library's SlidingFragmentActivity, which no registry serves.
 * A plain FragmentActivity: the library's code calls none of its own members.
 */
package com.jeremyfeinstein.slidingmenu.lib.app;

import android.support.v4.app.FragmentActivity;

/**
 * The empty body attaches no menu, while the library's class builds a SlidingMenu and adds methods
 * such as setBehindContentView and getSlidingMenu.
 */
public class SlidingFragmentActivity extends FragmentActivity {
}
