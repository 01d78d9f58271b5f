package com.samsung.android.sdk.routines.v3.template;

import android.os.Bundle;

/**
 * Base class of UI templates; keeps its UI related values in a bundle.
 */
public class UiTemplate {

    protected static final String TITLE = "title";
    protected static final String DESCRIPTION = "description";
    protected static final String LABEL_ON = "label_on";
    protected static final String LABEL_OFF = "label_off";
    protected static final String DEFAULT_SELECTION = "default_selection";
    /**
     * Shared with subclasses and returned by toBundle(), so reads and writes go to one live
     * bundle.
     */
    public Bundle bundle;
    public UiTemplate(Bundle bundle) {
        this.bundle = bundle;
    }

    /**
     * Returns an UiTemplate with an empty bundle contents.
     *
     * @return {@link UiTemplate} instance with an empty bundle contents
     */
    public static UiTemplate emptyContents() {
        // Fresh bundle, so every getter of a wrapping template returns its default.
        return new UiTemplate(new Bundle());
    }

    /**
     * Returns the bundle of this UiTemplate.
     *
     * @return the bundle holding the values of this template
     */
    public Bundle toBundle() {
        return bundle;
    }

}
