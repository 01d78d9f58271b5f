package com.samsung.android.sdk.routines.v3.template;

import android.os.Bundle;

/**
 * Toggle UI template whose values all live in the wrapped bundle under the UiTemplate keys.
 */
public class ToggleTemplate extends UiTemplate {

    public static final String KEY_TOGGLE_VALUE = "toggle_value";

    private ToggleTemplate(Bundle bundle) {
        super(bundle);
    }

    /**
     * Wraps the given bundle directly, so later changes to it are seen by this template.
     */
    public static ToggleTemplate fromBundle(Bundle bundle) {
        return new ToggleTemplate(bundle);
    }

    public String getTitle() {
        // The default "" is returned when the key is absent or mapped to null, so callers never
        // get null.
        return toBundle().getString(TITLE, "");
    }

    public String getDescription() {
        return toBundle().getString(DESCRIPTION, "");
    }

    public String getOnLabel() {
        return toBundle().getString(LABEL_ON, "");
    }

    public String getOffLabel() {
        return toBundle().getString(LABEL_OFF, "");
    }

    public boolean getDefaultSelection() {
        // False when the builder never set a default selection.
        return toBundle().getBoolean(DEFAULT_SELECTION, false);
    }

    public static class Builder {

        /**
         * Collects values for build(). Setting the same key twice keeps the last value.
         */
        public Bundle bundle = new Bundle();


        /**
         * Sets the title of view.
         *
         * @param title title of view
         * @return the same builder instance
         */
        public ToggleTemplate.Builder setTitle(String title) {
            bundle.putString(TITLE, title);
            return this;
        }

        /**
         * Sets the description of view.
         *
         * @param description description of view
         * @return the same builder instance
         */
        public ToggleTemplate.Builder setDescription(String description) {
            bundle.putString(DESCRIPTION, description);
            return this;
        }

        /**
         * Sets the label when user turns to On.
         *
         * @param onLabel  the label when user turns to On
         * @return the same builder instance
         */
        public ToggleTemplate.Builder setOnLabel(String onLabel) {
            bundle.putString(LABEL_ON, onLabel);
            return this;
        }

        /**
         * Sets the label when user turns to Off.
         *
         * @param offLabel the label when user turns to Off
         * @return the same builder instance
         */
        public ToggleTemplate.Builder setOffLabel(String offLabel) {
            bundle.putString(LABEL_OFF, offLabel);
            return this;
        }

        /**
         * Sets the default selection.
         *
         * @param isChecked whether toggle is checked or not.
         * @return the same builder instance
         */
        public ToggleTemplate.Builder setDefaultSelection(boolean isChecked) {
            bundle.putBoolean(DEFAULT_SELECTION, isChecked);
            return this;
        }

        /**
         * Builds a {@link ToggleTemplate} instance
         *
         * @return a {@link ToggleTemplate} instance
         */
        public ToggleTemplate build() {
            // The template wraps this same bundle, not a copy, so setters called after build()
            // still change it.
            return new ToggleTemplate(bundle);
        }
    }

}
