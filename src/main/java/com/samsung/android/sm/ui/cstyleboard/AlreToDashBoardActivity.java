package com.samsung.android.sm.ui.cstyleboard;

import app.dashboard.DashBoardActivity;

/**
 * Inherits all behavior from DashBoardActivity without any overrides.
 */
public class AlreToDashBoardActivity extends DashBoardActivity {
}
