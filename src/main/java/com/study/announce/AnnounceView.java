/*
 * Builds a vertical two-line notice view, a bold title above the content text. Both strings are
 * read once from the response at construction, so later changes to the response do not show.
 */
package com.study.announce;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.study.announce.bridge.NoticeBeanResp;

public class AnnounceView extends LinearLayout {
    public AnnounceView(Context context, NoticeBeanResp notice) {
        super(context);
        setOrientation(VERTICAL);
        TextView title = new TextView(context);
        title.setText(notice.getTitle());
        title.setTypeface(Typeface.DEFAULT_BOLD);
        addView(title);
        TextView content = new TextView(context);
        content.setText(notice.getContent());
        addView(content);
    }
}
