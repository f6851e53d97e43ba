/*
 * Lists the resource actions from NONE through DISPOSE, in their declared order.
 */
package app.player;

public enum ReleaseAction {

    NONE,
    KEEP_PLAYER_DETACH_VIDEO,
    SHRINK_BUFFERS,
    PAUSE_KEEP_RESOURCES,
    RELEASE_AND_SAVE,
    REBUILD_IF_INTENDED,
    RESUME,
    DISPOSE;

    ReleaseAction() {
    }

}
