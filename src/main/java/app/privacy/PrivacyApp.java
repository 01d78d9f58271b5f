package app.privacy;

/**
 * An app listed in a privacy overview (one that used the camera, microphone or location).
 */
public class PrivacyApp {
    public final String packageName;

    public PrivacyApp(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }
}
