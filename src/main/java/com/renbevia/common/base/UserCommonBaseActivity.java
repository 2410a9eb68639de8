package com.renbevia.common.base;

import com.b.betcobasemodule.BetCoBackgroundActivity;

/**
 * Base of every screen of the user-common library: the base module's screen with its default
 * background and swarm language code.
 */
public abstract class UserCommonBaseActivity extends BetCoBackgroundActivity {
}
