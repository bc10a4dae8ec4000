/*
 * Concrete activity that inherits all behavior from UnityPlayerNativeActivity and adds nothing.
 */
package com.torbezo.sangokusobu;

public class UnityPlayerActivity extends UnityPlayerNativeActivity {	
}
