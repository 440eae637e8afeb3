/*
 * Declares click and long-click callbacks that receive a view and its list position.
 */
package com.eldevan.testedegravidez.interfaces;

import android.view.View;

public interface RecyclerInterface {
    void onClickListener(View view, int position);
    boolean onLongClickListener(View view, int position);
}
