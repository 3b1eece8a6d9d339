/*
 * Re-exports the fade-in and fade-out animation resource ids used for page transitions.
 */
package resources;

import com.veldafen.guardcloud.R;

/**
 * 页面切换动画
 */
public abstract class Animators {
    public static final int animator_fade_in = R.anim.animator_fade_in;
    public static final int animator_fade_out = R.anim.animator_fade_out;
}
