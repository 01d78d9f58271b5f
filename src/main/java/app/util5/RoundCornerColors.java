/*
 * Maps a progress level to a color resource and returns the resolved color int. It can also
 * replace the color's alpha byte. A static map, keyed by progress type and level, is filled once
 * when the class loads. getRoundCornerColor looks up entries by building a new key with value
 * equality. Levels 1 to 4 of PROGRESS have entries; any other level returns -1.
 */
package app.util5;

import android.content.Context;

import com.samsung.android.sm_cn.R;

import java.util.HashMap;

public abstract class RoundCornerColors {
    /**
     * Static initializers run in textual order, so this field must stay above the static block.
     * Otherwise the new map would replace the entries already added.
     */
    public static HashMap<ColorKey, ColorEntry> colorMap = new HashMap();

    public enum ProgressType {
        PROGRESS;
    }

    /**
     * An alpha of -1.0f marks an entry whose color is used as is. Any other value is passed to
     * withAlpha, which accepts only values from 0 to 1.
     */
    public static class ColorEntry {
        public float alpha;
        public int colorRes;
        public int level;
        public ProgressType type;

        public ColorEntry(ProgressType progressType, int level, int colorRes, float alpha) {
            this.type = progressType;
            this.level = level;
            this.colorRes = colorRes;
            this.alpha = alpha;
        }
    }

    /**
     * An immutable lookup key. equals and hashCode both use type and level, so a freshly built key
     * finds the stored entry.
     */
    public static class ColorKey {
        public final int level;
        public final ProgressType type;

        public ColorKey(ProgressType progressType, int level) {
            this.type = progressType;
            this.level = level;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof ColorKey)) {
                return false;
            }
            ColorKey colorKey = (ColorKey) obj;
            if (this.type != colorKey.type || this.level != colorKey.level) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // For example, level 3 gives type.hashCode() * 31 + 3. The type must not be null, or
            // this line throws.
            return (this.type.hashCode() * 31) + this.level;
        }
    }

    static {
        // putColor always stores alpha -1, so these four colors are returned without change.
        putColor(ProgressType.PROGRESS, 1, R.color.round_corner_progress_bar_state_excellent_color);
        putColor(ProgressType.PROGRESS, 4, R.color.round_corner_progress_bar_state_moderate_color);
        putColor(ProgressType.PROGRESS, 3, R.color.round_corner_progress_bar_state_poor_color);
        putColor(ProgressType.PROGRESS, 2, R.color.round_corner_progress_state_warning);
    }

    public static void putColor(ProgressType progressType, int level, int colorRes) {
        ColorKey colorKey = new ColorKey(progressType, level);
        ColorEntry colorEntry = new ColorEntry(progressType, level, colorRes, -1.0f);
        colorMap.put(colorKey, colorEntry);
    }

    public static int getRoundCornerColor(Context context, ProgressType progressType, int level) {
        // The entry's alpha decides whether the color is returned as is or with its alpha byte
        // replaced.
        ColorEntry colorEntry = colorMap.get(new ColorKey(progressType, level));
        if (colorEntry != null) {
            if (colorEntry.alpha != -1.0f) {
                return withAlpha(context, colorEntry.colorRes, colorEntry.alpha);
            }
            return context.getColor(colorEntry.colorRes);
        }
        // -1 signals that the map has no entry for the type and level.
        return -1;
    }

    /**
     * Alpha must be within [0, 1], inclusive. The mask keeps RGB and replaces the alpha byte. For
     * example, alpha = 0.5 gives (int) 127.5 = 127, which is 0x7F.
     */
    public static int withAlpha(Context context, int colorRes, float alpha) {
        if (alpha < 0.0f || alpha > 1.0f) {
            throw new IllegalArgumentException("alpha must be between 0f and 1f.");
        }
        return (context.getColor(colorRes) & 16777215) | (((int) (alpha * 255.0f)) << 24);
    }
}
