package app.dashboard2;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the activities that only host a dialog: they set no layout of their own and finish
 * when their dialog goes away (the manifest gives them a translucent, title-less theme).
 */
public abstract class BaseDialogActivity extends AppCompatActivity {
}
