/*
 * Edit text that shows a clear icon at its right edge while it has focus and holds text, and
 * empties itself when that icon is tapped. In init the view registers itself as its own touch,
 * focus and text-change listener. The public setters for touch and focus listeners only store an
 * outside listener, and the view's own handlers pass events on to it. The icon comes from a
 * styleable attribute when the app declares one, otherwise from a default drawable resource.
 */
package com.lantatix.fineadscreensdk.screen.loader.bravolor.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.lantatix.util.RManager;

import java.lang.reflect.Field;

/**
 * EditText with a clear (X) button.
 */
public class ClearbleEditTextView extends AppCompatEditText implements TextWatcher, View.OnTouchListener, View.OnFocusChangeListener{

    public Context context;

    public Drawable clearDrawable;
    public Drawable clearIconWrapped;

    public ClearbleEditTextView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public ClearbleEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        // Returns null if the app's R$styleable has no "clearTextView"; the attributes are
        // then skipped and init loads the default drawable.
        final int[] ATTRS = getResourceDeclareStyleableIntArray(context, "clearTextView");
        if (ATTRS != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);

            // The styleable index is looked up by name through RManager rather than through a
            // generated constant.
            int res_idx = RManager.r(context, "styleable", "clearDrawable");
            clearDrawable = a.getDrawable(res_idx);
        }

        init();
    }

    public ClearbleEditTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    /**
     * Finds a declare-styleable array by name through reflection on the app package's R$styleable
     * class. It returns null when the class or field is missing or anything throws, since every
     * Throwable is swallowed.
     */
    public static final int[] getResourceDeclareStyleableIntArray(Context context, String name) {
        try {
            // use reflection to access the resource class
            Field[] fields2 = Class.forName(context.getPackageName() + ".R$styleable").getFields();

            // browse all fields
            for (Field f : fields2) {
                // pick matching field
                if (f.getName().equals(name)) {
                    // return as int array
                    int[] ret = (int[]) f.get(null);
                    return ret;
                }
            }
        }
        catch (Throwable t) {
        }
        return null;
    }

    private void setClearIconVisible(boolean visible) {
        if(clearIconWrapped != null) {
            // Density is cut to an integer, so the 8 units of padding become 16 px at a density of
            // 2.75 and 8 px at 1.5.
            int scale = (int)context.getResources().getDisplayMetrics().density;
            clearIconWrapped.setVisible(visible, false);
            // setCompoundDrawables uses the bounds already on the drawable, which init sets to the
            // intrinsic size; passing null removes the icon.
            setCompoundDrawables(null, null, visible ? clearIconWrapped : null, null);

            this.setCompoundDrawablePadding(8*scale);
        }
    }

    public void init() {
        if(clearDrawable == null){
            // Used when no drawable came from the attributes or the constructor did not read them.
            clearDrawable = ContextCompat.getDrawable(getContext(), RManager.getDrawableID(context, "fassdk_btn_clear"));
        }
        clearIconWrapped  = DrawableCompat.wrap(clearDrawable);

        clearIconWrapped.setBounds(0, 0, clearIconWrapped.getIntrinsicWidth(), clearIconWrapped.getIntrinsicHeight());
        setClearIconVisible(false);
        // Calls super directly, because this class's overrides of these setters only store an
        // outside listener.
        super.setOnTouchListener(this);
        super.setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    @Override
    public void onFocusChange(View view, boolean hasfocus) {
        // The icon shows only while the view is focused with non-empty text, and it is hidden when
        // focus is lost.
        if(hasfocus) {
            setClearIconVisible(getText().length() > 0);
        }
        else {
            setClearIconVisible(false);
        }
        if(focusListener != null)
            focusListener.onFocusChange(view, hasfocus);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event)
    {
        // Back pressed while the keyboard is up drops focus, which hides the icon through
        // onFocusChange; the key event is still passed on.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            this.clearFocus();
        }

        return super.onKeyPreIme(keyCode, event);
    }

    /**
     * This one method serves both as the TextView hook and as the TextWatcher added in init; it
     * only updates the icon while the view is focused.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if(isFocused()){
            setClearIconVisible(s.length() > 0);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    public OnFocusChangeListener focusListener;
    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener focusListener){
        this.focusListener = focusListener;
    }

    public OnTouchListener touchListener;
    @Override
    public void setOnTouchListener(OnTouchListener touchListener){
        this.touchListener = touchListener;
    }
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        final int x = (int) event.getX();
        // The hit zone is everything to the right of width minus right padding minus icon width.
        // With width 400, padding 20 and an icon 48 wide, that means x > 332. Touches there are
        // consumed on every action, and only ACTION_UP clears the error and the text.
        if((clearIconWrapped.isVisible()) && (x > getWidth() - getPaddingRight() - clearIconWrapped.getIntrinsicWidth())) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                setError(null);
                setText(null);
            }
            return true;
        }if(touchListener != null) {
            return touchListener.onTouch(view, event);
        }

        return false;
    }
}
