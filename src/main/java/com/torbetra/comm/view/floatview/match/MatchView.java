/*
 * Floating panel with a text input, clear and close buttons and a result list, which adds itself
 * as an overlay window as soon as it is constructed. Items live in a raw list that QsAdapter reads
 * directly. setItems replaces that list's contents and calls the adapter's notifyDataSetChanged,
 * which also sizes the list. The listener and visibility setters do nothing when their target view
 * is missing.
 */
package com.torbetra.comm.view.floatview.match;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.torbetra.dhxy.helper.R;

import java.util.ArrayList;
import java.util.List;

public class MatchView extends RelativeLayout {

    private EditText inputEdit;
    private View clearButton;
    private Button closeButton;
    ListView listView;

    /**
     * Shared with QsAdapter, which reads it for counts and rows; it is changed in place, so the
     * adapter always sees the same list object.
     */
    List items;
    BaseAdapter adapter;


    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;


    /**
     * Construction inflates the layout, builds the adapter and adds this view to the window
     * manager, so callers must not add it again.
     */
    public MatchView(Context context) {
        super(context);
        init(context);
    }
    
    @SuppressLint("InflateParams")
	private void init(Context context) {
        // Each block of init runs only if its part is not yet set up, so calling init again
        // changes nothing.
        if (inputEdit == null) {
            View child = LayoutInflater.from(context).inflate(R.layout.floatview_match_qs, null);
            // The inflated layout is added as a full-width, wrap-height child, so the panel grows
            // with its list.
            addView(child, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

            inputEdit = child.findViewById(R.id.fmq_input_et);
            clearButton = child.findViewById(R.id.fmq_input_ib);
            closeButton = child.findViewById(R.id.fmq_input_btn);
            listView = child.findViewById(R.id.fmq_qs_list);
            
            // The list must exist before the adapter is used, because QsAdapter reads
            // matchView.items in getCount.
            items = new ArrayList();
            createAdapter();

            listView.setAdapter(adapter);
        }
        
        if (layoutParams == null) {
        	layoutParams = new WindowManager.LayoutParams();
            // TYPE_PHONE places the panel over other apps, and FLAG_NOT_TOUCH_MODAL passes touches
            // outside it to the windows below; without FLAG_NOT_FOCUSABLE the input can still take
            // keyboard text.
            layoutParams.type =  WindowManager.LayoutParams.TYPE_PHONE;
            layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
            layoutParams.format = PixelFormat.RGBA_8888;
            // Anchored top-left at offset 0,0 and stretched to the screen width.
            layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
            layoutParams.width = LayoutParams.MATCH_PARENT;
            layoutParams.height = LayoutParams.WRAP_CONTENT;
            layoutParams.x = 0;
            layoutParams.y = 0;
        }
        
        // The view is added only once here and is removed in MatchQsService.onDestroy.
        if (windowManager == null) {
        	windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        	windowManager.addView(this, layoutParams);
        }
    }


    private void createAdapter() {
        adapter = new QsAdapter(this);
    }


    public void clearInput() {
        if (inputEdit != null) {
            inputEdit.setText("");
        }
    }
    
    /**
     * Copies the given elements into the existing list rather than keeping the caller's list; a
     * null argument throws at addAll.
     */
    public void setItems(List items) {
        if (this.items == null) {
            this.items = new ArrayList();
        }
        this.items.clear();
        this.items.addAll(items);
        // This calls QsAdapter's override, which also hides or resizes the list.
        this.adapter.notifyDataSetChanged();
    }

    /**
     * Reports INVISIBLE when the button is absent, so InputWatcher treats a missing button as
     * hidden.
     */
    public int getClearBtnVisibility() {
        return clearButton == null ? View.INVISIBLE : clearButton.getVisibility();
    }

    public void setClearBtnListener(android.view.View.OnClickListener listener) {
        if (clearButton != null && listener != null) {
            clearButton.setOnClickListener(listener);
        }
    }

    public void setClearBtnVisibility(int visibility) {
        if (clearButton != null) {
            clearButton.setVisibility(visibility);
        }
    }


    public void setCloseListener(android.view.View.OnClickListener listener) {
        if (closeButton != null && listener != null) {
            closeButton.setOnClickListener(listener);
        }
    }


    /**
     * addTextChangedListener adds rather than replaces, so each call registers one more watcher.
     */
    public void setInputListener(TextWatcher watcher) {
        if (inputEdit != null && watcher != null) {
            inputEdit.addTextChangedListener(watcher);
        }
    }

}
