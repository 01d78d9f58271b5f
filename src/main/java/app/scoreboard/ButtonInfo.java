package app.scoreboard;

/**
 * The action button of a manual fix screen: the action type (as ActionHandlerFactory keys it),
 * its analytics event and the title and button texts.
 */
public interface ButtonInfo {
    int getActionType();

    int getEventIdRes();

    int getTitleRes();

    int getButtonTextRes();
}
