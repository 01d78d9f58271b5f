/*
 * Seven priority levels, from UI_TOP through DEFAULT down to BG_LOW.
 */
package task.executor;

public enum TaskPriority {

    /**
     * Task Priority
     */
    UI_TOP,
    UI_NORMAL,
    UI_LOW,

    DEFAULT,

    BG_TOP,
    BG_NORMAL,
    BG_LOW
}
