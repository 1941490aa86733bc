// Stand-in for the uni-app runtime's WeChat sign-in, a sign-in service not rebuilt here:
// a plain activity that WeChat opens to hand back its result.
package io.dcloud.feature.oauth.weixin;

import android.app.Activity;

public class AbsWXCallbackActivity extends Activity {
}
