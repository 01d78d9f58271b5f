/*
 * Score-item callbacks take the TaskRunner.TaskCallback contract unchanged.
 */
package app.dashboard;

import app.util5.TaskRunner;

public interface ScoreItemCallback extends TaskRunner.TaskCallback { }
