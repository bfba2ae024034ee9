/*
 * Selection callback with an untyped Object that the receiver must cast itself.
 */
package co.torrebex.myanmarmusicnetwork.listener;

public interface OnObjectSelectListener {
    void onObjectSelected(Object object);
}
