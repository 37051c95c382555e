/*
 * Stand-in for the AdLib (mocoplex) SDK, which no registry serves: only the members the project calls. Ad
 * networks are not rebuilt: nothing loads; a load reports "no fill" after the call returns.
 */
package com.mocoplex.adlib.dlg;

public interface AdlibDialogAdListener {
    void onLeftClicked();

    void onRightClicked();
}
