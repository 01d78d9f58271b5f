package com.samsung.android.sm.external.finder;

import com.samsung.android.sm.external.welnetix.CScoreProxyForWelnetix;

/**
 * Adds nothing of its own, so all behavior comes from CScoreProxyForWelnetix.
 */
public class FinderActivity extends CScoreProxyForWelnetix { }
