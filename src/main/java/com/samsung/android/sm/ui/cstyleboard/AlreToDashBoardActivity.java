package com.samsung.android.sm.ui.cstyleboard;

import com.samsung.android.sm.score.CScoreBoardActivity;

/**
 * Inherits all behavior from the dashboard (CScoreBoardActivity) without any overrides.
 */
public class AlreToDashBoardActivity extends CScoreBoardActivity {
}
