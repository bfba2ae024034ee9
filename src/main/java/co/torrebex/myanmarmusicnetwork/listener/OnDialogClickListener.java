/*
 * Button callbacks for dialogs, such as BinaryDialogBuilder in SearchSngFragment.
 */
package co.torrebex.myanmarmusicnetwork.listener;

public interface OnDialogClickListener {
    void onPositiveButtonClick();
    void onNegativeButtonClick();
}
