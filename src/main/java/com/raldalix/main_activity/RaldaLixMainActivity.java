/*
 * Adds nothing to UnityPlayerActivity; it only gives that activity another class name.
 */
package com.raldalix.main_activity;

import com.torbezo.sangokusobu.UnityPlayerActivity;

public class RaldaLixMainActivity extends UnityPlayerActivity {
}
