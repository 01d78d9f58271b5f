/*
 * Contract for a scoreboard action: label resource ids, launch intent and list-screen flag.
 */
package app.scoreboard;

import android.content.Intent;

import java.util.ArrayList;

public interface ActionHandler {

    int getEventIdRes();
    int getTitleRes();
    int getButtonTextRes();

    Intent createIntent(ArrayList extraData);

    boolean isListScreen();
}
