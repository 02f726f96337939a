package com.dalvotro.mumtaz.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

import com.dalvotro.mumtaz.utilities.DividerItemDecoration;

/**
 * The row divider of the vertical lists: a thin grey line below each row.
 */
public class RecyclerViewDivider extends DividerItemDecoration {

    public RecyclerViewDivider(Context context) {
        super(context, LinearLayoutManager.VERTICAL);
    }
}
