package unnamed;

import android.app.Activity;

/** Stand-in for the ad SDK's lifecycle hook, which is not rebuilt: resume and pause do nothing. */
public class LifecycleHelper {
    public LifecycleHelper(Activity activity) {
    }

    public void resume() {
    }

    public void pause() {
    }
}
