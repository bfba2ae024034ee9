/*
 * Single argument-free callback, fired when a list reaches its bottom.
 */
package co.torrebex.myanmarmusicnetwork.listener;

public interface BottomReachListener {
    void bottomReach();
}
