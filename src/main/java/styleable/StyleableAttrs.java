package styleable;

import com.samsung.android.sm_cn.R;

/**
 * The styleable arrays (and the index fields read by name) that the app's custom views pass to
 * obtainStyledAttributes. The app's own ones are declared in res/values/attrs.xml; TextAppearance
 * (index 0 = android:textSize) and the MaterialText* ones come from the AppCompat and Material
 * resources merged into the app's R.
 */
public final class StyleableAttrs {
    private StyleableAttrs() {
    }

    public static final int[] AppBehaviorTypeView = R.styleable.AppBehaviorTypeView;
    public static final int[] BatteryGraphViewPager = R.styleable.BatteryGraphViewPager;
    public static final int[] CMultiIconView = R.styleable.CMultiIconView;
    public static final int[] CUtilitiesCategoryItemView = R.styleable.CUtilitiesCategoryItemView;
    public static final int[] CategoryItemView = R.styleable.CategoryItemView;
    public static final int[] DoneView = R.styleable.DoneView;
    public static final int[] EnhancedProcessingItemView = R.styleable.EnhancedProcessingItemView;
    public static final int[] InformationCategoryItemView = R.styleable.InformationCategoryItemView;
    public static final int[] LimitMaxFontScale = R.styleable.LimitMaxFontScale;
    public static final int[] MultiSpinner = R.styleable.MultiSpinner;
    public static final int[] OptimizeTypeItemView = R.styleable.OptimizeTypeItemView;
    public static final int[] PhotoPreview = R.styleable.PhotoPreview;
    public static final int[] PrivacyOverviewItem = R.styleable.PrivacyOverviewItem;
    public static final int[] ProgressTextView = R.styleable.ProgressTextView;
    public static final int[] SCategoryItemView = R.styleable.SCategoryItemView;
    public static final int[] SelectableItemView = R.styleable.SelectableItemView;
    public static final int[] SollaTraSettingsPre = R.styleable.SollaTraSettingsPre;
    public static final int[] UserFileCategoryItemView = R.styleable.UserFileCategoryItemView;

    public static final int[] ProgressText = R.styleable.ProgressText;
    public static final int ProgressText_animatingDurationPerChar = R.styleable.ProgressText_animatingDurationPerChar;
    public static final int ProgressText_textAnimating = R.styleable.ProgressText_textAnimating;
    public static final int ProgressText_textMain = R.styleable.ProgressText_textMain;

    public static final int[] RoundedCorner = R.styleable.RoundedCorner;
    public static final int RoundedCorner_roundedConfig = R.styleable.RoundedCorner_roundedConfig;

    public static final int[] TextAppearance = R.styleable.TextAppearance;

    public static final int[] MaterialTextView = R.styleable.MaterialTextView;
    public static final int MaterialTextView_android_lineHeight = R.styleable.MaterialTextView_android_lineHeight;
    public static final int MaterialTextView_android_textAppearance = R.styleable.MaterialTextView_android_textAppearance;
    public static final int MaterialTextView_lineHeight = R.styleable.MaterialTextView_lineHeight;
    public static final int[] MaterialTextAppearance = R.styleable.MaterialTextAppearance;
    public static final int MaterialTextAppearance_android_lineHeight = R.styleable.MaterialTextAppearance_android_lineHeight;
    public static final int MaterialTextAppearance_lineHeight = R.styleable.MaterialTextAppearance_lineHeight;
}
