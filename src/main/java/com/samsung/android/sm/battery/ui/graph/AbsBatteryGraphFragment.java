/*
 * Abstract Fragment subclass that declares no members and adds nothing to Fragment.
 */
package com.samsung.android.sm.battery.ui.graph;

import androidx.fragment.app.Fragment;

public abstract class AbsBatteryGraphFragment extends Fragment {
}
