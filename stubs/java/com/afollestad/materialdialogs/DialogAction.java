/** Stand-in for the MaterialDialogs library (AAR only): the dialog's action buttons. */
package com.afollestad.materialdialogs;

public enum DialogAction {
    POSITIVE,
    NEUTRAL,
    NEGATIVE
}
