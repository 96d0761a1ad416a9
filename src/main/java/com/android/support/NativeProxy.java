/*
 * Holds a context and dialog for native methods; as a click listener and as a Runnable, its
 * callbacks run native code, with no Java bodies.
 */
package com.android.support;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import np.dcc.protect.EntryPoint;

public class NativeProxy implements View.OnClickListener, Runnable {

    /**
     * Final and assigned only in the constructor, so these keep the context and dialog passed in
     * when the object was built.
     */
    private final Context ctx;
    private final Dialog dialog;

    public NativeProxy(Context context, Dialog dialog) {
        ctx = context;
        this.dialog = dialog;
    }

    private native void onAction(int id, Context ctx, Dialog dialog);

    @Override
    public native void onClick(View v);

    @Override
    public native void run();

    static{ EntryPoint.stub(6); }
}
