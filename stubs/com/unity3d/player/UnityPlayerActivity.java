// Stand-in for the Unity engine's host activity (com.unity3d.player.UnityPlayerActivity): a plain
// Activity that the plug-in activity extends.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayerActivity extends Activity {
}
