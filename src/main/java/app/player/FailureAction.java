/*
 * Two failure responses: downgrade once, or fail. The enum carries no behavior.
 */
package app.player;

public enum FailureAction {
    DOWNGRADE_ONCE,
    FAIL;
    
    FailureAction() {
    }
}
